/*
 * Fills a monthly budget card from a BudgetCollection: the spent amount and the plan in the wallet
 * currency, a circular progress percentage, and the amount left or overspent. The constructor
 * registers the view as an observer of the wallet cache. On a wallet balance change, it takes a
 * fresh expenditures summary and redraws, and detach unregisters it. refresh hides the whole card
 * when the plan is not positive.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.summary.BudgetCollection;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class MonthBudgetView implements Observer {

    private Context context;
    private View rootView;
    private WalletDataCache walletProvider;

    private TextView balanceValueView;
    private TextView planLabel;
    private TextView leftValueLabel;
    private CircularProgressBar progressBar;
    private TextView progressLabel;
    private BudgetCollection budget;

    public MonthBudgetView(Context context, WalletDataCache walletProvider, View rootView, BudgetCollection budget) {
        this.context = context;
        this.rootView = rootView;
        this.walletProvider = walletProvider;
        this.budget = budget;
        // From here on, the cache holds a reference to this view until detach is called.
        walletProvider.addObserver(this);
        findViews();
    }

    private void findViews() {
        balanceValueView = (TextView) rootView.findViewById(R.id.month_budget_template_balance_value);
        planLabel = (TextView) rootView.findViewById(R.id.month_budget_template_plan_lbl);
        leftValueLabel = (TextView) rootView.findViewById(R.id.month_budget_template_indicator_left_value_lbl);
        progressBar = (CircularProgressBar) rootView.findViewById(R.id.month_budget_template_indicator_progress);
        progressLabel = (TextView) rootView.findViewById(R.id.month_budget_template_indicator_progress_lbl);
    }

    public void refresh() {
        // A plan of zero or less leaves nothing to track, so the card is hidden and the labels
        // keep their old text.
        if (budget.getPlannedTotal() <= 0) {
            rootView.setVisibility(View.GONE);
            return;
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
        updateBalanceLabels();
        updateProgress();
    }

    protected void updateBalanceLabels() {
        double plan = budget.getPlannedTotal();
        double result = budget.getSpentWithPlan();
        // Spending that equals the plan still counts as within the limit; only spending above the
        // plan switches the amount to the over-budget color.
        boolean inLimit = plan >= result;
        String symbol = walletProvider.getWallet().walletSettings.currency.symbol;
        String formattedBalance = NumberHelper.normalizeNumberString(
                NumberHelper.formatWithDecimals(result, walletProvider.getWallet().walletSettings.decimalsCount)
        ) + " " + symbol;
        balanceValueView.setText(formattedBalance);
        int color = inLimit ? ColorUtils.getTextColor(context) : ColorUtils.getOverBudgetTextColor(context);
        balanceValueView.setTextColor(color);

        String formattedPlan = NumberHelper.normalizeNumberString(
                NumberHelper.formatWithDecimals(plan, walletProvider.getWallet().walletSettings.decimalsCount))
                + " " + symbol;
        planLabel.setText(formattedPlan);
    }

    /**
     * обновляем круговой прогресс, цвет и надпись остатка
     */
    protected void updateProgress() {
        double plan = budget.getPlannedTotal();
        double result = budget.getSpentWithPlan();
        boolean inLimit = plan >= result;
        // The percentage is truncated toward zero; for example, 250 spent of a 400 plan gives 62.
        // The zero guard matters only for direct calls, because refresh returns early on plans
        // that are not positive.
        int percent = plan != 0 ? (int)(100.0 * result / plan) : 0;
        int color = ColorUtils.getTextColor(context);

        progressBar.setProgress(percent);
        progressLabel.setText(StringHelper.formatPercent(percent));
        progressBar.setColor(color);
        progressLabel.setTextColor(color);

        // Within the limit, the side label shows what remains; for example, plan 400 and spent 250
        // give 150 followed by the currency symbol.
        if (inLimit) {
            double diff = plan - result;
            String label = NumberHelper.normalizeNumberString(
                    NumberHelper.formatWithDecimals(diff, walletProvider.getWallet().walletSettings.decimalsCount))
                    + " " + walletProvider.getWallet().walletSettings.currency.symbol;
            leftValueLabel.setText(label);
        } else {
            color = ColorUtils.getOverBudgetTextColor(context);
            progressBar.setColor(color);
            progressLabel.setTextColor(color);

            // Over the limit, the label shows only the excess. For example, 500 spent of a 400
            // plan gives 125 percent, shown with a plus sign as 25 percent together with the
            // overspent 100, and everything is tinted over-budget.
            percent = percent - 100;
            String remain = NumberHelper.formatWithDecimals(result - plan, walletProvider.getWallet().walletSettings.decimalsCount);

            String text = "+" + StringHelper.formatPercent(percent) + " (" + NumberHelper.normalizeNumberString(remain) + " " + walletProvider.getWallet().walletSettings.currency.symbol + ")";
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
            spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftValueLabel.setText(spannable);
        }
    }

    @Override
    public void onChanged(String tag, Object arg) {
        // Only the wallet balance tag is handled. The budget is replaced with the expenditures
        // summary from the cache's operations report, fetched with the argument false, and the
        // card is redrawn.
        if (tag.equals("WALLET_BALANCE_CHANGED_TAG")) {
            budget = walletProvider.getOperationsReport(false).expendituresSummary;
            refresh();
        }
    }

    /**
     * Without this call, the cache keeps calling onChanged on this view.
     */
    public void detach() {
        walletProvider.removeObserver(this);
    }

}
