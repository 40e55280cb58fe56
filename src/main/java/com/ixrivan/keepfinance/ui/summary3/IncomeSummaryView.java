/*
 * Binds an income summary screen to the shared wallet data cache: it registers as an observer,
 * takes its period from the saved report dates or from the start of today to now, and wires the
 * total text, income panel, pie chart and label selector found in the given root view. No report
 * is loaded while constructing, so the first render shows the no-data state. A date-range
 * notification only stores the new period; a later operations-built notification for a matching
 * period starts a background load, and its main-thread handler refreshes visibility, total, income
 * panel and chart. Call dispose to stop observing.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.FileUtils;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.comparators.WeightComparator;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.summary.OperationsFilter;
import com.ixrivan.keepfinance.data.summary.PeriodData;
import com.ixrivan.keepfinance.data.summary.ProfitSummary;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.common.BudgetMarkerView;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.summary2.DatePeriod;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class IncomeSummaryView implements Observer {
    private Context context;
    /**
     * Package-private so DateClickListener can post notifications through it.
     */
    WalletDataCache dataSource;
    private View rootView;

    private TextView dateText;
    private boolean hidePlan;
    private boolean pieEnabled;
    /**
     * Zero is read as no data by hasTotal, which switches the screen to the no-data view.
     */
    private double totalIncome;
    /**
     * Stays null until the first background load finishes, so the methods that need it check for
     * null or run only after a load.
     */
    private PeriodData report;
    private View noDataView;
    private View dataPanel;
    private TextView spendText;
    private IncomesInfoByDateTemplate incomesPanel;
    private LabelsSelectorTemplate labelsPanel;
    private Date dateFrom;
    private Date dateTo;
    private PieChart pieChart;
    private BudgetMarkerView markerView;
    private View pieSeparator;


    public IncomeSummaryView(Context context, WalletDataCache dataSource, View rootView, boolean hidePlan) {
        this.context = context;
        this.dataSource = dataSource;
        this.rootView = rootView;
        this.hidePlan = hidePlan;
        pieEnabled = dataSource.getWalletPreferences().showSummaryChart;
        dataSource.addObserver(this);
        // Both saved dates must be present, or the period falls back to today.
        if (UiStateHolder.reportEndDate != null && UiStateHolder.reportStartDate != null) {
            dateTo = UiStateHolder.reportEndDate;
            dateFrom = UiStateHolder.reportStartDate;

        } else {

            dateTo = new Date();
            // Default period runs from the start of the current day up to the current moment.
            dateFrom = DateHelper.startOfDay(dateTo);
        }
        initViews();
    }

    /**
     * Copies the report's label filter into the selector, but only once the panel and a report
     * exist and the report yields a filter.
     */
    public void applyReportLabels() {
        if (labelsPanel != null && report != null) {
            OperationsFilter builder = report.buildLabelFilter();
            if (builder != null)
                labelsPanel.setLabels(builder.labels);
        }

    }

    /**
     * Runs on the worker thread from ReportLoaderTask2. On any failure the exception is logged and
     * the total is set to zero so the no-data view appears; report keeps whatever was assigned
     * before the failure.
     */
    final void loadReport() {
        try {
            report = dataSource.getSummaryReport(dateFrom, dateTo, null, false);
            totalIncome = report.profitStats.getTotal();
        } catch (Exception ex) {
            FileLogger.logException(ex);
            totalIncome = 0;
        }

    }

    /**
     * Order matters: the pie chart and its separator must exist before updateVisibility toggles
     * them, and the income panel call is a no-op here because report is still null.
     */
    private void initViews() {
        dataPanel = rootView.findViewById(R.id.summary_outcome_info_data_panel);
        noDataView = rootView.findViewById(R.id.base_list_fragment_items_no_data_txt);
        spendText = (TextView) rootView.findViewById(R.id.summary_outcome_info_spend_edit);
        initDateText(rootView);
        initOutcomesPanel();
        initPieChart(rootView);
        hideIncomePlanPanel(rootView);
        updateVisibility();
        updateTotalText();
        initLabelsPanel();
    }


    private void hideIncomePlanPanel(View rootView) {
        View panel = rootView.findViewById(R.id.summary_income_plan_panel);
        // Only hides the plan panel; otherwise its visibility stays as the layout sets it.
        if (hidePlan)
            panel.setVisibility(View.GONE);
    }


    /**
     * The chart and its separator are shown only when the wallet preference allows it and the
     * caller asks for it; both always change together.
     */
    private void updatePieVisibility(boolean show) {
        if (pieChart == null)
            return;
        if (pieEnabled && show) {
            pieChart.setVisibility(View.VISIBLE);
            pieSeparator.setVisibility(View.VISIBLE);
        } else {
            pieChart.setVisibility(View.GONE);
            pieSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up chart styling once; the closing fillPieChart call returns early until a report has
     * been loaded.
     */
    private void initPieChart(View rootView) {
        pieSeparator = rootView.findViewById(R.id.summary_pie_chart_separator);
        pieChart = (PieChart) rootView.findViewById(R.id.summary_pie_chart);
        //[START] pie settings
        //Chart will contains percent characters for values
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        // A 90 percent hole leaves a thin ring, and the center holds the formatted total.
        pieChart.setHoleRadius(90f);
        pieChart.setRotationEnabled(false);

        //transparent center
        pieChart.setHoleColor(Color.TRANSPARENT);
        //[START] increase chart size
        pieChart.setExtraOffsets(13f, 12f, 13f, 4f);


        pieChart.setCenterTextColor(ColorUtils.getSecondaryTextColor(context));


        // The marker gets the report's profit stats each time fillPieChart runs.
        markerView = new BudgetMarkerView(context, R.layout.general_dynamic_marker_layout, dataSource.getWallet());
        markerView.setChartView(pieChart);
        pieChart.setMarker(markerView);




        Legend legend = pieChart.getLegend();
        legend.setEnabled(true);

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setWordWrapEnabled(true);
        legend.setTextSize(12f);

        legend.setTextColor(ColorUtils.getSecondaryTextColor(context));



        pieChart.setEntryLabelColor(ColorUtils.getTertiaryTextColor(context));
        pieChart.setDrawEntryLabels(false);

        fillPieChart();
    }

    /**
     * Builds one slice per nonzero income and merges the rest into a single other slice placed
     * last. An income is merged once more than seven slices exist, or when there are at least
     * three incomes and its whole percent is below 4; for example, a share of 3.9 casts to 3 and
     * is merged. A regular slice never gets a color unless it is added on its own.
     */
    final void fillPieChart() {
        if (report == null || pieChart == null)
            return;
        //[START] create pieChart
        //data should be added to dataSet

        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        boolean hasSmall = false;
        ArrayList<Integer> colors = new ArrayList<>();
        float valueSum = 0;
        PieEntry other = new PieEntry(0, context.getString(R.string.other));
        double total = report.profitStats.getTotal();
        ArrayList<ProfitSummary> summaries = report.profitStats.getProfits();
        Collections.sort(summaries,new WeightComparator());
        boolean hasAtLeast3 = summaries.size() > 2;
        for (ProfitSummary ps : summaries) {
            if (ps.sum == 0)
                continue;
            int persents = (int) ps.getPercentOf(total);

            // too many slices or a too small share: merge into the "other" slice
            if (pieEntries.size() > 7 || (hasAtLeast3 && 4 > persents)) {
                // Drops the earlier other entry, if any, so it can be re-added at the end with the
                // larger running sum; the first time this is a no-op.
                pieEntries.remove(other);
                valueSum += (float) ps.sum;
                double sumPersent = NumberHelper.truncatedPercentage(valueSum,total);
                // While the merged share stays under 2 percent, the other slice is held back and
                // hasSmall marks the pending remainder.
                if (sumPersent < 2) {
                    hasSmall = true;
                    continue;
                }
                hasSmall = false;
                other = new PieEntry(valueSum,buildOtherSliceLabel(context.getString(R.string.other),valueSum));
                pieEntries.add(other);


            } else {
                pieEntries.add(new PieEntry((float) ps.sum, buildSliceLabel(ps)));
                colors.add(ps.profit.color);
            }
        }

        // If only one slice would be drawn and a small remainder is pending, the remainder is
        // added anyway so the chart gets a second slice.
        if (pieEntries.size() == 1 && hasSmall) {
            pieEntries.add(new PieEntry(valueSum, buildOtherSliceLabel(context.getString(R.string.other), valueSum)));
        }

        // Black follows the regular slice colors, so an other slice placed right after them is
        // drawn in black.
        colors.add(Color.BLACK);

        //entries are values

        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setColors(colors);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setDrawValues(true);
        pieDataSet.setValueTextSize(12f);
        pieDataSet.setValueLineColor(ColorUtils.getTertiaryTextColor(context));


        //adding dataSets to pieData
        PieData pieData = new PieData(pieDataSet);
        //enable percents value
        pieData.setValueFormatter(new PercentFormatter());

        pieData.setValueTextColor(ColorUtils.getTertiaryTextColor(context));


        // Center text is the report total with the wallet's decimal count and currency symbol.
        String centerText = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(report.profitStats.getTotal(), dataSource.getWallet().walletSettings.decimalsCount)) + " " + dataSource.getWallet().walletSettings.currency.symbol;
        pieChart.setCenterText(centerText);


        pieChart.setData(pieData);

        markerView.budgetData = report.profitStats;

        pieChart.invalidate();
        // Warns the user whenever the loop ended with a small remainder still pending.
        if (hasSmall)
            SnackbarHelper.showMessageRes(pieChart, R.string.very_small_value_delete_from_chart);
    }

    /**
     * Label is the income name followed by its amount and the wallet currency symbol.
     */
    private String buildSliceLabel(ProfitSummary ps) {
        String currency = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(ps.sum, dataSource.getWallet().walletSettings.decimalsCount)) + " " + dataSource.getWallet().walletSettings.currency.symbol;
        return ps.profit.name + " " + currency;
    }

    private String buildOtherSliceLabel(String name, double sum) {
        String currency = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(sum, dataSource.getWallet().walletSettings.decimalsCount)) + " " + dataSource.getWallet().walletSettings.currency.symbol;
        return name + " " + currency;
    }

    private void initLabelsPanel() {
        // Created last in initViews; exportCsv and the label-filter handlers use it without a null
        // check.
        labelsPanel = new LabelsSelectorTemplate(context, rootView.findViewById(R.id.base_labels_layout), null, dataSource, null, null, true, false, false);
    }

    private void initOutcomesPanel() {
        // Creates the panel only once and only after a report exists.
        if (report != null && incomesPanel == null)
            incomesPanel = new IncomesInfoByDateTemplate(context, rootView.findViewById(R.id.outcomes_panel), dataSource, report.profitStats, true, hidePlan);
    }

    /**
     * Each call starts a new worker thread that loads the report; the handler is bound to the main
     * looper so the view updates run on the UI thread.
     */
    private void reloadReportAsync() {
        ReportUpdateHandler handler = new ReportUpdateHandler(this, Looper.getMainLooper());
        new Thread(new ReportLoaderTask2(this, handler)).start();
    }


    final void updateTotalText() {
        String text = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(totalIncome, dataSource.getWallet().walletSettings.decimalsCount)) + " " + dataSource.getWallet().walletSettings.currency.symbol;
        spendText.setText(text);
    }

    /**
     * Same formatting as the total text but without the currency symbol, for the CSV.
     */
    private String formatTotal() {
        return NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(totalIncome, dataSource.getWallet().walletSettings.decimalsCount));
    }

    /**
     * On the first loaded report this creates the income panel, then recalculates it from the
     * current profit stats.
     */
    final void refreshIncomes() {
        initOutcomesPanel();
        incomesPanel.recalcAndUpdateUi(report.profitStats);
    }

    /**
     * Only an exactly zero total counts as empty; any nonzero total, negative included, shows the
     * data panel and chart.
     */
    final void updateVisibility() {
        if (!hasTotal()) {
            noDataView.setVisibility(View.VISIBLE);
            dataPanel.setVisibility(View.GONE);
            updatePieVisibility(false);
        } else {
            noDataView.setVisibility(View.GONE);
            dataPanel.setVisibility(View.VISIBLE);
            updatePieVisibility(true);
        }
    }

    private boolean hasTotal() {
        return totalIncome != 0;
    }

    private void initDateText(View rootView) {
        dateText = (TextView) rootView.findViewById(R.id.date_picker_selected_info);
        dateText.setText(UiStateHolder.reportPeriodText);
        dateText.setOnClickListener(new DateClickListener(this));
    }

    private void applyLabelFilter(ArrayList<Label> labels) {
        labelsPanel.setLabels(labels);
    }


    @Override
    public void onChanged(String tag, Object value) {
        // Only stores the period and label; the reload waits for a matching operations-built
        // notification.
        if (tag.equals("SUMMARY_REPORT_DATE_RANGE_CHANGED")) {
            DatePeriod period = (DatePeriod) value;
            dateFrom = period.from;
            dateTo = period.to;

            dateText.setText(period.label);
        } else if (tag.equals("SUMMARY_REPORT_OPERATIONS_BUILT_TAG")) {
            if (isReportForPeriod(value))
                reloadReportAsync();
        } else if (tag.equals("SUMMARY_REPORT_FILTERED_BY_LABELS_TAG") || tag.equals("SUMMARY_REPORT_FILTERED_BY_LABELS_DISPLAY_ONLY_TAG"))
            applyLabelFilter((ArrayList<Label>) value);
        else if (tag.equals("SUMMARY_REPORT_FILTERED_BY_LABELS_CLEAR_TAG"))
            applyLabelFilter(null);
        else if (tag.equals("SUMMARY_DISPLAY_CHANGED_TAG")) {
            onDisplayChanged();
        }


    }

    /**
     * Ignores null payloads and reports built for a different period than the one shown.
     */
    private boolean isReportForPeriod(Object value) {
        return value != null && ((PeriodData) value).isInPeriod(dateFrom, dateTo);
    }

    /**
     * Re-reads the chart preference, then shows the chart only when there is a total.
     */
    private void onDisplayChanged() {
        pieEnabled = dataSource.getWalletPreferences().showSummaryChart;
        updatePieVisibility(hasTotal());
    }


    public void dispose() {
        this.dataSource.removeObserver(this);
        if (incomesPanel != null)
            incomesPanel.detach();
    }

    /**
     * Writes a semicolon-separated file named from the export folder, the localized report title
     * and the current timestamp. It returns false after showing an error dialog when the folder is
     * unavailable or writing fails, including when no report has been loaded yet.
     */
    public boolean exportCsv() {

        File dir = FileUtils.getExportDirectory();
        if (dir == null) {
            DialogFactory.showOptionDialog(context, context.getString(R.string.cant_create_export_folder), context.getString(R.string.ok), (ValueListener) null);
            return false;
        }
        String fileName = dir + "/" + context.getString(R.string.incomes_report) + "_" + DateHelper.formatDateTimeDashed(new Date()) + ".csv";


        File file = new File(fileName);
        FileWriter fw = null;
        try {
            file.createNewFile();
            fw = new FileWriter(file);
            // Header rows are padded with empty cells so each line has four separators.
            fw.append(context.getString(R.string.report_period)).append(";").append(";").append(";").append("\n");
            fw.append(context.getString(R.string.from)).append(";").append(DateHelper.formatDateLocal(dateFrom)).append(";").append(";").append("\n");
            fw.append(context.getString(R.string.to)).append(";").append(DateHelper.formatDateLocal(dateTo)).append(";").append(";").append("\n");
            fw.append(";").append(";").append(";").append("\n");
            ArrayList<Label> labels = labelsPanel.getSelectedLabels();
            // The labels row is written only when the selector has at least one label selected.
            if (labels != null && labels.size() > 0) {
                fw.append(context.getString(R.string.labels)).append(";").append(";");
                for (Label l : labels) {
                    fw.append(l.name).append(";");
                }
                fw.append("\n");
                fw.append(";").append(";").append(";").append("\n");
            }
            fw.append(context.getString(R.string.currency)).append(";").append(";").append(dataSource.getWallet().walletSettings.currency.translatedName).append(";").append("\n");
            fw.append(";").append(";").append(";").append("\n");
            fw.append(context.getString(R.string.i_earned)).append(";").append(";").append(formatTotal()).append(";").append("\n");
            fw.append(";").append(";").append(";").append("\n");
            for (ProfitSummary summary : report.profitStats.getProfits()) {
                // Each income row holds the name, an empty cell, the amount and its percent.
                fw.append(summary.profit.name).append(";").append(";").append(NumberHelper.formatNumber(summary.sum, false)).append(";").append(StringHelper.formatPercent(summary.getPercent())).append(";").append("\n");

            }
            fw.flush();
            fw.close();
        } catch (Exception ex) {
            FileLogger.logException(ex);
            if (fw != null) {
                // Closes quietly so the save-failure dialog below is still shown.
                try { fw.close(); } catch (IOException ignored) { }
            }
            DialogFactory.showOptionDialog(context, context.getString(R.string.cant_save_report_csv), context.getString(R.string.ok), (ValueListener) null);
            return false;
        }
        DialogFactory.showMessageDialog(context, context.getString(R.string.report_saved), fileName, context.getString(R.string.ok));

        return true;
    }


}
