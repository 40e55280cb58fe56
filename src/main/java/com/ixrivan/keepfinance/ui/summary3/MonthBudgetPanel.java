/*
 * Shows the current month's budget on the dashboard: the amount spent against the system plan, a
 * circular progress indicator with the remainder or the overrun, a list of exceeded plans, and a
 * prompt to take over the previous month's remains. The BudgetPlanCalculator supplies every
 * figure, and refresh reads it and updates each view. On a balance change the observer callback
 * recalculates from the wallet's operations report before refreshing, and after a sync it fetches
 * a new calculator. The constructor only binds views and registers as an observer, so nothing is
 * drawn until refresh or a notification runs; unsubscribe detaches it.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.summary.BudgetPlanCalculator;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.OverBudgetAdapter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class MonthBudgetPanel implements Observer {
    Context context;
    BudgetPlanCalculator budgetData;
    WalletDataCache wallet;
    private View view;
    private TextView balanceView;
    private TextView planLabel;
    private CircularProgressBar progressBar;
    private TextView progressLabel;
    private TextView leftValueLabel;
    private View indicatorPanel;
    private RecyclerView alertsList;
    private View premiumPanel;
    private View takeRemainsView;
    private View noTotalView;

    public MonthBudgetPanel(Context context, WalletDataCache wallet, View view, BudgetPlanCalculator calculator) {
        this.context = context;
        this.view = view;
        this.wallet = wallet;
        budgetData = calculator;
        this.wallet.addObserver(this);
        bindViews();
    }


    private void bindViews() {
        balanceView = (TextView) view.findViewById(R.id.month_budget_template_balance_value);
        planLabel = (TextView) view.findViewById(R.id.month_budget_template_plan_lbl);
        leftValueLabel = (TextView) view.findViewById(R.id.month_budget_template_indicator_left_value_lbl);
        progressBar = (CircularProgressBar) view.findViewById(R.id.month_budget_template_indicator_progress);
        progressLabel = (TextView) view.findViewById(R.id.month_budget_template_indicator_progress_lbl);

        premiumPanel = view.findViewById(R.id.month_budget_template_premium_budget_panel);
        // The premium panel is made visible once here and is not hidden again by this class.
        premiumPanel.setVisibility(View.VISIBLE);

        alertsList = (RecyclerView) view.findViewById(R.id.month_budget_template_alerts_list);
        alertsList.setLayoutManager(new LinearLayoutManager(context));
        indicatorPanel = view.findViewById(R.id.month_budget_template_indicator_panel);
        alertsList.setFocusable(false);
        alertsList.setFocusableInTouchMode(false);
        takeRemainsView = view.findViewById(R.id.month_budget_template_take_remains);
        noTotalView = view.findViewById(R.id.month_budget_template_no_total);
    }


    public void refresh() {
        try {
            // With no budget, the whole section is hidden and the indicator stops taking clicks;
            // otherwise each part is updated in turn.
            if (!budgetData.hasBudget()) {
                view.setVisibility(View.GONE);
                indicatorPanel.setClickable(false);
                return;
            }
            view.setVisibility(View.VISIBLE);
            setupIndicatorClick();
            updateBalanceText();
            updateIndicator();
            setupAlerts();
            setupTakeRemains();
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
    }

    private void setNoTotalVisible(boolean hasPlan) {
        // The listener is attached again on every refresh, even while the view is hidden.
        noTotalView.setVisibility(hasPlan ? View.GONE : View.VISIBLE);
        noTotalView.setOnClickListener(new NewEntryClickListener(this));
    }

    private void setupIndicatorClick() {
        indicatorPanel.setClickable(true);
        indicatorPanel.setOnClickListener(new ShowSummaryClickListener(this));
    }

    @SuppressWarnings("unused")
    private void setupTakeRemains() {
        // The remains prompt appears only when the calculator's going state allows taking the
        // previous month's balance.
        boolean canTake = budgetData.getGoing().canTakeBalanceFromPrevMonth();
        takeRemainsView.setVisibility(canTake ? View.VISIBLE : View.GONE);
        takeRemainsView.setOnClickListener(new ShowDetailsClickListener(this));
    }

    private void updateBalanceText() {
        BudgetPlanState systemPlan = budgetData.getSystemPlan();
        // Without a system plan, the no-total prompt is shown and the indicator panel is hidden;
        // updateIndicator returns early in the same case.
        boolean hasPlan = systemPlan != null;
        setNoTotalVisible(hasPlan);
        if (!hasPlan) {
            indicatorPanel.setVisibility(View.GONE);
            return;
        }

        indicatorPanel.setVisibility(View.VISIBLE);

        double plan = systemPlan.budgetPlanCurrent.currentMonthPlan;
        double spent = systemPlan.monthSpent;
        // Spending exactly equal to the plan still counts as within it.
        boolean underTotal = plan >= spent;
        String currency = systemPlan.budgetPlanCurrent.budgetPlan.currency.symbol;

        // The spent amount is formatted with the wallet's decimal count, normalized, then joined
        // to the plan currency symbol by a space.
        String formattedBalance = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(spent, wallet.getWallet().walletSettings.decimalsCount)) + " " + currency;
        balanceView.setText(formattedBalance);
        // Without a monthly limit, the plan label shows the no-limit string and the balance color
        // keeps whatever value it had before.
        if (!systemPlan.budgetPlanCurrent.hasMonthPlan()) {
            planLabel.setText(context.getString(R.string.not_limit_short));
        } else {
            @ColorInt int color = underTotal ? ColorUtils.getTextColor(context) : ColorUtils.getOverBudgetTextColor(context);
            balanceView.setTextColor(color);
            String formattedPlan = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(plan, wallet.getWallet().walletSettings.decimalsCount)) + " " + currency;
            planLabel.setText(formattedPlan);
        }
    }

    private void updateIndicator() {
        BudgetPlanState systemPlan = budgetData.getSystemPlan();
        if (systemPlan == null) {
            return;
        }
        // Without a monthly limit, the bar and label are reset to zero and the remainder shows the
        // no-limit string.
        if (!systemPlan.budgetPlanCurrent.hasMonthPlan()) {
            progressBar.setProgress(0);
            leftValueLabel.setText(context.getString(R.string.not_limit_short));
            progressLabel.setText("0%");
            return;
        }

        double plan = systemPlan.budgetPlanCurrent.currentMonthPlan;
        double spent = systemPlan.monthSpent;
        boolean underTotal = plan >= spent;
        // Truncated toward zero and can exceed 100, for example 450 spent of a 300 plan gives 150.
        // A zero plan gives 0 instead of dividing by zero.
        int percentage = plan != 0 ? (int) ((spent * 100) / plan) : 0;
        // Starts with the normal text color; the over-budget branch below recolors both the bar
        // and the label.
        @ColorInt int color = ColorUtils.getTextColor(context);
        progressBar.setProgress(percentage);
        progressLabel.setText(StringHelper.formatPercent(percentage));
        progressBar.setColor(color);
        progressLabel.setTextColor(color);

        String currency = systemPlan.budgetPlanCurrent.budgetPlan.currency.symbol;
        if (underTotal) {
            String leftString = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(plan - spent, wallet.getWallet().walletSettings.decimalsCount)) + " " + currency;
            leftValueLabel.setText(leftString);
        } else {
            @ColorInt int overTotalColor = ColorUtils.getOverBudgetTextColor(context);
            progressBar.setColor(overTotalColor);
            progressLabel.setTextColor(overTotalColor);
            // An overrun is shown as the percent above 100 plus the absolute excess. For 450 spent
            // of 300 this is +50% and 150 with the currency symbol. A span colors the whole
            // string.
            int delta = percentage - 100;
            String overString = NumberHelper.formatWithDecimals(spent - plan, wallet.getWallet().walletSettings.decimalsCount);
            String overText = "+" + StringHelper.formatPercent(delta) + " (" + NumberHelper.normalizeNumberString(overString) + " " + currency + ")";
            Spannable s = Spannable.Factory.getInstance().newSpannable(overText);
            s.setSpan(new ForegroundColorSpan(overTotalColor), 0, overText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftValueLabel.setText(s);
        }
    }

    private void setupAlerts() {
        // A new adapter is built on every refresh from the calculator's exceeded plans, so the
        // list matches the latest calculation.
        OverBudgetAdapter overBudgetAdapter = new OverBudgetAdapter(budgetData.getExceededPlans());
        overBudgetAdapter.setListener(new ItemDetailsClickListener(this));
        alertsList.setAdapter(overBudgetAdapter);
    }


    @Override
    public void onChanged(String message, Object data) {
        // A balance change recalculates from the operations report before refreshing.
        // Remains-transfer and budget-change messages only redraw the state already computed.
        if (message.equals("WALLET_BALANCE_CHANGED_TAG")) {
            budgetData.calculate(wallet.getOperationsReport(false), false);
            refresh();
        } else if (message.equals("BUDGET_REMAINS_TRANSFERED") || message.equals("BUDGET_CURRENT_CHANGED")) {
            refresh();
        } else if (message.equals("SYNC_FINISHED_TAG")) {
            // After a sync, the calculator is replaced by the one the budget service returns for
            // the wallet, and then recalculated.
            budgetData = wallet.getDataManager().budgetService.getOrCreateBudget(wallet.getWallet());
            budgetData.calculate(wallet.getOperationsReport(false), false);
            refresh();
        }
    }

    public void unsubscribe() {
        wallet.removeObserver(this);
    }
}
