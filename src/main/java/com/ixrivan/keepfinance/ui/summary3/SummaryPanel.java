/*
 * Drives a wallet summary screen. It loads income, outcome, invested and credit-paid totals for a
 * date range from the wallet data cache and shows them as coloured texts, a bar chart and a net
 * balance. It can also write them to a semicolon-separated CSV file. As an observer of the cache,
 * a range change only stores the new dates and label, and a later operations-built event covering
 * that range triggers a reload. A reload runs loadData on a worker thread, then SummaryHandler
 * calls updateBalanceTexts, updateChart and updateEmptyState on the main looper. The summary list
 * is shared between those threads, so its writer and readers synchronize on the panel.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.PeriodData;
import com.ixrivan.keepfinance.data.summary.PlanPurchaseItem;
import com.ixrivan.keepfinance.data.summary.SummaryEntry;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ChartUtils;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.common.CurrencyValueFormatter;
import com.ixrivan.keepfinance.ui.common.WalletMarkerView;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.summary2.DatePeriod;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.FileUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class SummaryPanel implements Observer {

    private Context context;
    /**
     * Package-visible so DateSelectListener can publish its tag through the same cache this panel
     * observes.
     */
    WalletDataCache dataSource;
    private View rootView;
    private TextView dateInfoText;
    private TextView incomesValueText;
    private TextView outcomesValueText;
    private TextView investedValueText;
    private TextView creditPaidValueText;
    private TextView balanceValueText;
    private BarChart barChart;
    private WalletMarkerView marker;
    /**
     * Filled by loadData in a fixed order (incomes, outcomes, invested, credit paid) that
     * updateChart relies on for colours; guarded by the panel's lock because it is rebuilt off the
     * main thread.
     */
    private ArrayList<SummaryEntry> summaryItems;
    private Date startDate;
    private Date endDate;
    /**
     * Mirrors the wallet's showSummaryChart preference, read at construction and again on
     * SUMMARY_DISPLAY_CHANGED_TAG.
     */
    private boolean barChartEnabled;
    private View emptyView;
    private View extraDivider;
    private View mainPanel;

    /**
     * Cached by the add*Item methods during loadData and read by updateBalanceTexts; they stay 0
     * until the first load completes.
     */
    private double incomesTotal;
    private double outcomesTotal;
    private double investedTotal;
    private double creditPaidTotal;

    public SummaryPanel(Context context, WalletDataCache dataSource, View rootView) {
        this.context = context;
        this.dataSource = dataSource;
        this.rootView = rootView;
        barChartEnabled = dataSource.getWalletPreferences().showSummaryChart;
        dataSource.addObserver(this);
        summaryItems = new ArrayList<>();
        // A stored range is reused only when both dates are set; otherwise the panel starts on
        // today, from the start of the day up to the current moment.
        if (UiStateHolder.reportEndDate != null && UiStateHolder.reportStartDate != null) {
            endDate = UiStateHolder.reportEndDate;
            startDate = UiStateHolder.reportStartDate;
        } else {
            endDate = new Date();
            startDate = DateHelper.startOfDay(endDate);
        }
        // Runs while summaryItems is still empty, so the first render shows zero totals and the
        // no-data view until a load arrives.
        initViews();
    }

    /**
     * Called on the worker thread started by loadInBackground; synchronized so main-thread readers
     * never see summaryItems halfway through the clear-and-refill.
     */
    final synchronized void loadData() {
        summaryItems.clear();
        PeriodData periodData = dataSource.getSummaryReport(startDate, endDate, null, false);
        // This call order fixes the items at positions 0 to 3, which updateChart's colour choice
        // depends on.
        addIncomesItem(periodData);
        addOutcomesItem(periodData);
        addInvestedItem(periodData);
        addCreditPaidItem(periodData);
    }

    /**
     * Both the preference and b must be true to show the chart and its divider; any other
     * combination hides both with GONE so they take no layout space. Before initChart has bound
     * the chart it does nothing.
     */
    private void setChartVisible(boolean b) {
        if (barChart == null) return;
        if (barChartEnabled && b) {
            barChart.setVisibility(View.VISIBLE);
            extraDivider.setVisibility(View.VISIBLE);
        } else {
            barChart.setVisibility(View.GONE);
            extraDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up a fixed bar chart with no description, legend, zoom or x-axis. Only the left axis is
     * shown, with currency labels, and a marker shows summary entries on tap. It ends with
     * updateChart, which at construction draws empty data because nothing is loaded yet.
     */
    private void initChart(View rootView) {
        extraDivider = rootView.findViewById(R.id.summary_pie_chart_extra_divider);
        barChart = rootView.findViewById(R.id.summary_bar_chart);
        barChart.getDescription().setEnabled(false);
        // Extra padding around the plot area in dp, in the order left, top, right, bottom.
        barChart.setExtraOffsets(13.0f, 12.0f, 13.0f, 4.0f);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        Legend chartLegend = barChart.getLegend();
        chartLegend.setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setEnabled(false);
        // A step of 1 matches the integer x positions updateChart gives the bars.
        xAxis.setGranularity(1.0f);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(ColorUtils.getSecondaryTextColor(context));
        leftAxis.setValueFormatter(new CurrencyValueFormatter(dataSource.getWallet().walletSettings.currency));
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        marker = new WalletMarkerView(context, R.layout.general_dynamic_marker_layout,
                dataSource.getWallet());
        marker.setChartView(barChart);
        barChart.setMarker(marker);
        updateChart();
    }

    /**
     * Builds one bar per non-zero item; x positions count up from 1 only for drawn bars, so zero
     * items leave no gap. For example, balances 500, 0, 200, 0 give bars at x=1 (500) and x=2
     * (200), coloured with the profit and deposits colours.
     */
    final synchronized void updateChart() {
        if (summaryItems == null || barChart == null) return;
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<Boolean> valueExists = new ArrayList<>();
        int i = 1;
        for (SummaryEntry item : summaryItems) {
            if (item.valueData.balance != 0) {
                values.add(new BarEntry(i, (float) item.valueData.balance));
                valueExists.add(true);
                i++;
            } else {
                valueExists.add(false);
            }
        }
        float maxValue = ChartUtils.getMaxValue(values);
        YAxis leftAxis = barChart.getAxisLeft();
        // Leaves 20% headroom above the tallest bar: a maximum of 500 puts the axis top at 600.
        // The bottom is pinned at zero.
        leftAxis.setAxisMaximum(maxValue * 1.2f);
        leftAxis.setAxisMinimum(0f);
        // Colors only for the bars that are actually drawn, in item order
        int size = valueExists.size();
        // Reading valueExists by index only works because loadData adds the four items in this
        // order; adding or reordering items would shift colours onto the wrong bars.
        if (size > 0 && valueExists.get(0))
            colors.add(ColorUtils.getDynamicProfitColor(context));
        if (size > 1 && valueExists.get(1))
            colors.add(ColorUtils.getDynamicOutcomeColor(context));
        if (size > 2 && valueExists.get(2))
            colors.add(ColorUtils.getDynamicDepositsColor(context));
        if (size > 3 && valueExists.get(3))
            colors.add(ColorUtils.getDynamicCreditsColor(context));
        BarDataSet dataSet = new BarDataSet(values, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(12f);
        BarData data = new BarData(dataSet);
        data.setValueTextColor(ColorUtils.getTertiaryTextColor(context));
        data.setBarWidth(0.5f);
        // The marker gets its own list, zero-balance items included, so a later clear of
        // summaryItems does not empty the list it reads.
        marker.entries = new ArrayList<>(summaryItems);
        barChart.setData(data);
        barChart.invalidate();
    }

    /**
     * Added fourth by loadData, so it pairs with the credits colour at index 3. Each add*Item
     * method stores its total for updateBalanceTexts and appends an entry carrying the matching
     * label, icon, colour and wallet currency.
     */
    private void addCreditPaidItem(PeriodData periodData) {
        creditPaidTotal = periodData.credits.getTotalBalance().balance;
        PlanPurchaseItem paidForCreditsItem = new PlanPurchaseItem();
        paidForCreditsItem.name = context.getString(R.string.paid_for_credits);
        paidForCreditsItem.icon = "ic_sign";
        paidForCreditsItem.color = ColorUtils.getDynamicCreditsColor(context);
        paidForCreditsItem.balance = creditPaidTotal;
        paidForCreditsItem.currency = dataSource.getWallet().walletSettings.currency;
        summaryItems.add(new SummaryEntry(paidForCreditsItem));
    }

    /**
     * Added third, matching the deposits colour at index 2 in updateChart.
     */
    private void addInvestedItem(PeriodData periodData) {
        investedTotal = periodData.deposits.getTotalBalance().balance;
        PlanPurchaseItem investedItem = new PlanPurchaseItem();
        investedItem.name = context.getString(R.string.invested);
        investedItem.icon = "ic_safe_box";
        investedItem.color = ColorUtils.getDynamicDepositsColor(context);
        investedItem.balance = investedTotal;
        investedItem.currency = dataSource.getWallet().walletSettings.currency;
        summaryItems.add(new SummaryEntry(investedItem));
    }

    /**
     * Added second, matching the outcome colour at index 1 in updateChart.
     */
    private void addOutcomesItem(PeriodData periodData) {
        outcomesTotal = periodData.outcomes.getTotalBalance().balance;
        PlanPurchaseItem outcomesItem = new PlanPurchaseItem();
        outcomesItem.name = context.getString(R.string.outcomes);
        outcomesItem.icon = "ic_graph_down";
        outcomesItem.color = ColorUtils.getDynamicOutcomeColor(context);
        outcomesItem.balance = outcomesTotal;
        outcomesItem.currency = dataSource.getWallet().walletSettings.currency;
        summaryItems.add(new SummaryEntry(outcomesItem));
    }

    /**
     * Added first, matching the profit colour at index 0 in updateChart.
     */
    private void addIncomesItem(PeriodData periodData) {
        incomesTotal = periodData.incomes.getTotalBalance().balance;
        PlanPurchaseItem item = new PlanPurchaseItem();
        item.name = context.getString(R.string.incomes);
        item.icon = "ic_graph_up";
        item.color = ColorUtils.getDynamicProfitColor(context);
        item.balance = incomesTotal;
        item.currency = dataSource.getWallet().walletSettings.currency;
        summaryItems.add(new SummaryEntry(item));
    }

    /**
     * Not synchronized; it reads only the four cached totals and runs on the main thread, from
     * initViews and from SummaryHandler after a load. Each amount takes its category colour so the
     * texts match the chart bars.
     */
    final void updateBalanceTexts(){
        String formattedIncomes = BalanceFormatter.formatAmount(incomesTotal, dataSource.getWallet().walletSettings.currency);
        incomesValueText.setText(formattedIncomes);
        incomesValueText.setTextColor(ColorUtils.getDynamicProfitColor(context));
        String formattedOutcomes = BalanceFormatter.formatAmount(outcomesTotal, dataSource.getWallet().walletSettings.currency);
        outcomesValueText.setText(formattedOutcomes);
        outcomesValueText.setTextColor(ColorUtils.getDynamicOutcomeColor(context));
        String formattedInvested = BalanceFormatter.formatAmount(investedTotal, dataSource.getWallet().walletSettings.currency);
        investedValueText.setText(formattedInvested);
        investedValueText.setTextColor(ColorUtils.getDynamicDepositsColor(context));
        String formattedCreditPaid = BalanceFormatter.formatAmount(creditPaidTotal, dataSource.getWallet().walletSettings.currency);
        creditPaidValueText.setText(formattedCreditPaid);
        creditPaidValueText.setTextColor(ColorUtils.getDynamicCreditsColor(context));
        updateBalanceDifference();
    }

    /**
     * The net balance counts only incomes minus outcomes; invested and credit-paid totals are left
     * out. A positive result such as 1200 − 800 = 400 gets a "+" prefix and the profit colour.
     * Zero or a negative result keeps the formatter's text and takes the outcome colour.
     */
    private void updateBalanceDifference() {
        double difference = incomesTotal - outcomesTotal;
        String formattedDifference = BalanceFormatter.formatAmount(difference, dataSource.getWallet().walletSettings.currency);
        int color;
        if (difference > 0) {
            color = ColorUtils.getDynamicProfitColor(context);
            formattedDifference = "+" + formattedDifference;
        } else {
            color = ColorUtils.getDynamicOutcomeColor(context);
        }
        balanceValueText.setText(formattedDifference);
        balanceValueText.setTextColor(color);
    }

    /**
     * The text and panel views must be bound before the last three calls. initChart must also come
     * before updateEmptyState, whose setChartVisible needs the chart.
     */
    private void initViews() {
        emptyView = rootView.findViewById(R.id.base_list_fragment_items_no_data_txt);
        incomesValueText = rootView.findViewById(R.id.summary_balance_incomes_value);
        outcomesValueText = rootView.findViewById(R.id.summary_balance_outcomes_value);
        investedValueText = rootView.findViewById(R.id.summary_balance_invested_value);
        creditPaidValueText = rootView.findViewById(R.id.summary_balance_credit_paid_value);
        balanceValueText = rootView.findViewById(R.id.summary_balance_saldo_value);
        mainPanel = rootView.findViewById(R.id.summary_balance_main_panel);
        initDateInfo(rootView);
        initChart(rootView);
        updateBalanceTexts();
        updateEmptyState();
    }

    // Builds the summary off the main thread, then refreshes the views on it
    private void loadInBackground() {
        // A new handler on the main looper for each load, so view updates run on the UI thread
        // whichever thread delivered the event. Overlapping loads each get their own thread, and
        // the panel lock serializes their loadData calls.
        SummaryHandler handler = new SummaryHandler(this, Looper.getMainLooper());
        new Thread(new SummaryLoadTask(this, handler)).start();
    }

    /**
     * Shows the no-data view and hides the main panel and chart when no item has a value, and does
     * the reverse otherwise. The main panel may be missing from the layout, hence the null checks.
     */
    final void updateEmptyState() {
        if (!hasItemValues()) {
            emptyView.setVisibility(View.VISIBLE);
            if (mainPanel != null) mainPanel.setVisibility(View.GONE);
            setChartVisible(false);
        } else {
            emptyView.setVisibility(View.GONE);
            if (mainPanel != null) mainPanel.setVisibility(View.VISIBLE);
            setChartVisible(true);
        }
    }

    /**
     * The loop stops as soon as the running sum is non-zero, so the result is true exactly when
     * some NameIconBalanceValue item has a non-zero balance, and values cannot cancel out. For
     * example, balances 0, -50, 50 stop after -50 and return true. Other kinds are ignored, and an
     * empty list gives false.
     */
    private synchronized boolean hasItemValues() {
        if (summaryItems == null || summaryItems.size() == 0) return false;
        double totalValue = 0;
        for (SummaryEntry item : summaryItems) {
            if (totalValue != 0) break;
            if (item.kind == SummaryEntry.EntryKind.NameIconBalanceValue)
                totalValue += item.valueData.balance;
        }
        return totalValue != 0;
    }

    /**
     * The label starts as UiStateHolder.reportPeriodText, and onChanged replaces it on each range
     * change.
     */
    private void initDateInfo(View rootView) {
        dateInfoText = rootView.findViewById(R.id.date_picker_selected_info);
        dateInfoText.setText(UiStateHolder.reportPeriodText);
        // The tap publishes a date-selection request through the cache rather than opening
        // anything here.
        dateInfoText.setOnClickListener(new DateSelectListener(this));
    }

    @Override
    public void onChanged(String tag, Object param) {
        if (tag.equals("SUMMARY_REPORT_DATE_RANGE_CHANGED")) {
            // Only the dates and label change here; the totals are not reloaded until an
            // operations-built event covering the new range arrives.
            DatePeriod period = (DatePeriod) param;
            startDate = period.from;
            endDate = period.to;
            dateInfoText.setText(period.label);
        } else if (tag.equals("SUMMARY_REPORT_OPERATIONS_BUILT_TAG")) {
            if (hasOperationsInRange(param))
                loadInBackground();
        } else if (tag.equals("SUMMARY_DISPLAY_CHANGED_TAG"))
            onDisplayChanged();
    }

    /**
     * A null param counts as out of range, so no reload starts.
     */
    private boolean hasOperationsInRange(Object param) {
        if (param != null) {
            PeriodData periodData = (PeriodData) param;
            return periodData.isInPeriod(startDate, endDate);
        }
        return false;
    }

    private void onDisplayChanged() {
        // Re-reads the preference and applies it at once, keeping the chart hidden when there is
        // nothing to show.
        barChartEnabled = dataSource.getWalletPreferences().showSummaryChart;
        setChartVisible(hasItemValues());
    }

    /**
     * Undoes the registration made in the constructor; until then the cache can keep calling
     * onChanged.
     */
    public void unsubscribe() {
        dataSource.removeObserver(this);
    }

    /**
     * Writes whatever summary was last loaded to a new file in the export folder, named from the
     * summary label plus a timestamp. A dialog reports the result: false when the folder is
     * missing or writing fails, true with the file path shown otherwise. Synchronized so a
     * background loadData cannot refill summaryItems mid-write.
     */
    public synchronized boolean exportCsv() {
        File file = FileUtils.getExportFolder();
        if (file == null) {
            DialogFactory.showOptionDialog(context,
                    context.getString(R.string.cant_create_export_folder),
                    context.getString(R.string.ok), (ValueListener) null);
            return false;
        }
        String fileName = file + "/" + context.getString(R.string.summary) + "_" +
                DateHelper.formatDateTimeDashed(new Date()) + ".csv";
        File csvFile = new File(fileName);
        FileWriter fileWriter = null;
        try {
            csvFile.createNewFile();
            fileWriter = new FileWriter(csvFile);
            // Header block: the report-period title, the from and to dates, a blank row, the
            // currency name in the third column and another blank row, all padded with semicolons.
            fileWriter.append(context.getString(R.string.report_period));
            fileWriter.append(";");
            fileWriter.append(";");
            fileWriter.append(";");
            fileWriter.append("\n");
            fileWriter.append(context.getString(R.string.from));
            fileWriter.append(";");
            fileWriter.append(DateHelper.formatDateLocal(startDate));
            fileWriter.append(";");
            fileWriter.append(";");
            fileWriter.append("\n");
            fileWriter.append(context.getString(R.string.to));
            fileWriter.append(";");
            fileWriter.append(DateHelper.formatDateLocal(endDate));
            fileWriter.append(";");
            fileWriter.append(";");
            fileWriter.append("\n");
            fileWriter.append(";");
            fileWriter.append(";");
            fileWriter.append(";");
            fileWriter.append("\n");
            fileWriter.append(context.getString(R.string.currency));
            fileWriter.append(";");
            fileWriter.append(";");
            fileWriter.append(dataSource.getWallet().walletSettings.currency.translatedName);
            fileWriter.append(";");
            fileWriter.append("\n");
            fileWriter.append(";");
            fileWriter.append(";");
            fileWriter.append(";");
            fileWriter.append("\n");
            // Value and account rows hold the name and formatted balance, and header rows the name
            // alone. Total rows put the localized total label first and the entry's name in the
            // second column.
            for (SummaryEntry entry : summaryItems) {
                switch (entry.kind) {
                    case NameIconBalanceValue: {
                        fileWriter.append(entry.getName());
                        fileWriter.append(";");
                        fileWriter.append(entry.getFormattedBalance());
                        fileWriter.append(";");
                        fileWriter.append("\n");
                        break;
                    }
                    case Header: {
                        fileWriter.append(entry.getName());
                        fileWriter.append(";");
                        fileWriter.append(";");
                        fileWriter.append("\n");
                        break;
                    }
                    case AccountInfo: {
                        fileWriter.append(entry.getName());
                        fileWriter.append(";");
                        fileWriter.append(entry.getFormattedBalance());
                        fileWriter.append(";");
                        fileWriter.append("\n");
                        break;
                    }
                    case Total: {
                        fileWriter.append(context.getString(R.string.total));
                        fileWriter.append(";");
                        fileWriter.append(entry.getName());
                        fileWriter.append(";");
                        fileWriter.append("\n");
                        break;
                    }
                }
            }
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {
            // On any failure the error is logged and the writer closed if it was opened. A partly
            // written file is left on disk.
            FileLogger.logException(e);
            if (fileWriter != null) {
                try { fileWriter.close(); } catch (IOException ignored) { }
            }
            DialogFactory.showOptionDialog(context,
                    context.getString(R.string.cant_save_report_csv),
                    context.getString(R.string.ok), (ValueListener) null);
            return false;
        }
        DialogFactory.showMessageDialog(context,
                context.getString(R.string.report_saved), fileName,
                context.getString(R.string.ok));
        return true;
    }

}
