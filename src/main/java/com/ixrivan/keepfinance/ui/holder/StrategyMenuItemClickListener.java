/*
 * Handles the strategy period context menu. The delete item is reported to the holder's item
 * listener as ItemAction.ActionTwo, with the menu button and the row's entry; other items return
 * false.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class StrategyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener{
    final StrategyPeriodHolder holder;
    StrategyMenuItemClickListener(StrategyPeriodHolder holder) {
        this.holder = holder;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_delete) {
            holder.itemListener.onItemAction(holder.menuButton, holder.entry, ItemAction.ActionTwo);
            return true;
        }
        return false;
    }
}
