/*
 * Shows one planning year as a bar chart of four plan-completion percentages, plus a list with
 * summary rows and one row per strategy period. On attach it picks the year and starts a
 * background load. That load runs buildReports, which fills summary, yearReports and strategyRows;
 * refresh then turns these into the chart and the list adapter. Tapping a period row opens a
 * period report, reusing a freshly computed statistics object when one exists. The options menu
 * switches the year or asks to reset the cached report data.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrent;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.domain.StrategyChild;
import com.ixrivan.keepfinance.data.summary.BudgetSummary;
import com.ixrivan.keepfinance.data.summary.NamedCountEntryAlt;
import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.data.summary.StrategyRecord;
import com.ixrivan.keepfinance.data.summary.StrategyStatistics;
import com.ixrivan.keepfinance.data.summary.SummaryRow;
import com.ixrivan.keepfinance.ui.adapter.DividedEntryListAdapter;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;
import com.ixrivan.keepfinance.ui.dialogs2.StrategyPeriodReport;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.summary3.CompareVersionsTemplate;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Date;

public class PlanningYearReportFragment extends BaseEditFragment2 {

    private CompareVersionsTemplate premiumPanel;

    /**
     * Null until buildReports or rebuildSummary runs. refresh does nothing while it is null.
     */
    private BudgetSummary summary;
    /**
     * Zero means no year has been chosen; initYear then uses the current year. Package-private, so
     * other classes in this package can read or set it.
     */
    int year;
    /**
     * Holds only the reports computed by the last buildReports. Strategies served from their
     * cached totals get no entry here.
     */
    ArrayList<StrategyStatistics> yearReports;

    /**
     * Group whose year equals year, found by loadYears. buildReports and rebuildSummary walk its
     * strategies.
     */
    private StrategyGroup yearPlan;

    private RecyclerView recyclerView;
    private BarChart chart;
    com.afollestad.materialdialogs.MaterialDialog dialog;
    private final int reportKind = 1;
    private DividedEntryListAdapter adapter;
    /**
     * One record per counted strategy, in the group's order. buildAdapter adds these same objects
     * to the list it builds.
     */
    private ArrayList<StrategyRecord> strategyRows;
    /**
     * Becomes true once buildReports counts at least one strategy. refresh shows a notice when it
     * stays false.
     */
    private boolean hasStrategies;
    /**
     * Starts empty, so showYearChooser can run before loadYears and shows an empty list.
     */
    private ArrayList<StrategyGroup> years = new ArrayList<>();

    public PlanningYearReportFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.planning_year_report_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_choose_year:
                showYearChooser();
                return true;

            case R.id.menu_clean_cache:
                confirmCleanCache();
                return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.string.planning;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The chart and the recycler view are set up before refresh, because refresh writes into
        // both.
        View v = inflater.inflate(R.layout.strategy_year_report_layout, container, false);

        initPremiumPanel(v);
        initChart(v);
        setupRecyclerView(v);

        // If the background load has not finished, summary is still null and this call does
        // nothing.
        refresh();

        listener.onFragmentViewCreated(v);

        return v;
    }

    private void setupRecyclerView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.strategy_year_report_main_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Both the chart and the list are rebuilt from summary and strategyRows, so it must run after
     * buildReports or rebuildSummary.
     */
    final void refresh() {
        if (summary == null) {
            return;
        }
        updateChart();
        buildAdapter();
        // When no accepted, already started strategy exists, a one-button notice is shown with no
        // callback.
        if (!hasStrategies) {
            DialogFactory.showOptionDialog(getContext(), getString(R.string.no_plannig_yet), getString(R.string.ok), (ValueListener) null);
        }
    }

    /**
     * Builds rows in this order: total header, incomes, outcomes, invested, credits, period
     * header, then one row per strategy. A new adapter replaces the old one on each call. Only
     * strategy rows react to taps.
     */
    final void buildAdapter() {
        ArrayList<AbstractEntry> list = new ArrayList<>();
        addTotalRow(list);
        list.add(buildIncomesRow());
        list.add(buildOutcomesRow());
        list.add(buildInvestedRow());
        list.add(buildCreditsRow());
        addPeriodRows(list);
        adapter = new DividedEntryListAdapter(list);
        adapter.setListener(new SummaryRowClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Year labels follow the order of years, as returned by the last loadYears.
     */
    private void showYearChooser() {
        String[] yearsAr = new String[years.size()];
        for (int i = 0; i < years.size(); i++) {
            yearsAr[i] = String.valueOf(years.get(i).getYear());
        }
        OptionsDialogViewHolder holder = new OptionsDialogViewHolder(getContext(), dataManager, null, yearsAr);
        holder.setOptionsListener(new PlanYearListener(this, holder));
        holder.title = getString(R.string.select_year);
        holder.show();
    }

    private void confirmCleanCache() {
        ConfirmListener listener = new ConfirmListener(this);
        DialogFactory.showTwoButtonDialog(getContext(), getString(R.string.reset_cache_dynamic_report), getString(R.string.yes), getString(R.string.no), listener);
    }

    /**
     * A report computed in the last buildReports is shown as is. Otherwise, such as for a strategy
     * served from cache, a new period report is computed over the strategy's start and end dates.
     */
    void runStrategyCalc(Strategy strategy) {
        StrategyPeriodReport strategyPeriodReport;
        StrategyStatistics statistics = findReport(strategy);
        if (statistics != null) {
            strategyPeriodReport = new StrategyPeriodReport(getContext(), dataManager, statistics);
        } else {
            strategyPeriodReport = new StrategyPeriodReport(getContext(), dataManager, strategy.startAt, strategy.endAt, new ItemAddedCallback(this));
        }

        strategyPeriodReport.show();
    }

    /**
     * Linear search using isSameEntry. Returns null when the strategy has no report from the last
     * buildReports.
     */
    private StrategyStatistics findReport(Strategy strategy) {
        for (StrategyStatistics report : yearReports) {
            if (report.getStrategy().isSameEntry(strategy)) {
                return report;
            }
        }
        return null;
    }

    private void addPeriodRows(ArrayList<AbstractEntry> list) {
        list.add(new NamedCountEntryAlt(getString(R.string.by_periods), ColorUtils.getAccentColor(getContext())));
        list.addAll(strategyRows);
    }

    private void addTotalRow(ArrayList<AbstractEntry> list) {
        list.add(new NamedCountEntryAlt(getString(R.string.total), ColorUtils.getAccentColor(getContext())));
    }

    /**
     * Color and sign come from the income excess. For example, an excess of 12 gives the good
     * color and "+" before 12.0%. An excess of -5 gives the warning color, and the minus comes
     * from the number itself. The second value is the plan amount with its label.
     */
    private SummaryRow buildIncomesRow() {
        String sign = "";
        int color;
        if (summary.getFirstExcess() < 0) {
            color = ColorUtils.getWarningColor(getContext());
        } else {
            color = ColorUtils.getGoodColor(getContext());
            sign = "+";
        }


        SummaryRow row = new SummaryRow(getString(R.string.incomes), color,
                BalanceFormatter.formatAmount(summary.getFirstTotal(), summary.getCurrency()),
                formatPlan(summary.getSettings().getTotalIncome(), summary.getCurrency()),
                BalanceFormatter.formatAmount(summary.getFirstDifference(), summary.getCurrency()),
                sign + NumberHelper.formatWithDecimals(summary.getFirstExcess(), 1) + "%");
        return row;
    }

    /**
     * Outcomes are read the other way round, since spending over plan is bad. A positive excess of
     * 8 gets the warning color and is shown negated, as -8.0%. An excess of -3 gets the good color
     * and is shown as +3.0%. The difference is negated the same way.
     */
    private SummaryRow buildOutcomesRow() {
        String sign = "";
        int color;
        if (summary.getSecondExcess() > 0) {
            color = ColorUtils.getWarningColor(getContext());
        } else {
            color = ColorUtils.getGoodColor(getContext());
            sign = "+";
        }

        SummaryRow row = new SummaryRow(getString(R.string.outcomes), color,
                BalanceFormatter.formatAmount(summary.getSecondTotal(), summary.getCurrency()),
                formatPlan(summary.getSettings().getTotalOutcome(), summary.getCurrency()),
                BalanceFormatter.formatAmount(-summary.getSecondDifference(), summary.getCurrency()),
                sign + NumberHelper.formatWithDecimals(-summary.getSecondExcess(), 1) + "%");
        return row;
    }

    /**
     * Same rule as incomes: a negative excess is a warning, and zero or above gets the good color
     * and "+".
     */
    private SummaryRow buildInvestedRow() {
        String sign = "";
        int color;
        if (summary.getThirdExcess() < 0) {
            color = ColorUtils.getWarningColor(getContext());
        } else {
            color = ColorUtils.getGoodColor(getContext());
            sign = "+";
        }

        SummaryRow row = new SummaryRow(getString(R.string.invested), color,
                BalanceFormatter.formatAmount(summary.getThirdTotal(), summary.getCurrency()),
                formatPlan(summary.getSettings().getTotalDeposit(), summary.getCurrency()),
                BalanceFormatter.formatAmount(summary.getThirdDifference(), summary.getCurrency()),
                sign + NumberHelper.formatWithDecimals(summary.getThirdExcess(), 1) + "%");
        return row;
    }

    /**
     * Same rule as incomes, applied to credit payments and the planned credit total.
     */
    private SummaryRow buildCreditsRow() {
        String sign = "";
        int color;
        if (summary.getFourthExcess() < 0) {
            color = ColorUtils.getWarningColor(getContext());
        } else {
            color = ColorUtils.getGoodColor(getContext());
            sign = "+";
        }

        SummaryRow row = new SummaryRow(getString(R.string.paid_for_credits), color,
                BalanceFormatter.formatAmount(summary.getFourthTotal(), summary.getCurrency()),
                formatPlan(summary.getSettings().getTotalCredits(), summary.getCurrency()),
                BalanceFormatter.formatAmount(summary.getFourthDifference(), summary.getCurrency()),
                sign + NumberHelper.formatWithDecimals(summary.getFourthExcess(), 1) + "%");
        return row;
    }

    @Override
    public void onAttach(Context context) {
        // The year is fixed before loading, because the load picks the plan group by year.
        super.onAttach(context);
        initYear();
        // false lets cached totals of past periods be reused instead of recalculating every
        // strategy.
        loadReports(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set in onResume, so it shows the year again whenever the fragment returns.
        updateTitle();
    }

    final void loadYears() {
        // Replaces the list of year groups. If no group matches year, yearPlan keeps the value it
        // held before.
        years = dataManager.getPeriods();
        for (StrategyGroup year : years) {
            if (year.getYear() == this.year) {
                yearPlan = year;
                break;
            }
        }
    }

    /**
     * The progress indicator is shown first. The work then runs on a new thread, and the handler
     * is bound to the main looper so results can come back to the UI thread.
     */
    void loadReports(boolean forceRecalc) {
        showProgress();
        RefreshHandler handler = new RefreshHandler(this, Looper.getMainLooper());
        new Thread(new LoadTask(this, forceRecalc, handler)).start();
    }

    private void initYear() {
        if (year == 0) {
            year = DateHelper.currentYear();
        }
    }

    final void updateTitle() {
        listener.onTitleChanged(String.valueOf(year));
    }

    private String formatPlan(double plan, Currency currency) {
        return getString(R.string.plan) + " " + BalanceFormatter.formatAmount(plan, currency);
    }

    /**
     * build strategy reports for all strategies in current budget plan group
     */
    void buildReports(boolean forceRecalc) {
        // Each call starts from a fresh summary and empty lists, so a rerun never counts a
        // strategy twice.
        summary = new BudgetSummary(yearPlan);
        yearReports = new ArrayList<>();
        strategyRows = new ArrayList<>();
        hasStrategies = false;
        for (Strategy strategy : yearPlan.getStrategies()) {
            // Strategies not accepted by the user, or starting after today, are left out of both
            // the totals and the rows.
            boolean isFutureStrategy = DateHelper.isInFuture(strategy.startAt);
            boolean acceptedAndNotInFuture = strategy.isUserAccepted && !isFutureStrategy;
            if (acceptedAndNotInFuture) {
                boolean currentStrategy = DateHelper.isInRange(new Date(), strategy.startAt, strategy.endAt);
                // Recalculates when forced, when today falls inside the strategy's period, or when
                // it has no cached totals. For example, a finished, already cached month is not
                // recalculated unless forced.
                boolean recalc = forceRecalc || currentStrategy || !strategy.isCached();
                StrategyStatistics report = null;
                if (recalc) {
                    // The strategy is replaced by the one held by the new report, so the totals
                    // and the row below read the totals just cached.
                    report = dataManager.getStrategyMonthReport(strategy.startAt, strategy.endAt);
                    yearReports.add(report);
                    // Persisting here marks the strategy as cached, so later unforced loads can
                    // skip it once its period has ended.
                    persistStatistics(report);
                    strategy = report.getStrategy();
                }
                accumulate(strategy);
                addRow(strategy);
                hasStrategies = true;
            }
        }
    }

    /**
     * Rebuilds totals from the accepted, already started strategies in the group, the same ones
     * buildReports counts.
     */
    final void rebuildSummary() {
        summary = new BudgetSummary(yearPlan);
        for (Strategy strategy : yearPlan.getStrategies()) {
            if (strategy.isUserAccepted && !DateHelper.isInFuture(strategy.startAt)) {
                accumulate(strategy);
            }
        }
    }

    /**
     * Maps the four completion percentages into the record's generic fields: title is income,
     * description is outcome, reference is deposit, and comments is credits.
     */
    private StrategyRecord createRow(Strategy strategy) {
        StrategyRecord strategyRecord = new StrategyRecord();
        strategyRecord.strategy = strategy;
        strategyRecord.title = StringHelper.formatPercent(NumberHelper.truncatedPercentage(strategy.cachedTotalIncome, strategy.planTotalIncome));
        strategyRecord.description = StringHelper.formatPercent(NumberHelper.truncatedPercentage(strategy.cachedTotalOutcome, strategy.planTotalOutcome));
        // A zero deposit plan shows 0 instead of computing a percentage against zero.
        strategyRecord.reference = StringHelper.formatPercent(strategy.planTotalDeposit != 0 ? NumberHelper.truncatedPercentage(strategy.cachedTotalDeposit, strategy.planTotalDeposit) : 0);
        strategyRecord.comments = StringHelper.formatPercent(NumberHelper.truncatedPercentage(strategy.cachedTotalCredits, strategy.planTotalCredits));
        return strategyRecord;
    }

    /**
     * Needs an adapter built by buildAdapter. A known strategy's record is updated in place and
     * refreshed in the adapter. An unknown one is appended to both strategyRows and the adapter.
     */
    final void updateRow(Strategy strategy) {
        StrategyRecord toReplace = null;
        StrategyRecord replacement = createRow(strategy);
        for (StrategyRecord strategyRecord : strategyRows) {
            if (strategyRecord.strategy.isSameEntry(strategy)) {
                toReplace = strategyRecord;
                break;
            }
        }
        if (toReplace != null) {
            toReplace.title = replacement.title;
            toReplace.description = replacement.description;
            toReplace.reference = replacement.reference;
            toReplace.comments = replacement.comments;
            adapter.refreshItem(toReplace);
        } else {
            strategyRows.add(replacement);
            adapter.addItem(replacement);
        }
    }

    private void addRow(Strategy strategy) {
        StrategyRecord strategyRecord = createRow(strategy);
        strategyRows.add(strategyRecord);
    }


    /**
     * Adds the strategy's cached totals, then each budget child's cached value against its budget
     * plan. Every budget child must hold a BudgetPlanCurrent, or the cast throws.
     */
    private void accumulate(Strategy strategy) {
        summary.addTotals(strategy.cachedTotalIncome, strategy.cachedTotalOutcome, strategy.cachedTotalDeposit, strategy.cachedTotalCredits);
        for (StrategyChild child : strategy.getBudgetsStrategyChildren()) {
            BudgetPlanCurrent current = (BudgetPlanCurrent) child.child;
            summary.addToPlan(current.budgetPlan, child.cachedValue);
        }
    }


    /**
     * Totals are cached on the strategy before it is saved, so the stored strategy carries them.
     */
    void persistStatistics(StrategyStatistics report) {
        report.cacheTotals();
        dataManager.getDataManager().strategyManager.save(report.getStrategy());
    }

    private void initPremiumPanel(View v) {
        // The panel is built from two views in this layout and refreshed right away, independent
        // of the report load.
        premiumPanel = new CompareVersionsTemplate(v.findViewById(R.id.fragment_for_premium_panel), v.findViewById(R.id.fragment_for_premium_content), getContext(),
                dataManager, listener);
        premiumPanel.refresh();
    }

    private void initChart(View v) {
        chart = (BarChart) v.findViewById(R.id.strategy_year_report_chart);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setEnabled(false);
        // Granularity 1 matches the bars placed at x = 1, 2, 3 and 4.
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(ColorUtils.getSecondaryTextColor(getContext()));
        leftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        // A fixed 0 to 120 percent range with a step of 30 gives ticks at 0, 30, 60, 90 and 120.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(120f);
        leftAxis.setGranularity(30f);

        chart.getAxisRight().setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setTextSize(12f);
        legend.setTextColor(ColorUtils.getSecondaryTextColor(getContext()));
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setWordWrapEnabled(true);

        Description description = chart.getDescription();
        description.setTextColor(ColorUtils.getSecondaryTextColor(getContext()));
        description.setText(getString(R.string.implementation_plan));
        description.setEnabled(false);
    }

    /**
     * Each bar is its own data set, at x = 1 to 4, so each gets its own color and its own legend
     * label.
     */
    final void updateChart() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        entries.add(new BarEntry(1f, (float) summary.getFirstPercent()));
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ColorUtils.getDynamicProfitColor(getContext()));
        BarDataSet dataSet1 = new BarDataSet(entries, getString(R.string.earn));
        dataSet1.setColors(colors);
        dataSet1.setDrawValues(true);
        dataSet1.setValueTextSize(12f);

        entries = new ArrayList<>();
        entries.add(new BarEntry(2f, (float) summary.getSecondPercent()));
        colors = new ArrayList<>();
        colors.add(ColorUtils.getDynamicOutcomeColor(getContext()));

        BarDataSet dataSet2 = new BarDataSet(entries, getString(R.string.spend));
        dataSet2.setColors(colors);
        dataSet2.setDrawValues(true);
        dataSet2.setValueTextSize(12f);

        // The deposit bar is drawn at 0 when there is no deposit plan or its percentage is not
        // positive.
        boolean thirdCheck = summary.getSettings().getTotalDeposit() != 0 && summary.getThirdPercent() > 0;
        colors = new ArrayList<>();
        colors.add(ColorUtils.getDynamicDepositsColor(getContext()));
        entries = new ArrayList<>();
        entries.add(new BarEntry(3f, thirdCheck ? (float) summary.getThirdPercent() : 0f));

        BarDataSet dataSet3 = new BarDataSet(entries, getString(R.string.save_up));

        dataSet3.setColors(colors);
        dataSet3.setDrawValues(true);
        dataSet3.setValueTextSize(12f);

        colors = new ArrayList<>();
        colors.add(ColorUtils.getDynamicCreditsColor(getContext()));
        entries = new ArrayList<>();
        entries.add(new BarEntry(4f, (float) summary.getFourthPercent()));

        BarDataSet dataSet4 = new BarDataSet(entries, getString(R.string.pay_out));

        dataSet4.setColors(colors);
        dataSet4.setDrawValues(true);
        dataSet4.setValueTextSize(12f);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet1);
        dataSets.add(dataSet2);
        dataSets.add(dataSet3);
        dataSets.add(dataSet4);

        BarData data = new BarData(dataSets);
        data.setValueTextColor(ColorUtils.getTertiaryTextColor(getContext()));
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        // Bars 1 unit apart and 0.5 wide leave an equal gap between neighbours.
        data.setBarWidth(0.5f);
        data.setHighlightEnabled(false);
        chart.setVisibility(View.VISIBLE);

        chart.setFitBars(true);
        chart.setData(data);
        chart.invalidate();
    }


    /**
     * Skipped when the fragment has no context. The context is cast to Activity so the work can be
     * posted to its UI thread.
     */
    protected void showProgress() {
        if (getContext() != null) {
            ((Activity) getContext()).runOnUiThread(new ShowProgressRunnable(this));
        }
    }

    /**
     * Same guard as showProgress, for hiding the progress indicator.
     */
    protected void hideProgress() {
        if (getContext() != null) {
            ((Activity) getContext()).runOnUiThread(new HideProgressRunnable(this));
        }
    }

}
