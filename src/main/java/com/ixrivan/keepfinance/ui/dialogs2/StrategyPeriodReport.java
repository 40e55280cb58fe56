/*
 * Shows a dialog that compares one period of a finance strategy's plan with what actually
 * happened. show() builds the dialog at once when statistics were passed in. Otherwise it puts up
 * a progress dialog and starts a ResultLoader thread, paired with a ResultHandler bound to the
 * main looper. showReportDialog inflates the content, binds the chart and list, fills them from
 * periodData and dismisses any progress dialog. Purchase rows carry their StrategyPlanPurchase,
 * and showPurchaseDialog and the package-private mark methods let the listener classes toggle and
 * save a purchase and refresh that single row through the shared adapter.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.StrategyChild;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.data.domain.enums.BudgetPlanKindEnum;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.data.summary.NameColorEntry;
import com.ixrivan.keepfinance.data.summary.NamedCountEntry;
import com.ixrivan.keepfinance.data.summary.NamedCountEntryAlt;
import com.ixrivan.keepfinance.data.summary.NamedCurrencyEntry;
import com.ixrivan.keepfinance.data.summary.StrategyAmounts;
import com.ixrivan.keepfinance.data.summary.StrategyStatistics;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.EntryListAdapter;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.callbacks.ResultListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.holder.IconBalanceTwoDescriptionViewHolder;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.Date;

/**
 * Report on a finance strategy for one period: a plan/fact chart,
 * available funds, budgets, purchases and details per category.
 * Purchases in the list can be marked as bought or not bought.
 */
public class StrategyPeriodReport {
    /**
     * Statistics every list and chart builder reads. The first constructor supplies them and the
     * second leaves them null, so none of the builders may run before this is set.
     */
    StrategyStatistics periodData;
    /**
     * Set only by the constructor that defers loading; the builders below read periodData, not
     * these dates.
     */
    Date startDate, endDate;
    Context context;
    WalletDataCache dataStore;

    /**
     * Created only on the background path and null otherwise, which is why showReportDialog checks
     * it before dismissing.
     */
    private com.afollestad.materialdialogs.MaterialDialog progressDialog;
    private TextView dateLabel;
    private BarChart planFactChart;
    private RecyclerView infoList;
    /**
     * Assigned in populateList. markPurchased and markNotPurchased refresh rows through it, so
     * they can only work after the content view has been built.
     */
    private EntryListAdapter adapter;

    /**
     * Set only by the second constructor; it stays null when statistics are given directly.
     */
    ResultListener<StrategyStatistics> callback;


    /**
     * Use this constructor when statistics are already computed: show() then skips background work
     * and opens the dialog straight away.
     */
    public StrategyPeriodReport(Context ctx, WalletDataCache ds, StrategyStatistics periodData) {
        this.context = ctx;
        this.dataStore = ds;
        this.periodData = periodData;
    }

    /**
     * Leaves periodData null, so show() takes the background-loading path.
     */
    public StrategyPeriodReport(Context ctx, WalletDataCache ds, Date start, Date end, ResultListener<StrategyStatistics> cb) {
        this.context = ctx;
        this.dataStore = ds;
        this.startDate = start;
        this.endDate = end;
        this.callback = cb;
    }

    /**
     * A null periodData is the only signal that data still has to be built.
     */
    public void show() {
        if (periodData == null)
            buildInBackground();
        else
            showReportDialog();
    }

    /**
     * bindViews must run before fillContent, because fillContent writes to dateLabel and
     * planFactChart, which are looked up there. The view is inflated without a parent because it
     * becomes the dialog's custom view.
     */
    private View createContentView() {
        View v = LayoutInflater.from(context).inflate(R.layout.strategy_period_report_content, null, false);
        bindViews(v);
        fillContent();
        return v;
    }

    /**
     * Besides finding views, this also configures the chart and builds the whole list, so the list
     * exists before the date label and chart data are filled.
     */
    private void bindViews(View v) {
        dateLabel = v.findViewById(R.id.strategy_period_report_date_label);
        planFactChart = v.findViewById(R.id.strategy_period_report_plan_fact_chart);
        infoList = v.findViewById(R.id.strategy_period_report_info_list);

        LinearLayoutManager lm = new LinearLayoutManager(context);
        infoList.setLayoutManager(lm);

        configureChart();
        populateList();
    }

    private void fillContent() {
        updateDateLabel();
        loadChartData();
    }

    /**
     * Fixed row order: four totals rows (incomes, outcomes, invested, credits), then available
     * funds, budgets, purchases, income per category, deposits and credits. Sections whose data is
     * null or empty add nothing, except purchases, which add a hint row instead.
     */
    private void populateList() {
        ArrayList<AbstractEntry> items = new ArrayList<>();

        items.add(createIncomesEntry());
        items.add(createOutcomesEntry());
        items.add(createInvestedEntry());
        items.add(createCreditsEntry());
        addAvailableFunds(items);
        addBudgets(items);
        addPurchases(items);
        addProfits(items);
        addDeposits(items);
        addCredits(items);

        adapter = new EntryListAdapter(items);
        // The listener receives this report so it can call back into showPurchaseDialog and the
        // mark methods.
        adapter.setListener(new PurchaseEntryClickListener(this));
        infoList.setAdapter(adapter);
    }

    /**
     * Builds a preview row for the purchase and passes it with the resource action labels to an
     * OptionsDialogViewHolder. The preview status lacks the "(edit)" suffix the list rows use. ent
     * is the list row itself, passed on so the choice listener can update that row in place.
     */
    void showPurchaseDialog(final NamedCurrencyEntry ent, final StrategyPlanPurchase p) {
        String[] actions = context.getResources().getStringArray(R.array.plan_month_purchase_buy_dialog_actions);
        NamedCurrencyEntry purchaseState = new NamedCurrencyEntry(p.getName(), p.getIcon(), p.getColor(),
                BalanceFormatter.formatAmount(p.getBalance(), p.getCurrency()),
                p.isBought ? context.getString(R.string.purchased_lower_case) : context.getString(R.string.not_purchased_lower_case),
                null,
                p.isBought ? ColorUtils.getGoodColor(context) : ColorUtils.getSecondaryTextColor(context));

        View ivb = LayoutInflater.from(context).inflate(R.layout.icon_balance_two_description_item_layout, null, false);
        IconBalanceTwoDescriptionViewHolder v = new IconBalanceTwoDescriptionViewHolder(ivb);
        v.bind(purchaseState);

        OptionsDialogViewHolder dialogViewHolder = new OptionsDialogViewHolder(context, dataStore, v, actions);
        dialogViewHolder.setOptionsListener(new PurchaseChoiceListener(this, dialogViewHolder, ent, p));
        dialogViewHolder.show();
    }

    /**
     * Because isBought is set to true just before, the ternaries always take the purchased branch.
     * They rebuild the same text and colour addPurchases would, so the refreshed row matches a
     * freshly built list. ent.position carries the status colour.
     */
    void markPurchased(NamedCurrencyEntry ent, StrategyPlanPurchase p) {
        p.isBought = true;
        // The purchase is saved before the row changes, so the list shows the state that was just
        // persisted.
        dataStore.getDataManager().strategyManager.savePurchase(p);
        ent.description = p.isBought ? context.getString(R.string.purchased_lower_case) + " (" + context.getString(R.string.edit) + ")" :
                context.getString(R.string.not_purchased_lower_case) + " (" + context.getString(R.string.edit) + ")";
        ent.position = p.isBought ? ColorUtils.getGoodColor(context) : ColorUtils.getSecondaryTextColor(context);
        adapter.refreshItem(ent);
    }

    /**
     * Mirror of markPurchased: with isBought forced to false, the row always gets the
     * not-purchased text and the secondary text colour.
     */
    void markNotPurchased(NamedCurrencyEntry ent, StrategyPlanPurchase p) {
        p.isBought = false;
        dataStore.getDataManager().strategyManager.savePurchase(p);
        ent.description = p.isBought ? context.getString(R.string.purchased_lower_case) + " (" + context.getString(R.string.edit) + ")" :
                context.getString(R.string.not_purchased_lower_case) + " (" + context.getString(R.string.edit) + ")";
        ent.position = p.isBought ? ColorUtils.getGoodColor(context) : ColorUtils.getSecondaryTextColor(context);
        adapter.refreshItem(ent);
    }

    /**
     * Adds a header, then one row per filled deposit child: the actual amount from
     * getAccountAmount, the plan from the child's balance, and balanceText of plan minus fact.
     * Example: plan 1000 and fact 400 give "still 600"; fact 1200 gives a gap of -200, shown as
     * "+200".
     */
    private void addDeposits(ArrayList<AbstractEntry> items) {
        ArrayList<StrategyChild> dep = periodData.getStrategy().getDepositsStrategyChildren();

        if (dep == null || dep.isEmpty())
            return;

        items.add(new NamedCountEntryAlt(
                context.getString(R.string.invested),
                ColorUtils.getAccentColor(context)
        ));

        for (StrategyChild sc : dep) {
            // Children that are not raw-filled get no row, though the header is still added when
            // every child is skipped.
            if (!sc.isRawFilled())
                continue;
            // Assumes every filled deposit child wraps an Account; any other type would throw
            // ClassCastException here.
            Account account = (Account) sc.child;
            double earnedAmount = periodData.getAccountAmount(account);
            double leftAmount = sc.getBalance();
            items.add(new NamedCurrencyEntry(
                            account.name,
                            account.icon,
                            account.color,
                            BalanceFormatter.formatAmount(earnedAmount, periodData.getStrategy().getCurrency()),
                            planText(leftAmount, periodData.getStrategy().getCurrency()),
                            balanceText(leftAmount - earnedAmount, periodData.getStrategy().getCurrency()),
                            0
                    )
            );
        }
    }

    /**
     * Same layout and arithmetic as addDeposits, applied to credit children under the
     * paid-for-credits header.
     */
    private void addCredits(ArrayList<AbstractEntry> items) {
        ArrayList<StrategyChild> credits = periodData.getStrategy().getCreditsStrategyChildren();

        if (credits == null || credits.isEmpty())
            return;

        items.add(new NamedCountEntryAlt(
                context.getString(R.string.paid_for_credits),
                ColorUtils.getAccentColor(context)
        ));

        for (StrategyChild sc : credits) {
            if (!sc.isRawFilled())
                continue;

            Account account = (Account) sc.child;
            double earnedAmount = periodData.getAccountAmount(account);
            double leftAmount = sc.getBalance();
            items.add(new NamedCurrencyEntry(
                            account.name,
                            account.icon,
                            account.color,
                            BalanceFormatter.formatAmount(earnedAmount, periodData.getStrategy().getCurrency()),
                            planText(leftAmount, periodData.getStrategy().getCurrency()),
                            balanceText(leftAmount - earnedAmount, periodData.getStrategy().getCurrency()),
                            0
                    )
            );
        }
    }

    /**
     * Same pattern for income categories: the child must be a Profit, and the actual figure comes
     * from getProfitIncome instead of an account amount.
     */
    private void addProfits(ArrayList<AbstractEntry> items) {
        ArrayList<StrategyChild> profits = periodData.getStrategy().getProfitsStrategyChildren();

        if (profits == null || profits.isEmpty())
            return;

        items.add(new NamedCountEntryAlt(
                context.getString(R.string.income_by_category),
                ColorUtils.getAccentColor(context)
        ));

        for (StrategyChild sc : profits) {
            if (!sc.isRawFilled())
                continue;

            Profit account = (Profit) sc.child;
            double earnedAmount = periodData.getProfitIncome(account);
            double leftAmount = sc.getBalance();
            items.add(new NamedCurrencyEntry(
                            account.name,
                            account.icon,
                            account.color,
                            BalanceFormatter.formatAmount(earnedAmount, periodData.getStrategy().getCurrency()),
                            planText(leftAmount, periodData.getStrategy().getCurrency()),
                            balanceText(leftAmount - earnedAmount, periodData.getStrategy().getCurrency()),
                            0
                    )
            );
        }
    }

    /**
     * Needs both hasBudget() and a non-empty plan list before it adds the header. Only plans of
     * kind User get rows. The third text uses remainText, so overspending keeps its minus sign
     * instead of turning into "+".
     */
    private void addBudgets(ArrayList<AbstractEntry> items) {
        if (!periodData.getPlanResults().hasBudget())
            return;

        ArrayList<BudgetPlanState> budgets = periodData.getPlanResults().getPlans();

        if (budgets == null || budgets.isEmpty())
            return;

        items.add(new NamedCountEntryAlt(
                context.getString(R.string.expense_budgets),
                ColorUtils.getAccentColor(context)
        ));

        for (BudgetPlanState ps : budgets) {
            if (ps.budgetPlanCurrent.budgetPlan.planKind != BudgetPlanKindEnum.User)
                continue;

            items.add(new NamedCurrencyEntry(
                            ps.budgetPlanCurrent.budgetPlan.name,
                            ps.budgetPlanCurrent.budgetPlan.icon,
                            ps.budgetPlanCurrent.budgetPlan.color,
                            BalanceFormatter.formatAmount(ps.monthSpent, ps.budgetPlanCurrent.budgetPlan.getCurrency()),
                            planText(ps.budgetPlanCurrent.currentMonthPlan, ps.budgetPlanCurrent.budgetPlan.getCurrency()),
                            remainText(ps.monthLeft(), ps.budgetPlanCurrent.budgetPlan.getCurrency()),
                            0
                    )
            );
        }
    }

    /**
     * Adds the header, a row pairing the amount still to spend (getLoss) with the available total,
     * and a secondary line built from the resource format with two arguments: base amount on
     * accounts first, planned gain second.
     */
    private void addAvailableFunds(ArrayList<AbstractEntry> items) {
        items.add(new NamedCountEntryAlt(
                context.getString(R.string.available_funds),
                ColorUtils.getAccentColor(context)
        ));

        StrategyAmounts ss = periodData.buildSummary();
        NameColorEntry ge = new NameColorEntry(
                context.getString(R.string.still_spend),
                ColorUtils.getPrimaryTextColor(context),
                BalanceFormatter.formatAmount(ss.getLoss(), periodData.getCurrency()),
                context.getString(R.string.available),
                BalanceFormatter.formatAmount(ss.getTotal(), periodData.getCurrency())
        );
        ge.archived = true;
        items.add(ge);

        String summary = String.format(
                context.getString(R.string.on_accounts_plus_plan_income),
                BalanceFormatter.formatAmount(ss.getBaseAmount(), periodData.getCurrency()),
                BalanceFormatter.formatAmount(ss.getGain(), periodData.getCurrency())
        );
        items.add(new NamedCountEntry(summary, ColorUtils.getSecondaryTextColor(context)));
    }

    /**
     * Shows actual income, the planned income and the income gap in balanceText form, so a
     * negative gap (above plan) reads as "+amount". The next three builders follow the same shape
     * for outcomes, deposits and credits.
     */
    private NameColorEntry createIncomesEntry() {
        String inc = BalanceFormatter.formatAmount(periodData.getIncomeFact(), periodData.getCurrency());
        NameColorEntry ie = new NameColorEntry(
                context.getString(R.string.incomes),
                ColorUtils.getDynamicProfitColor(context),
                inc,
                planText(periodData.getPlanIncome(), periodData.getCurrency()),
                balanceText(periodData.getIncomeGap(), periodData.getCurrency())
        );
        ie.archived = true;
        return ie;
    }

    private NameColorEntry createOutcomesEntry() {
        String out = BalanceFormatter.formatAmount(periodData.getOutcomeFact(), periodData.getCurrency());
        NameColorEntry oe = new NameColorEntry(
                context.getString(R.string.outcomes),
                ColorUtils.getDynamicOutcomeColor(context),
                out,
                planText(periodData.getPlanOutcome(), periodData.getCurrency()),
                balanceText(periodData.getOutcomeGap(), periodData.getCurrency())
        );
        oe.archived = true;
        return oe;
    }

    private NameColorEntry createInvestedEntry() {
        String inv = BalanceFormatter.formatAmount(periodData.getDepositFact(), periodData.getCurrency());
        NameColorEntry de = new NameColorEntry(
                context.getString(R.string.invested),
                ColorUtils.getDynamicDepositsColor(context),
                inv,
                planText(periodData.getPlanDeposit(), periodData.getCurrency()),
                balanceText(periodData.getDepositGap(), periodData.getCurrency())
        );
        de.archived = true;
        return de;
    }

    private NameColorEntry createCreditsEntry() {
        String credits = BalanceFormatter.formatAmount(periodData.getCreditFact(), periodData.getCurrency());
        NameColorEntry ce = new NameColorEntry(
                context.getString(R.string.paid_for_credits),
                ColorUtils.getDynamicCreditsColor(context),
                credits,
                planText(periodData.getPlanCredits(), periodData.getCurrency()),
                balanceText(periodData.getCreditGap(), periodData.getCurrency())
        );
        ce.archived = true;
        return ce;
    }

    /**
     * With no purchases, only a hint row is added and no header. Otherwise each purchase gets a
     * row whose status text ends in "(edit)" and whose colour marks it as bought or not.
     */
    private void addPurchases(ArrayList<AbstractEntry> items) {
        ArrayList<StrategyPlanPurchase> purchases = periodData.getPlanPurchases();
        if (purchases == null || purchases.isEmpty()) {
            items.add(new NamedCountEntry(
                    context.getString(R.string.purchases_not_planned_edit),
                    ColorUtils.getSecondaryTextColor(context)));
            return;
        }

        items.add(new NamedCountEntryAlt(
                context.getString(R.string.purchases),
                ColorUtils.getAccentColor(context)
        ));

        for (StrategyPlanPurchase p : purchases) {
            NamedCurrencyEntry ne = new NamedCurrencyEntry(
                    p.getName(),
                    p.getIcon(),
                    p.getColor(),
                    BalanceFormatter.formatAmount(p.getBalance(), p.getCurrency()),
                    p.isBought ? context.getString(R.string.purchased_lower_case) + " (" + context.getString(R.string.edit) + ")" :
                            context.getString(R.string.not_purchased_lower_case) + " (" + context.getString(R.string.edit) + ")",
                    null,
                    p.isBought ? ColorUtils.getGoodColor(context) : ColorUtils.getSecondaryTextColor(context)
            );
            // The tag lets the click listener get back the purchase behind a tapped row.
            ne.tag = p;
            ne.selected = true;
            items.add(ne);
        }
    }

    /**
     * Example: amount 500 gives the localized "plan" word, a space, then 500 formatted in the
     * given currency.
     */
    private String planText(double amount, Currency curr) {
        return context.getString(R.string.plan) + " " + BalanceFormatter.formatAmount(amount, curr);
    }

    /**
     * A non-negative amount is still to go, for example 250 gives "still 250". A negative amount
     * is an excess, shown as its absolute value with a plus sign: -80 gives "+80".
     */
    private String balanceText(double amount, Currency curr) {
        if (amount >= 0)
            return context.getString(R.string.still_low_case) + " " + BalanceFormatter.formatAmount(amount, curr);
        else
            return "+" + BalanceFormatter.formatAmount(-amount, curr);
    }

    /**
     * Unlike balanceText, a negative amount is passed to the formatter unchanged, so -50 keeps its
     * sign.
     */
    private String remainText(double amount, Currency curr) {
        if (amount >= 0)
            return context.getString(R.string.still_low_case) + " " + BalanceFormatter.formatAmount(amount, curr);
        else
            return BalanceFormatter.formatAmount(amount, curr);
    }

    private void updateDateLabel() {
        dateLabel.setText(periodData.getStrategy().getPeriodDescription());
    }

    /**
     * Zoom and scaling are off and the x axis is hidden, since the legend names the bars. The left
     * axis shows percentages fixed from 0 to 120 in steps of 30, leaving headroom above 100
     * percent. The description text is set but disabled, so it is not drawn.
     */
    private void configureChart() {
        planFactChart.setPinchZoom(false);
        planFactChart.setScaleEnabled(false);

        com.github.mikephil.charting.components.XAxis xAxis = planFactChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setEnabled(false);
        xAxis.setGranularity(1f);
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);

        com.github.mikephil.charting.components.YAxis yAxis = planFactChart.getAxisLeft();
        yAxis.setDrawGridLines(false);
        yAxis.setDrawZeroLine(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setTextColor(ColorUtils.getSecondaryTextColor(context));
        yAxis.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(120f);
        yAxis.setGranularity(30f);

        planFactChart.getAxisRight().setEnabled(false);

        com.github.mikephil.charting.components.Legend legend = planFactChart.getLegend();
        legend.setTextSize(12f);
        legend.setTextColor(ColorUtils.getSecondaryTextColor(context));
        legend.setOrientation(com.github.mikephil.charting.components.Legend.LegendOrientation.HORIZONTAL);
        legend.setHorizontalAlignment(com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.BOTTOM);
        legend.setWordWrapEnabled(true);

        com.github.mikephil.charting.components.Description desc = planFactChart.getDescription();
        desc.setTextColor(ColorUtils.getSecondaryTextColor(context));
        desc.setText(context.getString(R.string.implementation_plan));
        desc.setEnabled(false);
    }

    /**
     * Example: -5 gives 0, and 37.5 is returned unchanged.
     */
    private float clampNonNegative(float v) {
        return v < 0f ? 0f : v;
    }

    /**
     * Builds four datasets with one bar each, at x = 1 to 4: income, spending, saving and credit
     * payment. Separate sets give each bar its own colour and legend label. Each value is a
     * completion percentage clamped at zero.
     */
    private void loadChartData() {
        ArrayList<com.github.mikephil.charting.data.BarEntry> incValues = new ArrayList<>();
        incValues.add(new com.github.mikephil.charting.data.BarEntry(1f,
                clampNonNegative((float) periodData.getIncomeCompletion())));

        ArrayList<Integer> incColors = new ArrayList<>();
        incColors.add(ColorUtils.getDynamicProfitColor(context));

        com.github.mikephil.charting.data.BarDataSet incSet = new com.github.mikephil.charting.data.BarDataSet(incValues, context.getString(R.string.earn));
        incSet.setColors(incColors);
        incSet.setDrawValues(true);
        incSet.setValueTextSize(12f);

        ArrayList<com.github.mikephil.charting.data.BarEntry> outValues = new ArrayList<>();
        outValues.add(new com.github.mikephil.charting.data.BarEntry(2f,
                clampNonNegative((float) periodData.getOutcomeCompletion())));

        ArrayList<Integer> outColors = new ArrayList<>();
        outColors.add(ColorUtils.getDynamicOutcomeColor(context));

        com.github.mikephil.charting.data.BarDataSet outSet = new com.github.mikephil.charting.data.BarDataSet(outValues, context.getString(R.string.spend));
        outSet.setColors(outColors);
        outSet.setDrawValues(true);
        outSet.setValueTextSize(12f);

        ArrayList<com.github.mikephil.charting.data.BarEntry> depValues = new ArrayList<>();
        depValues.add(new com.github.mikephil.charting.data.BarEntry(3f,
                clampNonNegative((float) periodData.getDepositCompletion())));

        ArrayList<Integer> depColors = new ArrayList<>();
        depColors.add(ColorUtils.getDynamicDepositsColor(context));

        com.github.mikephil.charting.data.BarDataSet depSet = new com.github.mikephil.charting.data.BarDataSet(depValues, context.getString(R.string.save_up));
        depSet.setColors(depColors);
        depSet.setDrawValues(true);
        depSet.setValueTextSize(12f);

        ArrayList<com.github.mikephil.charting.data.BarEntry> credValues = new ArrayList<>();
        credValues.add(new com.github.mikephil.charting.data.BarEntry(4f,
                clampNonNegative((float) periodData.getCreditCompletion())));

        ArrayList<Integer> credColors = new ArrayList<>();
        credColors.add(ColorUtils.getDynamicCreditsColor(context));

        com.github.mikephil.charting.data.BarDataSet credSet = new com.github.mikephil.charting.data.BarDataSet(credValues, context.getString(R.string.pay_out));
        credSet.setColors(credColors);
        credSet.setDrawValues(true);
        credSet.setValueTextSize(12f);

        ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> sets = new ArrayList<>();
        sets.add(incSet);
        sets.add(outSet);
        sets.add(depSet);
        sets.add(credSet);

        com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(sets);
        data.setValueTextColor(ColorUtils.getTertiaryTextColor(context));
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        // With bars one x-unit apart, a width of 0.5 leaves equal gaps between them. setFitBars
        // pads the x range so the first and last bars are not cut in half.
        data.setBarWidth(0.5f);
        data.setHighlightEnabled(false);

        planFactChart.setFitBars(true);
        planFactChart.setData(data);
        // Forces a redraw so the newly set data is shown.
        planFactChart.invalidate();
    }

    /** Builds report in the background when period data was not given yet. */
    private void buildInBackground() {
        // Kept in a field so showReportDialog can dismiss it once the report is ready.
        progressDialog = DialogFactory.createIndeterminateProgress(
                context,
                context.getString(R.string.building_report)
        );
        // The handler is bound to the main looper, so anything it handles runs on the UI thread,
        // where the dialog has to be built. The loader runs on a new plain thread.
        ResultHandler handler = new ResultHandler(this, Looper.getMainLooper());
        Thread worker = new Thread(new ResultLoader(this, handler));
        worker.start();
    }

    /**
     * Dismisses the progress dialog first when the report was built in the background. The custom
     * view is not wrapped in a scroll view because the RecyclerView scrolls on its own.
     */
    final void showReportDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        View content = createContentView();
        new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .positiveText(com.ixrivan.keepfinance.R.string.ok)
                .customView(content, false)
                .onPositive(new EmptyDialogCallback(this))
                .show();
    }
}
