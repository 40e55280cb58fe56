/*
 * Handles a toggle of a budget plan row's switch. It stores the new state on the holder's entry
 * before anything else, so the name, the colors and the item listener, which receives an
 * ItemAction.Switch when one is set, all see the plan in its new state.
 */
package com.ixrivan.keepfinance.ui.holder;

import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.rey.material.widget.Switch;

class BudgetPlanSwitchListener implements Switch.OnCheckedChangeListener {
    final BudgetPlanHolder holder;


    BudgetPlanSwitchListener(BudgetPlanHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        holder.entry.isSwitchedOn = checked;
        holder.bindName();
        holder.bindColors();

        if (holder.itemListener != null) {
            holder.itemListener.onItemAction(view, holder.entry, ItemAction.Switch);
        }
    }
}
