/*
 * Fills one list row from a BudgetPlan: its name, its day, week and month limits, the expense
 * categories it covers (or, for the system plan, the total of switched-on budgets), an on/off
 * switch and colors. bindView branches on isFake. Real entries run the bind helpers in turn, while
 * placeholder entries get every text and the icon blanked so a recycled row shows nothing stale.
 * The switch is wired to BudgetPlanSwitchListener, which flips isSwitchedOn on the shared entry
 * and calls back into bindName and bindColors, so those two stay callable without a full rebind.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.enums.BudgetPlanKindEnum;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.rey.material.widget.Switch;

import java.util.ArrayList;

public class BudgetPlanHolder extends AbstractEntryViewHolder<BudgetPlan> {

    private ImageView icon;
    private TextView nameView;
    private TextView expensesHeaderView;
    private TextView todayOutcomeView;
    private TextView weekOutcomeView;
    private TextView monthOutcomeView;
    private TextView expensesListView;
    private Switch switchView;

    private View divider;

    public BudgetPlanHolder(View itemView) {
        super(itemView);
        // clickTarget is a base-class field; this row points it at its dedicated click view rather
        // than the whole item.
        clickTarget = itemView.findViewById(R.id.budget_plan_item_click_view);
        divider = itemView.findViewById(R.id.base_list_fragment_profit_item_divider);
        icon = (ImageView) itemView.findViewById(R.id.budget_plan_item_icon);
        nameView = (TextView) itemView.findViewById(R.id.budget_plan_item_name);
        expensesHeaderView = (TextView) itemView.findViewById(R.id.budget_plan_item_expenses_header);
        todayOutcomeView = (TextView) itemView.findViewById(R.id.day_week_month_today_outcome_edit);
        weekOutcomeView = (TextView) itemView.findViewById(R.id.day_week_month_this_week_outcome_edit);
        monthOutcomeView = (TextView) itemView.findViewById(R.id.day_week_month_this_month_outcome_edit);
        expensesListView = (TextView) itemView.findViewById(R.id.budget_plan_item_expenses_list);

        switchView = (Switch) itemView.findViewById(R.id.budget_plan_item_switch);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
            bindName();
            bindHeader();
            bindLimits();
            bindExpenses();
            bindSwitch();
            bindColors();
        } else {
            // The divider may be absent from the layout. Fake entries hide it; real entries show it.
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            icon.setImageBitmap(null);
            nameView.setText(null);
            // Placeholder rows still show the regular categories header, while every other text is
            // emptied.
            expensesHeaderView.setText(itemView.getContext().getString(R.string.expenses_categories));
            todayOutcomeView.setText("");
            weekOutcomeView.setText("");
            monthOutcomeView.setText("");
            expensesListView.setText("");
        }
    }


    @Override
    protected void setMenuResource() {
        menuResource = R.menu.fragment_profit_list_menu;
    }

    private void bindSwitch() {
        // The previous listener is detached before setChecked, so restoring the stored state on a
        // recycled row cannot reach a listener that would rewrite isSwitchedOn and report a Switch
        // action for a change the user never made.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(entry.isSwitchedOn);
        // A fresh listener tied to this holder is attached on every bind, after the checked state
        // is in place.
        switchView.setOnCheckedChangeListener(new BudgetPlanSwitchListener(this));
    }

    /**
     * Package-private and final because BudgetPlanSwitchListener calls it to refresh the label
     * after a toggle. A switched-off plan gets the localized turned-off word in square brackets
     * directly before its name, with no space; for example, a plan named Food becomes "[<turned
     * off>]Food".
     */
    final void bindName() {
        if (entry.isSwitchedOn) {
            nameView.setText(entry.name);
        } else {
            String turnedOff = itemView.getContext().getString(R.string.turned_off);
            String name = entry.name;
            nameView.setText("[" + turnedOff + "]" + name);
        }
    }

    /**
     * For each of the three periods, the row shows the formatted plan amount in the plan's
     * currency when the plan has a limit for that period, and otherwise the short no-limit text.
     * For example, a plan with only a month limit shows the no-limit text for today and for this
     * week.
     */
    private void bindLimits() {
        if (entry.hasPlanForDay()) {
            todayOutcomeView.setText(BalanceFormatter.formatAmount(entry.dayPlan,
                    entry.currency));
        } else {
            todayOutcomeView.setText(itemView.getContext().getString(R.string.not_limit_short));
        }

        if (entry.hasPlanForWeek()) {
            weekOutcomeView.setText(BalanceFormatter.formatAmount(entry.weekPlan,
                    entry.currency));
        } else {
            weekOutcomeView.setText(itemView.getContext().getString(R.string.not_limit_short));
        }

        if (entry.hasPlanForMonth()) {
            monthOutcomeView.setText(BalanceFormatter.formatAmount(entry.monthPlan,
                    entry.currency));
        } else {
            monthOutcomeView.setText(itemView.getContext().getString(R.string.not_limit_short));
        }
    }

    private void bindHeader() {
        // The system plan gets the total-budget header; every other kind gets the categories
        // header.
        if (entry.planKind == BudgetPlanKindEnum.System) {
            expensesHeaderView.setText(itemView.getContext().getString(R.string.total_budget_header));
        } else {
            expensesHeaderView.setText(itemView.getContext().getString(R.string.expenses_categories));
        }
    }

    private void bindExpenses() {
        // For the system plan, the list view instead shows the label, a space, and the formatted
        // tempTotalBudgetsForMonth.
        if (entry.planKind == BudgetPlanKindEnum.System) {
            StringBuffer sb = new StringBuffer(itemView.getContext().getString(R.string.sum_of_switched_budgets_is));
            sb.append(" ");
            sb.append(BalanceFormatter.formatAmount(entry.tempTotalBudgetsForMonth, entry.currency));
            expensesListView.setText(sb.toString());
        } else {
            ArrayList<Expenditure> budgetExpenses = entry.getBudgetExpenses();
            StringBuilder expensesSb = new StringBuilder();
            // Names are joined with "/" and no separator follows the last one, so expenses Food,
            // Taxi and Rent give "Food/Taxi/Rent". A single expense gives just its name, and an
            // empty list gives an empty string.
            for (int i = 0; i < budgetExpenses.size(); i++) {
                Expenditure exp = budgetExpenses.get(i);
                expensesSb.append(exp.name);
                if (i < budgetExpenses.size() - 1)
                    expensesSb.append("/");
            }
            expensesListView.setText(expensesSb.toString());
        }
    }

    /**
     * Also called by the switch listener. An active plan uses the primary text color and tints its
     * icon with its own color. A switched-off plan uses the disabled text color and tints the same
     * icon with the second action color, so the row looks inactive but keeps its icon.
     */
    final void bindColors() {
        if (entry.isSwitchedOn) {
            nameView.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));
            ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.icon, entry.color);
        } else {
            nameView.setTextColor(ColorUtils.getDisabledTextColor(itemView.getContext()));
            ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.icon, ColorUtils.getSecondActionColor(itemView.getContext()));
        }
    }
}
