/*
 * Shows a chart marker for a single account series. When a point is highlighted, refreshContent
 * truncates its x value to the start of that day and looks up the matching period in the
 * PeriodStatistics passed to the constructor. It then writes a balance and a period label into the
 * two TextViews of the inflated layout. If no period matches, the raw y value is shown without a
 * currency symbol and the period label is blank.
 */
package com.ixrivan.keepfinance.ui.common;

import android.content.Context;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.PeriodEntry;
import com.ixrivan.keepfinance.data.summary.PeriodStatistics;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Date;

public class AccountMarkerView extends MarkerView {

    private TextView balanceView;
    private TextView periodView;
    private PeriodStatistics account;

    public AccountMarkerView(Context context, int layoutResource, PeriodStatistics account) {
        super(context, layoutResource);
        this.account = account;
        // The layout must contain both marker_view ids; otherwise findViewById returns null and
        // the setText calls in refreshContent fail.
        balanceView = (TextView) findViewById(R.id.marker_view_balance);
        periodView = (TextView) findViewById(R.id.marker_view_period);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String balance = NumberHelper.formatNumber(e.getY(), false);
        String period = "";
        long time = (long) e.getX();
        // Normalising to the start of the day makes every x value within one day produce the same
        // lookup key.
        time = DateHelper.startOfDay(new Date(time)).getTime();
        PeriodEntry entry = account.findPeriodByTime(time);
        if (entry != null) {
            // useDayTotal picks the period's own amount paired with its end date, or else the
            // running cumulative amount paired with the full date range.
            double value = account.useDayTotal ? entry.getAmount() : entry.getCumulativeAmount();
            balance = NumberHelper.formatNumber((float) value, false) + " " + entry.getChild().currency.symbol;
            period = account.useDayTotal ? entry.getPeriod().formatEnd() : entry.getPeriod().formatRange();
        }
        balanceView.setText(balance);
        periodView.setText(period);
        // The base MarkerView measures and lays out its content here, so this call comes after
        // both texts are set.
        super.refreshContent(e, highlight);
    }
}
