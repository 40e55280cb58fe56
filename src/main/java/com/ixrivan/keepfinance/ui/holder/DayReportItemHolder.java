/*
 * Binds one day's BudgetPlanPair into a list row: the date, two summary entries with proportional
 * progress bars, a bar chart of that day's spending by expenditure, a colour-coded legend and
 * three action views. The pair's first part supplies the summary entries, and its second part
 * supplies the start date, the outcomes, the wallet currency and the expenditure stats. Callers
 * set the report and the listener before update(), which clears the reused views and then rebinds
 * each section in turn. The click listener classes read report and listener from this holder when
 * clicked, so they act on the values current at that moment.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.ValueDescComparator;
import com.ixrivan.keepfinance.data.summary.BudgetPlanPair;
import com.ixrivan.keepfinance.data.summary.ExpenditureBudget;
import com.ixrivan.keepfinance.data.summary.SummaryEntry;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.ui.common.CurrencyValueFormatter;
import com.ixrivan.keepfinance.ui.common.PercentValueFormatter;
import com.ixrivan.keepfinance.ui.billing.ChartUtils;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Collections;

public class DayReportItemHolder extends RecyclerView.ViewHolder {
    private TextView dayLabel;
    private TextView weekDayLabel;

    private TextView firstLeftLabel;
    private TextView secondLeftLabel;

    private TextView firstRightLabel;
    private TextView secondRightLabel;

    private ProgressBar firstProgress;
    private ProgressBar secondProgress;

    private BarChart chart;

    private TextView legendLabel;
    private View chartPanel;

    private View showReportView;
    private View allOperationsView;
    private View closeView;

    /**
     * Package-private so the click listener classes can read the current report and listener when
     * a click occurs.
     */
    BudgetPlanPair report;
    ViewBinder<BudgetPlanPair> listener;

    public DayReportItemHolder(View v) {
        super(v);
        dayLabel = (TextView) v.findViewById(R.id.by_day_report_day_lbl);
        weekDayLabel = (TextView) v.findViewById(R.id.by_day_report_week_day_lbl);

        firstLeftLabel = (TextView) v.findViewById(R.id.by_day_report_summary_first_left_lbl);
        firstRightLabel = (TextView) v.findViewById(R.id.by_day_report_summary_first_right_lbl);
        secondLeftLabel = (TextView) v.findViewById(R.id.by_day_report_summary_second_left_lbl);
        secondRightLabel = (TextView) v.findViewById(R.id.by_day_report_summary_second_right_lbl);

        firstProgress = (ProgressBar) v.findViewById(R.id.by_day_report_summary_first_progress);
        secondProgress = (ProgressBar) v.findViewById(R.id.by_day_report_summary_second_progress);

        chart = (BarChart) v.findViewById(R.id.by_day_report_outcomes_ver_chart);

        legendLabel = (TextView) v.findViewById(R.id.by_day_report_summary_legend);
        chartPanel = v.findViewById(R.id.by_day_report_outcomes_ver_chart_panel);

        showReportView = v.findViewById(R.id.by_day_report_summary_show_report);
        allOperationsView = v.findViewById(R.id.by_day_report_summary_all_operations);
        closeView = v.findViewById(R.id.by_day_report_summary_close);
    }

    /**
     * Only stores the pair; nothing is redrawn until update() is called.
     */
    public void setReport(BudgetPlanPair report) {
        this.report = report;
    }

    /**
     * clearViews runs first so that a recycled row whose summary has fewer than two entries, or
     * whose balances are not positive, does not show the previous row's labels or progress.
     */
    public void update() {
        clearViews();
        bindClickListeners();
        bindDates();
        bindSummary();
        bindChart();
        bindLegend();
    }

    private void bindDates() {
        dayLabel.setText(DateHelper.formatDayMonth(report.second.startDate));
        weekDayLabel.setText(DateHelper.formatWeekdayShort(report.second.startDate));
    }

    private void bindSummary() {
        ArrayList<SummaryEntry> entries = report.first.getEntries();
        // With fewer than two entries the labels and bars stay as clearViews left them, empty and
        // at zero.
        if (entries.size() >= 2) {
            SummaryEntry firstEntry = entries.get(0);
            SummaryEntry secondEntry = entries.get(1);

            firstLeftLabel.setText(firstEntry.getName());
            firstLeftLabel.setTextColor(firstEntry.getColor());

            firstRightLabel.setText(firstEntry.getFormattedBalanceRounded());
            firstRightLabel.setTextColor(firstEntry.getColor());


            secondLeftLabel.setText(secondEntry.getName());
            secondLeftLabel.setTextColor(secondEntry.getColor());

            secondRightLabel.setText(secondEntry.getFormattedBalanceRounded());
            secondRightLabel.setTextColor(secondEntry.getColor());

            // Each bar is scaled against the larger of the two balances, so the larger one fills
            // its bar. Balances of 300 and 200 give 100 and 66, with the fraction dropped by the
            // int cast. If neither balance is positive, both bars stay at zero.
            double maxValue = Math.max(firstEntry.getBalance(), secondEntry.getBalance());
            if (maxValue > 0) {
                int firstValue = (int) ((firstEntry.getBalance() / maxValue) * 100);
                int secondValue = (int) ((secondEntry.getBalance() / maxValue) * 100);

                firstProgress.setProgress(firstValue);
                firstProgress.setMax(100);
                firstProgress.getProgressDrawable().setColorFilter(firstEntry.getColor(), PorterDuff.Mode.SRC_ATOP);

                secondProgress.setProgress(secondValue);
                secondProgress.setMax(100);
                secondProgress.getProgressDrawable().setColorFilter(secondEntry.getColor(), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private void bindChart() {
        // Days without outcomes hide the whole chart panel rather than drawing an empty chart.
        if (report.second.hasOutcomes()) {
            chartPanel.setVisibility(View.VISIBLE);
            Context context = itemView.getContext();
            chart.setPinchZoom(false);
            chart.setScaleEnabled(false);
            chart.getLegend().setEnabled(false);

            chart.getDescription().setEnabled(false);

            XAxis xAxis = chart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setEnabled(false);

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setTextColor(ColorUtils.getSecondaryTextColor(context));
            leftAxis.setValueFormatter(new CurrencyValueFormatter(report.second.getWallet().walletSettings.currency));

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);

            ArrayList<BarEntry> entries = new ArrayList<>();
            ArrayList<ExpenditureBudget> expenditureBudgetArrayList = report.second.expenditureStats.getItems();
            // The list is sorted in place with the comparator before any bars are added, so bar 0
            // holds the first non-zero item in that order.
            Collections.sort(expenditureBudgetArrayList, new ValueDescComparator());

            ArrayList<Integer> colors = new ArrayList<>();

            // others collects spending past the tenth non-zero item, index counts only the
            // individual bars, and totalSum covers every non-zero item, so percentages are taken
            // over the whole day.
            float others = 0;
            int index = 0;
            double totalSum = 0;
            // the first ten non-zero expenditures get their own bar, the rest is summed into one
            for (ExpenditureBudget budget : expenditureBudgetArrayList) {
                if (budget.spent != 0) {
                    if (index < 10) {
                        entries.add(new BarEntry(index, (float) budget.spent));
                        colors.add(budget.expenditure.color);
                        index++;
                    } else {
                        others += (float) budget.spent;
                    }
                    totalSum += budget.spent;
                }
            }
            // The remainder bar sits at x = index, right after the individual bars. With twelve
            // non-zero items, bars 0 to 9 are drawn and the last two are summed into one bar at
            // 10.
            if (others != 0) {
                entries.add(new BarEntry(index, others));
            }

            // The axis top sits 20% above the tallest bar, e.g. a tallest bar of 500 gives an axis
            // running from 0 to 600.
            float maxValue = ChartUtils.getMaxValue(entries);
            leftAxis.setAxisMaximum(maxValue * 1.2f);
            leftAxis.setAxisMinimum(0f);

            BarDataSet dataSet = new BarDataSet(entries, "");
            colors.add(Color.BLACK);  // color of the summed remainder bar

            dataSet.setColors(colors);
            dataSet.setDrawValues(true);
            dataSet.setValueTextSize(12f);
            dataSet.setValueTextColor(ColorUtils.getPrimaryTextColor(context));
            // Labels are computed against totalSum, which includes the spending summed into the
            // remainder bar.
            dataSet.setValueFormatter(new PercentValueFormatter(totalSum));
            dataSet.setHighlightEnabled(false);
            BarData data = new BarData(dataSet);
            data.setValueTextColor(ColorUtils.getTertiaryTextColor(context));
            // The width is chosen from the count of individual bars only; the remainder bar is not
            // counted.
            data.setBarWidth(barWidthFor(index));
            data.setHighlightEnabled(false);

            chart.setData(data);
            chart.invalidate();
        } else {
            chartPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Fewer bars get narrower widths: 1 gives 0.2, 2 gives 0.4, 0, 3 or 4 give 0.5, and 5 or more
     * give 0.8.
     */
    private float barWidthFor(int index) {
        if (index == 1) {
            return 0.2f;
        } else if (index == 2) {
            return 0.4f;
        } else if (index <= 4) {
            return 0.5f;
        } else return 0.8f;
    }

    /**
     * Builds one string from each non-zero expenditure's description, each followed by two spaces,
     * in the order getItems() returns them, then colours each item with its expenditure's colour.
     */
    private void bindLegend() {
        String wholeLegend = "";
        ArrayList<String> legendItems = new ArrayList<>();
        ArrayList<ExpenditureBudget> budgets = report.second.expenditureStats.getItems();
        for (ExpenditureBudget expenditureBudget : budgets) {
            if (expenditureBudget.spent != 0) {
                String legendItem = expenditureBudget.describe() + "  ";
                legendItems.add(legendItem);
                wholeLegend = wholeLegend + legendItem;
            }
        }

        Spannable spannableText = Spannable.Factory.getInstance().newSpannable(wholeLegend);
        int lastIndex = 0;
        int itemIndex = 0;
        // This loop skips the same zero-spent items as the first one, so itemIndex walks
        // legendItems in step with budgets and lastIndex tracks where each item starts. Items of
        // length 8 and 6 get spans from 0 to 8 and from 8 to 14.
        for (int i = 0; i < budgets.size(); ++i) {
            ExpenditureBudget budget = budgets.get(i);
            if (budget.spent == 0) {
                continue;
            }
            String legendItemText = legendItems.get(itemIndex++);
            int itemTextLength = legendItemText.length();

            spannableText.setSpan(
                    new ForegroundColorSpan(budget.expenditure.color),
                    lastIndex,
                    lastIndex + itemTextLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lastIndex += itemTextLength;
        }

        legendLabel.setText(spannableText);
    }

    /**
     * New listener objects are attached on each update. They hold this holder rather than the
     * report, so a later setReport changes what they send.
     */
    private void bindClickListeners() {
        bindAllOperationsClick();
        bindShowReportClick();
        bindCloseClick();
    }

    private void bindAllOperationsClick() {
        allOperationsView.setOnClickListener(new AllOperationsClickListener(this));
    }

    private void bindShowReportClick() {
        showReportView.setOnClickListener(new ShowReportClickListener(this));
    }

    private void bindCloseClick() {
        closeView.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Blanks the summary labels, the legend and both progress bars, and detaches the show-report
     * and all-operations listeners, before the bind steps refill them.
     */
    private void clearViews() {
        firstLeftLabel.setText(null);
        firstRightLabel.setText(null);

        secondLeftLabel.setText(null);
        secondRightLabel.setText(null);

        legendLabel.setText(null);

        firstProgress.setProgress(0);
        secondProgress.setProgress(0);

        showReportView.setOnClickListener(null);
        allOperationsView.setOnClickListener(null);
    }

    public void setListener(ViewBinder<BudgetPlanPair> listener) {
        this.listener = listener;
    }
}
