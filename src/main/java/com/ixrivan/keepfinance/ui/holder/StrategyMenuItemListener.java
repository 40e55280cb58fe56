package com.ixrivan.keepfinance.ui.holder;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.d.ItemAction;

/**
 * Handles only action_delete and reports it as ItemAction.ActionTwo, with the menu button and the
 * whole group. Any other item returns false and stays unhandled.
 */
class StrategyMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final StrategyYearHolder owner;

    StrategyMenuItemListener(StrategyYearHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                owner.itemListener.bindView(owner.menuButton, owner.entry, ItemAction.ActionTwo);
                return true;
        }
        return false;
    }
}
