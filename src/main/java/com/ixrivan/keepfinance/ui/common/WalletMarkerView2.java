package com.ixrivan.keepfinance.ui.common;

import android.content.Context;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.summary.BudgetCollection;
import com.ixrivan.keepfinance.data.summary.ExpenditureBudget;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.github.mikephil.charting.c.i;
import com.github.mikephil.charting.d.j;
import com.github.mikephil.charting.d.r;
import com.github.mikephil.charting.f.c;

import java.util.ArrayList;

/**
 * Shows the name and amount of the value from e.b(). summaryData must be set before a() runs, or
 * the lookup has nothing to search.
 */
public class WalletMarkerView2 extends i {
    public ArrayList<r> entries;
    private Wallet wallet;
    private TextView balanceView;
    private TextView periodView;
    public BudgetCollection summaryData;

    public WalletMarkerView2(Context context, int layoutResource, Wallet wallet) {
        super(context, layoutResource);
        this.wallet = wallet;
        balanceView = findViewById(R.id.marker_view_balance);
        periodView = findViewById(R.id.marker_view_period);
    }



    @Override
    public void a(j e, c highlight) {
        // The item is found only by amount, so the label follows whichever item has a matching
        // spent value.
        ExpenditureBudget entry = findEntry(e.b());
        if(entry != null)
        periodView.setText(entry.expenditure.name);
        else{
            periodView.setText(getContext().getString(R.string.other));
        }
        String sumString = NumberHelper.formatNumber(e.b(),false)+" "+wallet.walletSettings.currency.symbol;
        balanceView.setText(sumString);


        super.a(e, highlight);
    }

    /**
     * Returns the first item whose spent, truncated to int, equals b. For example, 12.9 and 12.1
     * both match 12. Returns null when nothing matches.
     */
    private ExpenditureBudget findEntry(double b) {
        for(ExpenditureBudget item:summaryData.getItems()){
            if((int)item.spent==(int)b) return item;
        }
        return null;
    }

}
