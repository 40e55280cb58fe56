/*
 * Drives the spending summary screen: it observes the wallet data model, keeps the selected date
 * range, and shows the period report as a spent total, an outcomes view, a labels view and a pie
 * chart. The constructor registers as an observer and binds all views before any report exists.
 * When the model announces operations built for the current range, LoadOperationsTask calls
 * loadReport on a worker thread and UpdateHandler then refreshes the empty state, spent text,
 * outcomes view and pie chart on the main looper. report and totalSpent are written on the worker
 * thread and read on the main thread. detach unregisters from the model and detaches the outcomes
 * view.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.comparators.ValueDescComparator;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.summary.ExpenditureBudget;
import com.ixrivan.keepfinance.data.summary.OperationsFilter;
import com.ixrivan.keepfinance.data.summary.PeriodData;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.common.WalletMarkerView2;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.summary2.DatePeriod;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.FileUtils;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.rey.material.widget.Switch;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class SummaryReportController implements Observer {
    private View rootView;
    /**
     * When true the plan panel is hidden, the outcomes view is built with this flag and the pie
     * chart additionally depends on a preference.
     */
    private boolean planHidden;
    private Context context;
    /**
     * Package-visible so DateSelectListener2 can post notifications on it.
     */
    WalletDataCache dataModel;
    /**
     * Null until the first successful load; written by loadReport on the worker thread and read by
     * the plan switch listener, the UI refresh and the CSV export.
     */
    PeriodData report;
    //Период
    private Date startDate, endDate;
    //Вью
    private TextView dateInfoText, spendText;
    private View emptyView, dataPanel;
    private View pieSeparator;
    private WalletMarkerView2 pieMarker;
    private PieChart pieChart;
    private LabelsSelectorTemplate labelsView;
    /**
     * Stays null after construction, because initViews runs before any report is loaded;
     * refreshOutcomes creates it after the first load.
     */
    DashboardExpenditureMonthTemplate outcomesView;
    private Switch planSwitch;
    //Модель
    private double totalSpent;
    private boolean showPieChart;

    public SummaryReportController(Context context, WalletDataCache dataModel, View rootView, boolean planHidden) {
        //Инициализация модели данных кошелька и контекста
        this.context = context;
        this.dataModel = dataModel;
        this.rootView = rootView;
        this.planHidden = planHidden;
        // The summary-chart preference decides by default, but with the plan hidden the
        // pie-without-plan preference must also allow the chart.
        showPieChart = dataModel.getWalletPreferences().showSummaryChart;
        if (planHidden && !dataModel.getWalletPreferences().isPieChartEnabledWithoutPlan()) {
            showPieChart = false;
        }
        //Регистрируемся в модели данных кошелька
        dataModel.addObserver(this);


        //Инициализация диапазона дат начальным значением
        if (UiStateHolder.reportEndDate != null && UiStateHolder.reportStartDate != null) {
            // A stored range is reused only when both ends are set in UiStateHolder.
            endDate = UiStateHolder.reportEndDate;
            startDate = UiStateHolder.reportStartDate;
        } else {
            // Fallback range runs from the start of today to the current moment.
            endDate = new Date();
            startDate = DateHelper.startOfDay(endDate);
        }
        // At this point report is still null, so the outcomes view is not created, the pie chart
        // draws nothing and the empty view is shown until the first load.
        initViews();

    }

    /**
     * Unchecks the plan switch and, when a report exists and builds a non-null label filter, puts
     * that filter's labels back into the labels view; a missing switch, labels view or report
     * skips that part.
     */
    public void resetPlan() {
        if (planSwitch!=null) planSwitch.setChecked(false);
        if (labelsView!=null) {
            if (report!=null) {
                OperationsFilter filter = report.buildLabelFilter();
                if (filter!=null) {
                    labelsView.setLabels(filter.labels);

                }
            }

        }
    }

    /**
     * Called from LoadOperationsTask on the worker thread. If the fetch itself throws, report
     * keeps its previous value, possibly null, and totalSpent becomes 0.
     */
    final void loadReport() {
        try {
            report = dataModel.getSummaryReport(startDate, endDate, null, false);
            totalSpent = report.expenditureStats.getSpentTotal();
        } catch (Exception ex) {
            FileLogger.logException(ex);
            totalSpent = 0;
        }
    }

    /**
     * emptyView, dataPanel and the pie views must be bound before updateEmptyState reads them, and
     * spendText before updateSpentText.
     */
    private void initViews() {
        dataPanel = rootView.findViewById(R.id.summary_outcome_info_data_panel);
        emptyView = rootView.findViewById(R.id.base_list_fragment_items_no_data_txt);
        spendText = (TextView) rootView.findViewById(R.id.summary_outcome_info_spend_edit);
        initPlanSwitch(rootView);
        initDateInfo(rootView);
        initOutcomes();
        initPieChart(rootView);
        hidePlanPanel(rootView);
        updateEmptyState();
        initLabels();
        updateSpentText();
    }

    private void hidePlanPanel(View rootView) {
        View panel = rootView.findViewById(R.id.summary_outcome_plan_panel);
        if (planHidden) {
            panel.setVisibility(View.GONE);
        }

    }

    /**
     * The chart and its separator always share visibility; both show only when the preference
     * allows the chart and there is spending.
     */
    private void updatePieVisibility(boolean hasSpending) {
        if (pieChart == null) return;
        if (showPieChart && hasSpending) {
            pieChart.setVisibility(View.VISIBLE);
            pieSeparator.setVisibility(View.VISIBLE);
        } else {
            pieChart.setVisibility(View.GONE);
            pieSeparator.setVisibility(View.GONE);
        }
    }

    private void initPlanSwitch(View rootView) {
        planSwitch = rootView.findViewById(R.id.summary_plan_switch);
        SwitchHelper.bindSwitch(rootView, R.id.summary_plan_switch, R.id.summary_plan_switch_panel);
        planSwitch.setOnCheckedChangeListener(new PlanSwitchListener(this));
    }

    private void initLabels() {
        labelsView = new LabelsSelectorTemplate(context, rootView.findViewById(R.id.base_labels_layout), null, dataModel, null, null, true, false,false);

    }

    private void initOutcomes() {
        // Creates the view at most once; later calls keep the first instance, which
        // refreshOutcomes updates through recalcAndUpdateUi.
        if (report != null && outcomesView == null) {
            outcomesView = new DashboardExpenditureMonthTemplate(context, rootView.findViewById(R.id.outcomes_panel), dataModel, report.expenditureStats, true, false, planHidden);
        }
    }

    private void initPieChart(View rootView) {
        pieSeparator = rootView.findViewById(R.id.summary_pie_chart_separator);
        pieChart = (PieChart) rootView.findViewById(R.id.summary_pie_chart);
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);

        // The hole radius is a percentage of the chart radius, so 90 leaves a thin ring around the
        // center text.
        pieChart.setHoleRadius(90);
        pieChart.setRotationEnabled(false);
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.setExtraOffsets(13, 12, 13, 4);

        pieChart.setCenterTextColor(ColorUtils.getSecondaryTextColor(context));

        //маркер
        pieMarker = new WalletMarkerView2(context, R.layout.general_dynamic_marker_layout, dataModel.getWallet());
        pieMarker.setChartView(pieChart);
        pieChart.setMarker(pieMarker);

        Legend l = pieChart.getLegend();
        l.setEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setWordWrapEnabled(true);
        l.setTextSize(12);
        l.setTextColor(ColorUtils.getSecondaryTextColor(context));

        pieChart.setEntryLabelColor(ColorUtils.getTertiaryTextColor(context));
        // Slice names are left to the legend and the outside value labels.
        pieChart.setDrawEntryLabels(false);
        // Returns at once while no report is loaded.
        updatePieChart();
    }

    /**
     * Builds slices from the report's budgets, merging small ones into a single others slice, and
     * hands the result to the chart and its marker. Collections.sort reorders the list returned by
     * getItems itself, in ValueDescComparator order.
     */
    final void updatePieChart() {
        if (report == null || pieChart == null) return;
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<ExpenditureBudget> allBudgets = report.expenditureStats.getItems();
        Collections.sort(allBudgets, new ValueDescComparator());
        ArrayList<Integer> colors = new ArrayList<>();
        PieEntry smallOthers = new PieEntry(0, context.getString(R.string.other));
        float othersValue = 0;

        // Ends true only when the last merge left the others share under 2 percent, so the others
        // slice was left out.
        boolean tooSmall = false;
        // Merging needs at least three budgets; with one or two, every budget that has spending
        // gets its own slice.
        boolean enableOthers = allBudgets.size() > 2;
        double totalSpent = report.expenditureStats.getSpentTotal();
        for (ExpenditureBudget b : allBudgets) {
            // Budgets with nothing spent get neither a slice nor a share of others.
            if (b.spent == 0) continue;
            // The cast truncates, e.g. a percentOf result of 3.9 becomes 3 and falls under the 4
            // percent threshold below.
            int percentage = (int) b.percentOf(totalSpent);
            // A budget gets its own slice while the list holds at most 7 entries, counting any
            // others slice, and, when merging is on, its share is at least 4 percent; otherwise it
            // is added to others.
            if (entries.size() <= 7 && (!enableOthers || 4 <= percentage)) {
                entries.add(new PieEntry((float) b.spent, sliceLabel(b)));
                colors.add(b.expenditure.color);
            } else {
                // The others slice is taken out and rebuilt with the grown sum, so it is added
                // back at the end of the list; when truncatedPercentage of the sum stays under 2
                // it is not added back.
                entries.remove(smallOthers);
                othersValue += (float) b.spent;
                double othersLimit = NumberHelper.truncatedPercentage(othersValue, totalSpent);
                if (othersLimit < 2) {
                    tooSmall = true;
                } else {
                    smallOthers = new PieEntry(othersValue, sliceLabelWithAmount(context.getString(R.string.other), othersValue));
                    entries.add(smallOthers);
                    tooSmall = false;
                }
            }
        }
        // When only one slice is kept and the merged rest stayed under 2 percent, the rest is
        // still added as an others slice, so the chart shows two slices.
        if (entries.size() == 1 && tooSmall) {
            entries.add(new PieEntry(othersValue, sliceLabelWithAmount(context.getString(R.string.other), othersValue)));
        }
        // BLACK follows the per-budget colors and is meant for the others slice.
        colors.add(Color.BLACK);

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);

        // With usePercentValues and PercentFormatter each slice value is shown as a percent of the
        // whole, drawn outside the slice with a connecting line.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(12);

        dataSet.setValueLineColor(ColorUtils.getTertiaryTextColor(context));
        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextColor(ColorUtils.getTertiaryTextColor(context));
        // The center text is the report total with the wallet's decimals count and currency
        // symbol.
        String spendText = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(report.expenditureStats.getSpentTotal(), dataModel.getWallet().walletSettings.decimalsCount)) + " " + dataModel.getWallet().walletSettings.currency.symbol;
        pieChart.setCenterText(spendText);
        pieChart.setData(pieData);
        // The marker is given the same entry list the chart draws, together with the stats.
        pieMarker.summaryData = report.expenditureStats;
        pieMarker.entries = entries;
        pieChart.invalidate();
        // Also shown when the one-slice case above re-added the small others amount, since
        // tooSmall stays true there.
        if (tooSmall)
            SnackbarHelper.showMessageRes(pieChart, R.string.very_small_value_delete_from_chart);

    }

    /**
     * Each call starts a new thread with a fresh handler on the main looper, so the refresh in
     * handleMessage runs on the main thread.
     */
    private void loadOperationsAsync() {
        UpdateHandler mainThreadHandler = new UpdateHandler(this, Looper.getMainLooper());
        new Thread(new LoadOperationsTask(this, mainThreadHandler)).start();
    }

    /**
     * Label format is name, space, amount with the wallet's decimals count, space, currency
     * symbol.
     */
    private String sliceLabel(ExpenditureBudget budget) {
        String spentStr = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(budget.spent, dataModel.getWallet().walletSettings.decimalsCount)) + " " + dataModel.getWallet().walletSettings.currency.symbol;
        return budget.expenditure.name + " " + spentStr;
    }

    private String sliceLabelWithAmount(String name, double amount) {
        String amountStr = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(amount, dataModel.getWallet().walletSettings.decimalsCount)) + " " + dataModel.getWallet().walletSettings.currency.symbol;
        return name + " " + amountStr;
    }

    /**
     * Uses the cached totalSpent, so after a failed load it shows 0.
     */
    final void updateSpentText() {
        String spentString = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(totalSpent, dataModel.getWallet().walletSettings.decimalsCount)) + " " + dataModel.getWallet().walletSettings.currency.symbol;
        spendText.setText(spentString);
    }

    /**
     * Same number as the spent text but without the currency symbol; used in the CSV export.
     */
    private String formatSpent() {
        return NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(this.totalSpent, dataModel.getWallet().walletSettings.decimalsCount));
    }

    /**
     * The first call after a report exists creates the outcomes view; recalcAndUpdateUi then runs
     * on every call, including right after creation.
     */
    final void refreshOutcomes() {
        initOutcomes();
        if (report != null) {
            outcomesView.recalcAndUpdateUi(report.expenditureStats);
        }
    }

    /**
     * Zero spending, which includes a failed load, shows the empty view and hides the data panel
     * and pie chart; otherwise the reverse.
     */
    final void updateEmptyState() {
        if (!hasSpending()) {
            emptyView.setVisibility(View.VISIBLE);
            dataPanel.setVisibility(View.GONE);
            updatePieVisibility(false);
        } else {
            emptyView.setVisibility(View.GONE);
            dataPanel.setVisibility(View.VISIBLE);
            updatePieVisibility(true);
        }
    }

    /**
     * Exact comparison with zero, so a negative total also counts as spending.
     */
    private boolean hasSpending() {
        return totalSpent != 0;
    }

    private void initDateInfo(final View rootView) {
        dateInfoText = rootView.findViewById(R.id.date_picker_selected_info);
        // Starts with the period text kept in UiStateHolder; onChanged replaces it when a new
        // range arrives.
        dateInfoText.setText(UiStateHolder.reportPeriodText);
        dateInfoText.setOnClickListener(new DateSelectListener2(this));
    }

    /**
     * onChanged passes null for the clear tag.
     */
    private void applyLabelFilter(ArrayList<Label> labels) {
        labelsView.setLabels(labels);
    }

    /**
     * Writes a semicolon-separated report to the export folder and returns whether it worked,
     * showing a dialog in every outcome. Rows hold the period, the selected labels if any, the
     * currency and the spent total, each followed by a row of empty fields, then one row per
     * budget with name, an empty field, amount and percent.
     */
    public boolean exportCsv() {
        File exportFolder = FileUtils.getExportFolder();
        if (exportFolder == null) {
            DialogFactory.showOptionDialog(context, context.getString(R.string.cant_create_export_folder), context.getString(R.string.ok), null);
            return false;
        }
        // The file name is the outcomes-report string, an underscore, the dashed current date-time
        // and ".csv" inside the export folder.
        String csvFile = exportFolder + "/" + context.getString(R.string.outcomes_report) + "_" + DateHelper.formatDateTimeDashed(new Date()) + ".csv";
        File file = new File(csvFile);
        FileWriter writer = null;
        try {
            // The result of createNewFile is not checked; FileWriter creates or truncates the file
            // either way.
            file.createNewFile();
            writer = new FileWriter(file);
            writer.append(context.getString(R.string.report_period));
            writer.append(";").append(";").append(";").append("\n");
            writer.append(context.getString(R.string.from));
            writer.append(";");
            writer.append(DateHelper.formatDateLocal(startDate));
            writer.append(";").append(";").append("\n");
            writer.append(context.getString(R.string.to));
            writer.append(";");
            writer.append(DateHelper.formatDateLocal(endDate));
            writer.append(";").append(";").append("\n");
            writer.append(";").append(";").append(";").append("\n");
            //Фильтр по меткам
            ArrayList<Label> labels = labelsView.getSelectedLabels();
            if (labels != null && labels.size() > 0) {
                writer.append(context.getString(R.string.labels));
                writer.append(";").append(";");
                for (Label label : labels) {
                    writer.append(label.name).append(";");
                }
                writer.append("\n");
                writer.append(";").append(";").append(";").append("\n");
            }
            //Валюта
            writer.append(context.getString(R.string.currency));
            writer.append(";").append(";");
            writer.append(dataModel.getWallet().walletSettings.currency.translatedName);
            writer.append(";").append("\n");
            writer.append(";").append(";").append(";").append("\n");
            //Потрачено
            writer.append(context.getString(R.string.i_spent));
            writer.append(";").append(";");
            writer.append(formatSpent());
            writer.append(";").append("\n");
            writer.append(";").append(";").append(";").append("\n");
            //Строки расходов
            double totalSpent = report.expenditureStats.getSpentTotal();
            for (ExpenditureBudget b : report.expenditureStats.getItems()) {
                writer.append(b.expenditure.name);
                writer.append(";").append(";");
                writer.append(NumberHelper.formatNumber(b.spent, false));
                writer.append(";");
                writer.append(StringHelper.formatPercent(b.percentOf(totalSpent)));
                writer.append(";").append("\n");
            }
            // Flush and close run only on success; on failure the catch closes the writer and
            // ignores a second error.
            writer.flush();
            writer.close();
        } catch (Exception ex) {
            FileLogger.logException(ex);
            if (writer != null) {
                try { writer.close(); } catch (IOException ignored) { }
            }
            DialogFactory.showOptionDialog(context, context.getString(R.string.cant_save_report_csv), context.getString(R.string.ok), null);
            return false;
        }
        // The success dialog shows the full path of the written file.
        DialogFactory.showMessageDialog(context, context.getString(R.string.report_saved), csvFile, context.getString(R.string.ok));
        return true;
    }


    @Override
    public void onChanged(String dataTag, Object arg) {
        // A range change only stores the new dates and label; the reload happens later, when
        // operations built for that range are announced.
        if (dataTag.equals("SUMMARY_REPORT_DATE_RANGE_CHANGED")) {
            //Изменение диапазона дат
            DatePeriod datePeriod = (DatePeriod) arg;
            startDate = datePeriod.from;
            endDate = datePeriod.to;
            dateInfoText.setText(datePeriod.label);
        } else if (dataTag.equals("SUMMARY_REPORT_OPERATIONS_BUILT_TAG")) {
            // Reloads only for non-null data for which isInPeriod holds with the current range, so
            // data built for another range is ignored.
            if (isOperationsBuilt(arg)) {
                loadOperationsAsync();
            }
        } else if (dataTag.equals("SUMMARY_REPORT_FILTERED_BY_LABELS_TAG") || dataTag.equals("SUMMARY_REPORT_FILTERED_BY_LABELS_DISPLAY_ONLY_TAG")) {
            // Both label tags apply the list the same way; the argument is cast unchecked to a
            // label list.
            applyLabelFilter((ArrayList<Label>) arg);
        } else if (dataTag.equals("SUMMARY_REPORT_FILTERED_BY_LABELS_CLEAR_TAG") ) {
            applyLabelFilter(null);
        }
        else if (dataTag.equals("SUMMARY_DISPLAY_CHANGED_TAG")) {
            onDisplayChanged();
        }
    }

    private boolean isOperationsBuilt(Object arg) {
        if (arg != null) {
            PeriodData periodData = (PeriodData) arg;
            return periodData.isInPeriod(startDate, endDate);
        }
        return false;
    }


    /**
     * Unlike the constructor, it rereads only showSummaryChart, without the plan-hidden check.
     */
    private void onDisplayChanged() {
        showPieChart = dataModel.getWalletPreferences().showSummaryChart;
        updatePieVisibility(hasSpending());
    }

    /**
     * Stops notifications to this controller and detaches the outcomes view if it was ever
     * created.
     */
    public void detach() {
        dataModel.removeObserver(this);
        if (outcomesView != null) {
            outcomesView.detach();
        }
    }
}
