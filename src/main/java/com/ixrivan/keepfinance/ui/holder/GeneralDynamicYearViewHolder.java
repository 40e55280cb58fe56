/*
 * Renders a year summary card with a year label, a bar chart of three section totals, a colored
 * text legend and a line chart of four section series. bindView sets the year, then
 * populateBarChart configures and fills the bar chart and builds the profit, outcome, invested and
 * credits sections from the report. All four sections are passed to fillLegend and fillLineChart;
 * credits appears there but has no bar. Currency for every formatted amount comes from the
 * WalletDataCache instance fetched in the constructor.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.PeriodEntry;
import com.ixrivan.keepfinance.data.summary.PeriodReport;
import com.ixrivan.keepfinance.data.summary.PeriodStatistics;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ChartUtils;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.common.CurrencyValueFormatter;
import com.ixrivan.keepfinance.ui.common.DateAxisFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

public class GeneralDynamicYearViewHolder extends AbstractEntryViewHolder<PeriodReport> {
    private TextView yearLabel;
    private BarChart barChart;
    private LineChart lineChart;
    private TextView legendLabel;
    /**
     * Fetched once in the constructor and read on each bind for the wallet currency.
     */
    private WalletDataCache settings;

    private Context context;

    public GeneralDynamicYearViewHolder(View itemView) {
        super(itemView);
        yearLabel = (TextView) itemView.findViewById(R.id.general_dynamic_year_item_year_lbl);
        barChart = (BarChart) itemView.findViewById(R.id.general_dynamic_year_item_ver_chart);
        lineChart = (LineChart) itemView.findViewById(R.id.general_dynamic_year_item_chart);
        legendLabel = (TextView) itemView.findViewById(R.id.general_dynamic_year_item_summary_legend);
        // Inherited clickTarget, set to the card's clickable control.
        clickTarget = itemView.findViewById(R.id.general_dynamic_year_item_clickable_control);
        context = itemView.getContext();
        settings = WalletDataCache.getInstance(context);
    }

    @Override
    protected void setMenuResource() {

    }

    @Override
    protected void bindView() {
        super.bindView();
        showYear();
        populateBarChart();
    }

    private void showYear() {
        // The year is shown as plain number text with no grouping separators.
        String txtValue = String.valueOf(entry.getYear());
        yearLabel.setText(txtValue);
    }

    /**
     * Runs on every bind before data is set. It turns off the description, legend, zoom, clicks
     * and all axes, so only the bars and their value labels are drawn.
     */
    private void configureBarChart() {
        barChart.getDescription().setEnabled(false);
        // Extra padding on the left, top, right and bottom around the drawing area.
        barChart.setExtraOffsets(13, 12, 13, 4);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setClickable(false);
        barChart.getLegend().setEnabled(false);


        com.github.mikephil.charting.components.XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setEnabled(false);

        com.github.mikephil.charting.components.YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawZeroLine(true);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setTextColor(ColorUtils.getSecondaryTextColor(context));
        axisLeft.setValueFormatter(new CurrencyValueFormatter(settings.getWallet().walletSettings.currency));
        axisLeft.setEnabled(false);

        com.github.mikephil.charting.components.YAxis axisRight = barChart.getAxisRight();
        axisRight.setEnabled(false);
    }

    private void populateBarChart() {
        configureBarChart();

        ArrayList<com.github.mikephil.charting.data.BarEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PeriodStatistics> lineChartData = new ArrayList<>();

        // Each build call creates a PeriodStatistics for one section of the report, using the
        // context.
        PeriodStatistics profitData = entry.getSections().buildProfitsSection(context);
        PeriodStatistics outcomeData = entry.getSections().buildOutcomesSection(context);
        PeriodStatistics depositData = entry.getSections().buildInvestedSection(context);
        PeriodStatistics yearStat = entry.getSections().buildCreditsSection(context);

        // Bars sit at x 1, 2 and 3 in the order profit, outcome, invested; the colors list below
        // must follow the same order.
        com.github.mikephil.charting.data.BarEntry profitEntry = new com.github.mikephil.charting.data.BarEntry(1, (float) profitData.getAmount());
        com.github.mikephil.charting.data.BarEntry outcomeEntry = new com.github.mikephil.charting.data.BarEntry(2, (float) outcomeData.getAmount());
        com.github.mikephil.charting.data.BarEntry depositEntry = new com.github.mikephil.charting.data.BarEntry(3, (float) depositData.getAmount());

        entries.add(profitEntry);
        entries.add(outcomeEntry);
        entries.add(depositEntry);

        // Sets the axis top 20 percent above the largest total; for example, a largest total of
        // 1000 gives an axis top of 1200. The minimum is pinned at 0.
        float maxValue = ChartUtils.getMaxValue(entries);
        com.github.mikephil.charting.components.YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setAxisMaximum(maxValue * 1.2f);
        axisLeft.setAxisMinimum(0f);

        colors.add(ColorUtils.getDynamicProfitColor(context));
        colors.add(ColorUtils.getDynamicOutcomeColor(context));
        colors.add(ColorUtils.getDynamicDepositsColor(context));

        com.github.mikephil.charting.data.BarDataSet barDataSet = new com.github.mikephil.charting.data.BarDataSet(entries, "");
        // Colors are applied by index, one per bar.
        barDataSet.setColors(colors);
        barDataSet.setDrawValues(true);
        barDataSet.setValueFormatter(new CurrencyValueFormatter(settings.getWallet().walletSettings.currency));
        barDataSet.setValueTextSize(12.0f);
        barDataSet.setHighlightEnabled(false);

        com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData(barDataSet);
        barData.setValueTextColor(ColorUtils.getTertiaryTextColor(context));

        // Bar width is in x units; with bars 1 apart, a width of 0.5 leaves a half-unit gap
        // between them.
        barData.setBarWidth(0.5f);

        barChart.setData(barData);
        barChart.invalidate(); // refresh

        // This order sets both the legend order and the line series order.
        lineChartData.add(profitData);
        lineChartData.add(outcomeData);
        lineChartData.add(depositData);
        lineChartData.add(yearStat);
        fillLegend(lineChartData);
        fillLineChart(lineChartData);
    }

    /**
     * Builds one string of name-and-amount segments, each followed by two spaces, then colors each
     * segment with its section's color.
     */
    private void fillLegend(ArrayList<PeriodStatistics> data) {
        String legend = "";
        ArrayList<String> sectionsData = new ArrayList<>();
        for (PeriodStatistics dataEntry : data) {
            // BalanceFormatter adds the wallet currency to each section amount.
            String sectionData = dataEntry.getEntry().name + " " + BalanceFormatter.formatAmount(dataEntry.getAmount(), settings.getWallet().walletSettings.currency) + "  ";
            sectionsData.add(sectionData);
            legend += sectionData;
        }

        Spannable spannable = Spannable.Factory.getInstance().newSpannable(legend);
        // lastLength is the running end offset. For segments of length 9 and 7, the spans cover 0
        // to 9 and 9 to 16, so each span covers exactly its segment, trailing spaces included.
        // This relies on sectionsData matching data by index.
        int lastLength = 0;
        for (int i = 0; i < data.size(); i++) {
            PeriodStatistics dataEntry = data.get(i);
            int length = sectionsData.get(i).length();
            ForegroundColorSpan sproundColor = new ForegroundColorSpan(dataEntry.getEntry().color);
            lastLength += length;
            spannable.setSpan(sproundColor, lastLength - length, lastLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        legendLabel.setText(spannable);
    }

    /**
     * Builds one line series per section, each named and colored after its section. A run of
     * leading zero periods collapses into one zero point placed first, as in the single-card
     * chart.
     */
    private void fillLineChart(ArrayList<PeriodStatistics> data) {
        ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();
        //check if no data provided
        int totalCount = 0;
        for (PeriodStatistics periodData : data) {
            ArrayList<com.github.mikephil.charting.data.Entry> entries = new ArrayList<>();
            com.github.mikephil.charting.data.Entry lastEntry = null;
            boolean emptyEntry = true;
            for (PeriodEntry period : periodData.getPeriods()) {
                float entryValue = (float) (periodData.useDayTotal ? period.getAmount() : period.getCumulativeAmount());
                boolean isEmpty = entryValue == 0;
                emptyEntry = isEmpty && emptyEntry;
                if (isEmpty && emptyEntry) {
                    lastEntry = new com.github.mikephil.charting.data.Entry(period.getPeriod().end.getTime(), entryValue);
                } else {
                    entries.add(new com.github.mikephil.charting.data.Entry(period.getPeriod().end.getTime(), entryValue));
                }
            }
            // Counted before the folded zero point is added, so a series of only zeros adds
            // nothing. totalCount stays zero only when no series has a non-zero value.
            totalCount += entries.size();
            if (lastEntry != null) {
                entries.add(0, lastEntry);
            }
            com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(entries, periodData.getEntry().name);
            dataSet.setColor(periodData.getEntry().color);
            dataSet.setCircleColor(periodData.getEntry().color);
            dataSet.setValueTextColor(ColorUtils.getSecondaryTextColor(context));
            // Highlighting is off for every series, in line with the chart being non-clickable.
            dataSet.setHighlightEnabled(false);
            dataSets.add(dataSet);
        }

        // When every series is all zeros, the chart gets clear() and no setData, and the axis setup
        // below is skipped.
        if (totalCount == 0) {
            lineChart.clear();
            return;
        }

        com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(dataSets);
        // Point values are not printed; the left axis shows currency-formatted levels instead.
        lineData.setDrawValues(false);
        lineChart.setClickable(false);
        lineChart.setData(lineData);
        lineChart.getLegend().setEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        // A null description removes the description text.
        lineChart.setDescription(null);
        com.github.mikephil.charting.components.XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(45);
        // The x values are period end times in milliseconds, labelled as dates.
        DateAxisFormatter dateAxisFormatter = new DateAxisFormatter();
        xAxis.setValueFormatter(dateAxisFormatter);
        xAxis.setTextColor(ColorUtils.getSecondaryTextColor(itemView.getContext()));

        com.github.mikephil.charting.components.YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setTextColor(ColorUtils.getSecondaryTextColor(itemView.getContext()));
        // Left axis labels are formatted with the wallet currency.
        axisLeft.setValueFormatter(new CurrencyValueFormatter(settings.getWallet().walletSettings.currency));

        // The right axis draws no labels, grid or line.
        com.github.mikephil.charting.components.YAxis axisRight = lineChart.getAxisRight();
        axisRight.setDrawLabels(false);
        axisRight.setDrawGridLines(false);
        axisRight.setDrawAxisLine(false);
    }
}
