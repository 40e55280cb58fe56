/*
 * Shows a chart marker for a chart that plots several accounts. Each PeriodStatistics in the
 * WalletStatistics is asked for a period that matches both the highlighted day and the highlighted
 * y value. A match replaces the label with the account's name, the formatted amount and the
 * currency symbol. The loop never breaks, so when several accounts match, the last one in
 * getEntries order decides both texts. With no match, the raw y value is shown and the period
 * stays blank.
 */
package com.ixrivan.keepfinance.ui.common;

import android.content.Context;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.PeriodEntry;
import com.ixrivan.keepfinance.data.summary.PeriodStatistics;
import com.ixrivan.keepfinance.data.summary.WalletStatistics;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Date;

public class AccountsMarkerView extends MarkerView {

    private TextView balanceView;
    private TextView periodView;
    private WalletStatistics accounts;

    public AccountsMarkerView(Context context, int layoutResource, WalletStatistics accounts) {
        super(context, layoutResource);
        this.accounts = accounts;
        balanceView = (TextView) findViewById(R.id.marker_view_balance);
        periodView = (TextView) findViewById(R.id.marker_view_period);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String balance = NumberHelper.formatNumber(e.getY(), false);
        String period = "";
        long time = (long) e.getX();
        time = DateHelper.startOfDay(new Date(time)).getTime();
        for (PeriodStatistics account : accounts.getEntries()) {
            // Matching on y as well as on time lets two accounts that have points on the same day
            // resolve to different periods.
            PeriodEntry entry = account.findPeriodByTimeAndAmount(time, e.getY());
            if (entry != null) {
                // As in the single-account marker, useDayTotal selects the day amount with its end
                // date, or the cumulative amount with its range.
                double value = account.useDayTotal ? entry.getAmount() : entry.getCumulativeAmount();
                String strval = NumberHelper.formatNumber((float) value, false) + " " + entry.getChild().currency.symbol;
                period = account.useDayTotal ? entry.getPeriod().formatEnd() : entry.getPeriod().formatRange();
                balance = entry.getChild().name + " " + strval;
            }
        }
        balanceView.setText(balance);
        periodView.setText(period);
        super.refreshContent(e, highlight);
    }
}
