/*
 * Binds a BudgetPlanState into an over-budget row. The plan's icon, tint and name come from
 * budgetPlanCurrent.budgetPlan, and the actual, change and planned texts come from the
 * BudgetPlanStats that getExceededInfo builds with the view's context. Fake entries clear all
 * views.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.data.summary.BudgetPlanStats;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;

public class OverBudgetItemHolder extends AbstractEntryViewHolder<BudgetPlanState> {


    private ImageView icon;
    private TextView name, balance, overValue, planValue;

    public OverBudgetItemHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.over_budget_item_icon);
        name = (TextView) itemView.findViewById(R.id.over_budget_item_name);
        balance = (TextView) itemView.findViewById(R.id.over_budget_item_balance);
        overValue = (TextView) itemView.findViewById(R.id.over_budget_item_over_value);
        planValue = (TextView) itemView.findViewById(R.id.over_budget_item_plan_value);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // Any exception is only logged. Views set before the failure keep their new values, and
        // the rest keep whatever the recycled view last showed.
        try {
            if (!entry.isFake) {
                ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.budgetPlanCurrent.budgetPlan.icon, entry.budgetPlanCurrent.budgetPlan.color);
                // getExceededInfo takes the context and runs again on every bind; its result is
                // not kept in a field.
                BudgetPlanStats stats = entry.getExceededInfo(itemView.getContext());
                name.setText(entry.budgetPlanCurrent.budgetPlan.name);
                balance.setText(stats.getActualText());
                overValue.setText(stats.getChangeText());
                planValue.setText(stats.getPlannedText());
            } else {
                // Clearing the bitmap empties the icon, so a recycled fake row shows no image from
                // an earlier plan.
                icon.setImageBitmap(null);
                name.setText(null);
                balance.setText(null);
                overValue.setText(null);
                planValue.setText(null);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    @Override
    protected void setMenuResource() {
        menuResource = 0;
    }
}
