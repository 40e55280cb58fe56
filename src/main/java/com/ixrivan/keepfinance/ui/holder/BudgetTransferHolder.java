/*
 * Fills one row about carrying a budget plan's month result forward: icon, name and month
 * spending, the current month plan, what remains, and the amount going to the next month, plus a
 * switch for taking from the previous month. The switch's TransferSwitchListener writes
 * takeFromPreviousMonth on the entry and calls bindToTransfer to refresh only that text.
 * Placeholder entries get the texts and icon cleared.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.rey.material.widget.Switch;

public class BudgetTransferHolder extends AbstractEntryViewHolder<BudgetPlanState> {

    private ImageView icon;
    private TextView nameView;
    private TextView balanceView;
    private TextView planView;
    private TextView remainsView;
    private TextView toTransferView;
    private Switch switchView;


    public BudgetTransferHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.budget_plan_transfer_item_icon);
        nameView = (TextView) itemView.findViewById(R.id.budget_plan_transfer_item_name);
        balanceView = (TextView) itemView.findViewById(R.id.budget_plan_transfer_item_balance);
        planView = (TextView) itemView.findViewById(R.id.budget_plan_transfer_item_plan);
        remainsView = (TextView) itemView.findViewById(R.id.budget_plan_transfer_item_remains);
        toTransferView = (TextView) itemView.findViewById(R.id.budget_plan_transfer_item_to_transfer);
        switchView = (Switch) itemView.findViewById(R.id.budget_plan_transfer_item_switch);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            bindNameAndBalance();
            bindPlan();
            bindRemains();
            bindToTransfer();
            bindSwitch();
        } else {
            icon.setImageBitmap(null);
            nameView.setText(null);
            balanceView.setText(null);
            planView.setText("");
            remainsView.setText("");
            toTransferView.setText("");
        }
    }

    @Override
    protected void setMenuResource() {
        menuResource = R.menu.fragment_profit_list_menu;
    }

    private void bindSwitch() {
        // The switch is restored from takeFromPreviousMonth, then a fresh listener tied to this
        // holder is attached.
        switchView.setChecked(entry.takeFromPreviousMonth);
        switchView.setOnCheckedChangeListener(new TransferSwitchListener(this));
    }

    private void bindNameAndBalance() {
        ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.budgetPlanCurrent.budgetPlan.icon, entry.budgetPlanCurrent.budgetPlan.color);
        nameView.setText(entry.budgetPlanCurrent.budgetPlan.name);
        // The balance view shows the month's spending in the plan's currency, not an account
        // balance.
        balanceView.setText(BalanceFormatter.formatAmount(entry.monthSpent, entry.budgetPlanCurrent.budgetPlan.currency));
    }

    private void bindPlan() {
        String plan = BalanceFormatter.formatAmount(entry.budgetPlanCurrent.currentMonthPlan,
                entry.budgetPlanCurrent.budgetPlan.currency);
        planView.setText(" " + plan);
    }

    private void bindRemains() {
        StringBuilder remainsSb = new StringBuilder(itemView.getContext().getString(R.string.remains_short));
        remainsSb.append(" ");
        // The text is the remains label, a space, then monthLeft() formatted in the plan's
        // currency.
        remainsSb.append(BalanceFormatter.formatAmount(entry.monthLeft(), entry.budgetPlanCurrent.budgetPlan.currency));
        remainsView.setText(remainsSb.toString());
    }

    /**
     * Package-private and final because TransferSwitchListener calls it after changing
     * takeFromPreviousMonth. It shows the to-next-month label followed by getMonthAvailable()
     * formatted in the plan's currency.
     */
    final void bindToTransfer() {
        StringBuilder toNextMonth = new StringBuilder(itemView.getContext().getString(R.string.to_next_month_short));
        toNextMonth.append(" ");
        toNextMonth.append(BalanceFormatter.formatAmount(entry.getMonthAvailable(), entry.budgetPlanCurrent.budgetPlan.currency));
        toTransferView.setText(toNextMonth.toString());
    }

}
