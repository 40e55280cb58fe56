/*
 * Chart marker that labels a highlighted value with the profit summary whose sum matches it, plus
 * the value formatted with the wallet's currency symbol. refreshContent looks the value up through
 * findEntry, fills the period and balance views, then hands over to MarkerView.
 */
package com.ixrivan.keepfinance.ui.common;

import android.content.Context;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.summary.ProfitSummary;
import com.ixrivan.keepfinance.data.summary.ProfitTracker;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Shows the name and amount of the value from e.getY(). budgetData must be set before refreshContent() runs, or
 * the lookup has nothing to search.
 */
public class BudgetMarkerView extends MarkerView {

    private com.ixrivan.keepfinance.data.domain.Wallet wallet;
    private TextView balanceView;
    private TextView periodView;
    /**
     * Public and assigned from outside; findEntry walks its getProfits() list again on every
     * refresh.
     */
    public ProfitTracker budgetData;

    public BudgetMarkerView(Context context, int layoutResource, Wallet wallet) {
        super(context, layoutResource);
        this.wallet = wallet;
        balanceView = findViewById(R.id.marker_view_balance);
        periodView = findViewById(R.id.marker_view_period);
    }



    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        ProfitSummary entry = findEntry(e.getY());
        if(entry != null)
            periodView.setText(entry.profit.name);
        else{
            // When no summary matches, the label falls back to the localized "other" string, but
            // the amount is still shown.
            periodView.setText(getContext().getString(R.string.other));
        }
        String sumString = NumberHelper.formatNumber(e.getY(),false)+" "+wallet.walletSettings.currency.symbol;
        balanceView.setText(sumString);


        // Called last so the base MarkerView lays itself out with the text just set.
        super.refreshContent(e, highlight);
    }

    private ProfitSummary findEntry(double b) {
        for(ProfitSummary item:budgetData.getProfits()){
            // Both sides are cast to int, which truncates toward zero, so values 12.9 and 12.1
            // both match a sum of 12; the first match in list order wins.
            if((int)item.sum ==(int)b) return item;
        }
        return null;
    }

}
