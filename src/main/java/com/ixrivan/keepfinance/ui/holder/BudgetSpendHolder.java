/*
 * Fills one row showing how much of a budget plan has been spent: icon and name, the day, week and
 * month limits, and the amount spent in each period, shown in the warning color when exceeded. All
 * values come from a BudgetPlanState. Day and week limits are read from its plan, while the month
 * limit comes from the state's current-period object. Placeholder entries get every text and the
 * icon blanked instead.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;

public class BudgetSpendHolder extends AbstractEntryViewHolder<BudgetPlanState> {

    private ImageView icon;
    private TextView nameView;
    private TextView todayOutcomeView;
    private TextView weekOutcomeView;
    private TextView monthOutcomeView;
    private TextView todayExtraView;
    private TextView weekExtraView;
    private TextView monthExtraView;

    private View divider;


    public BudgetSpendHolder(View itemView) {
        super(itemView);
        clickTarget = itemView.findViewById(R.id.budget_plan_spend_item_click_view);
        divider = itemView.findViewById(R.id.base_list_fragment_profit_item_divider);
        icon = (ImageView) itemView.findViewById(R.id.budget_plan_spend_item_icon);
        nameView = (TextView) itemView.findViewById(R.id.budget_plan_spend_item_name);
        todayOutcomeView = (TextView) itemView.findViewById(R.id.day_week_month_today_outcome_edit);
        weekOutcomeView = (TextView) itemView.findViewById(R.id.day_week_month_this_week_outcome_edit);
        monthOutcomeView = (TextView) itemView.findViewById(R.id.day_week_month_this_month_outcome_edit);
        todayExtraView = (TextView) itemView.findViewById(R.id.day_week_month_today_outcome_extra_edit);
        weekExtraView = (TextView) itemView.findViewById(R.id.day_week_month_week_outcome_extra_edit);
        monthExtraView = (TextView) itemView.findViewById(R.id.day_week_month_month_outcome_extra_edit);

        // The spent-amount views are made visible once here, since every row of this holder shows
        // them whatever entry is bound.
        todayExtraView.setVisibility(View.VISIBLE);
        weekExtraView.setVisibility(View.VISIBLE);
        monthExtraView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
            bindPlan();
            bindLimits();
            bindExtras();
        } else {
            // The divider may be absent from the layout, so it is null-checked in both branches.
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            icon.setImageBitmap(null);
            nameView.setText(null);
            todayOutcomeView.setText("");
            weekOutcomeView.setText("");
            monthOutcomeView.setText("");
            todayExtraView.setText("");
            weekExtraView.setText("");
            monthExtraView.setText("");
        }
    }


    @Override
    protected void setMenuResource() {
        menuResource = R.menu.fragment_profit_list_menu;
    }

    private void bindPlan() {
        // The icon is tinted with the plan's own color.
        ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.budgetPlanCurrent.budgetPlan.icon, entry.budgetPlanCurrent.budgetPlan.color);
        nameView.setText(entry.budgetPlanCurrent.budgetPlan.name);
    }

    private void bindLimits() {
        if (entry.budgetPlanCurrent.budgetPlan.hasPlanForDay()) {
            todayOutcomeView.setText(BalanceFormatter.formatAmount(entry.budgetPlanCurrent.budgetPlan.dayPlan,
                    entry.budgetPlanCurrent.budgetPlan.currency));
        } else {
            todayOutcomeView.setText(itemView.getContext().getString(R.string.not_limit_short));
        }

        if (entry.budgetPlanCurrent.budgetPlan.hasPlanForWeek()) {
            weekOutcomeView.setText(BalanceFormatter.formatAmount(entry.budgetPlanCurrent.budgetPlan.weekPlan,
                    entry.budgetPlanCurrent.budgetPlan.currency));
        } else {
            weekOutcomeView.setText(itemView.getContext().getString(R.string.not_limit_short));
        }

        // The month limit is gated by hasMonthPlan on the current-period object and shows its
        // currentMonthPlan, rather than the plan's own monthPlan field that BudgetPlanHolder uses.
        if (entry.budgetPlanCurrent.hasMonthPlan()) {
            monthOutcomeView.setText(BalanceFormatter.formatAmount(entry.budgetPlanCurrent.currentMonthPlan,
                    entry.budgetPlanCurrent.budgetPlan.currency));
        } else {
            monthOutcomeView.setText(itemView.getContext().getString(R.string.not_limit_short));
        }
    }

    private void bindExtras() {
        // Each period shows the spent amount in the plan's currency. The matching isDayExceeded,
        // isWeekExceeded or isMonthExceeded result selects the warning color.
        setColoredText(todayExtraView, BalanceFormatter.formatAmount(entry.daySpent, entry.budgetPlanCurrent.budgetPlan.currency), entry.isDayExceeded());
        setColoredText(weekExtraView, BalanceFormatter.formatAmount(entry.weekSpent, entry.budgetPlanCurrent.budgetPlan.currency), entry.isWeekExceeded());
        setColoredText(monthExtraView, BalanceFormatter.formatAmount(entry.monthSpent, entry.budgetPlanCurrent.budgetPlan.currency), entry.isMonthExceeded());

    }

    /**
     * Both branches set a color, because a recycled view last shown in the warning color would
     * otherwise keep it after binding an entry that is within its limit.
     */
    private void setColoredText(TextView textView, String balance, boolean warning) {
        textView.setText(balance);
        if (warning) {
            textView.setTextColor(ColorUtils.getWarningColor(itemView.getContext()));
        } else {
            textView.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));
        }
    }
}
