/*
 * Chart marker that labels a highlighted value with the expenditure budget whose spent amount
 * matches it, plus the value formatted with the wallet's currency symbol. refreshContent finds the
 * budget through findEntry, fills the period and balance views, then lets MarkerView lay out.
 */
package com.ixrivan.keepfinance.ui.common;

import android.content.Context;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.summary.BudgetCollection;
import com.ixrivan.keepfinance.data.summary.ExpenditureBudget;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;

/**
 * Shows the name and amount of the value from e.getY(). summaryData must be set before refreshContent() runs, or
 * the lookup has nothing to search.
 */
public class WalletMarkerView2 extends MarkerView {
    public ArrayList<PieEntry> entries;
    private Wallet wallet;
    private TextView balanceView;
    private TextView periodView;
    /**
     * Public and assigned from outside; findEntry iterates its getItems() list on every refresh.
     */
    public BudgetCollection summaryData;

    public WalletMarkerView2(Context context, int layoutResource, Wallet wallet) {
        super(context, layoutResource);
        this.wallet = wallet;
        balanceView = findViewById(R.id.marker_view_balance);
        periodView = findViewById(R.id.marker_view_period);
    }



    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        ExpenditureBudget entry = findEntry(e.getY());
        if(entry != null)
        periodView.setText(entry.expenditure.name);
        else{
            // When no budget matches, the localized "other" string is shown as the name, while the
            // amount line still shows the raw value.
            periodView.setText(getContext().getString(R.string.other));
        }
        String sumString = NumberHelper.formatNumber(e.getY(),false)+" "+wallet.walletSettings.currency.symbol;
        balanceView.setText(sumString);


        // Called after the text is set so the base class measures the updated content.
        super.refreshContent(e, highlight);
    }

    private ExpenditureBudget findEntry(double b) {
        for(ExpenditureBudget item:summaryData.getItems()){
            // Comparison is on int-truncated values, so a spent amount of 40.7 matches a
            // highlighted 40.2; the first matching budget in list order is returned.
            if((int)item.spent==(int)b) return item;
        }
        return null;
    }

}
