/*
 * Shows a chart marker for a wallet balance line. refreshContent searches the public entries list
 * for a summary row whose balance matches the highlighted y value. It shows that row's name as the
 * period label and its balance with the wallet's currency symbol. The constructor does not set
 * entries, so it must be assigned before the marker is drawn; a null list makes the for-each loop
 * throw.
 */
package com.ixrivan.keepfinance.ui.common;

import android.content.Context;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.summary.SummaryEntry;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;

public class WalletMarkerView extends MarkerView {

    private TextView balanceView;
    private TextView periodView;
    private Wallet wallet;
    public ArrayList<SummaryEntry> entries;

    public WalletMarkerView(Context context, int layoutResource, Wallet wallet) {
        super(context, layoutResource);
        this.wallet = wallet;
        balanceView = (TextView) findViewById(R.id.marker_view_balance);
        periodView = (TextView) findViewById(R.id.marker_view_period);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        double currentBalance = e.getY();
        SummaryEntry entry = findEntryByBalance(currentBalance);
        if (entry == null) {
            // With no matching row, the period line is removed from the layout (GONE), and the
            // chart's own y value is shown instead.
            periodView.setVisibility(GONE);
        } else {
            periodView.setVisibility(VISIBLE);
            this.periodView.setText(entry.getName());
            // The row's exact double balance replaces the chart's float y value.
            currentBalance = entry.valueData.balance;
        }
        String balance = NumberHelper.formatNumber(currentBalance, false) + " " + wallet.walletSettings.currency.symbol;
        balanceView.setText(balance);
        super.refreshContent(e, highlight);
    }

    /**
     * Only NameIconBalanceValue rows qualify, and the comparison uses int-truncated values. A y of
     * 100.2 or 100.9 therefore matches a row balance of 100.5, and the first such row wins.
     */
    private SummaryEntry findEntryByBalance(double balance) {
        for (SummaryEntry entry : entries) {
            if (entry.kind == SummaryEntry.EntryKind.NameIconBalanceValue
                    && (int) entry.valueData.balance == (int) balance) {
                return entry;
            }
        }
        return null;
    }

}
