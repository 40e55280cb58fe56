/*
 * Renders a period statistic as a card with a name, an overall balance and a line chart of its
 * per-period values. bindView formats the total with zero decimals and adds the wallet currency
 * symbol. It then builds one chart series from the periods, folding a run of leading zero periods
 * into a single starting point. On each bind the chart gets its data, marker, axes and
 * description; with no periods at all it is cleared instead.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.summary.PeriodEntry;
import com.ixrivan.keepfinance.data.summary.PeriodStatistics;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.common.AccountMarkerView;
import com.ixrivan.keepfinance.ui.common.DateAxisFormatter;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

public class GeneralDynamicCardViewHolder extends AbstractEntryViewHolder<PeriodStatistics> {
    private TextView name;
    private TextView balance;
    private LineChart chart;

    public GeneralDynamicCardViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.general_dynamic_card_item_name_txt);
        balance = (TextView) itemView.findViewById(R.id.general_dynamic_card_item_balance_txt);
        chart = (LineChart) itemView.findViewById(R.id.general_dynamic_card_chart);
        // clickTarget is the inherited field for the view that takes item clicks; here it is a
        // dedicated control inside the card.
        clickTarget = itemView.findViewById(R.id.general_dynamic_card_item_clickable_control);
    }

    @Override
    protected void setMenuResource() {
        // No popup menu resource for this card.
        menuResource = 0;
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            name.setText(entry.getEntry().name);
            // The currency comes from the cached wallet settings; when it is null the balance
            // shows the bare number.
            Currency currency = WalletDataCache.getInstance(itemView.getContext()).getWallet().walletSettings.currency;
            String balanceText = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(entry.getAmount(), 0));
            if (currency != null) {
                balanceText += " " + currency.symbol;
            }
            balance.setText(balanceText);


            ArrayList<com.github.mikephil.charting.data.Entry> entries = new ArrayList<>();


            com.github.mikephil.charting.data.Entry lastEntry = null;
            boolean emptyEntry = true;
            for (PeriodEntry period : entry.getPeriods()) {
                // With useDayTotal each period's own amount is plotted; otherwise its running
                // cumulative amount is.
                float entryValue = (float) (entry.useDayTotal ? period.getAmount() : period.getCumulativeAmount());
                boolean isEmpty = entryValue == 0;
                // emptyEntry stays true only while every period so far is zero. For values 0, 0,
                // 5, 0, 3, lastEntry is overwritten by the second period and the last three go
                // into entries. The second period's zero is then put in front, giving 0, 5, 0, 3.
                emptyEntry = isEmpty && emptyEntry;
                if (isEmpty && emptyEntry) {
                    // The x value is the period end time in epoch milliseconds, which
                    // DateAxisFormatter turns into axis labels.
                    lastEntry = new com.github.mikephil.charting.data.Entry(period.getPeriod().end.getTime(), entryValue);
                } else {
                    entries.add(new com.github.mikephil.charting.data.Entry(period.getPeriod().end.getTime(), entryValue));
                }
            }
            if (lastEntry != null) {
                entries.add(0, lastEntry);
            }
            // When every period is zero, lastEntry still adds one point, so this branch is reached
            // only when there are no periods.
            if (entries.size() == 0){
                chart.clear();
                return;
            }
            com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(entries, entry.getEntry().name);
            dataSet.setColor(entry.getEntry().color);
            dataSet.setCircleColor(entry.getEntry().color);
            dataSet.setValueTextColor(ColorUtils.getSecondaryTextColor(itemView.getContext()));
            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> datasets = new ArrayList<>();
            datasets.add(dataSet);
            com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(datasets);
            chart.setData(lineData);
            // The legend is off, and vertical scaling is off while horizontal scaling keeps its
            // default.
            chart.getLegend().setEnabled(false);
            chart.setScaleYEnabled(false);
            // An empty comment removes the description; otherwise the comment is drawn as the
            // chart description in the secondary text color.
            if (StringHelper.isEmpty(entry.comment)) {
                chart.setDescription(null);
            } else {
                chart.getDescription().setText(entry.comment);
                chart.getDescription().setTextColor(ColorUtils.getSecondaryTextColor(itemView.getContext()));
            }

            // The marker is given the whole statistic, not just a single point.
            AccountMarkerView mv = new AccountMarkerView(itemView.getContext(), R.layout.general_dynamic_marker_layout, entry);
            mv.setChartView(chart); // bind the marker to the chart
            chart.setMarker(mv);

            com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawAxisLine(false);
            xAxis.setDrawGridLines(false);
            xAxis.setLabelRotationAngle(45);
            // One x label per plotted point, rotated 45 degrees and formatted as dates.
            xAxis.setLabelCount(entries.size());
            DateAxisFormatter dateAxisFormatter = new DateAxisFormatter();
            xAxis.setValueFormatter(dateAxisFormatter);
            xAxis.setTextColor(ColorUtils.getSecondaryTextColor(itemView.getContext()));

            com.github.mikephil.charting.components.YAxis axisLeft = chart.getAxisLeft();
            axisLeft.setDrawGridLines(true);
            axisLeft.setDrawAxisLine(false);
            axisLeft.setTextColor(ColorUtils.getSecondaryTextColor(itemView.getContext()));

            // The right axis draws no labels, grid or line, so values are read only from the left
            // axis.
            com.github.mikephil.charting.components.YAxis axisRight = chart.getAxisRight();
            axisRight.setDrawLabels(false);
            axisRight.setDrawGridLines(false);
            axisRight.setDrawAxisLine(false);


        }
    }
}
