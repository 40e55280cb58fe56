package com.ixrivan.keepfinance.ui.holder;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.d.ItemAction;

/**
 * Reports action_delete as ItemAction.ActionTwo and action_year_report (the year's report) as
 * ItemAction.Click, with the menu button and the whole group. Any other item returns false and
 * stays unhandled.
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
                owner.itemListener.onItemAction(owner.menuButton, owner.entry, ItemAction.ActionTwo);
                return true;
            case R.id.action_year_report:
                owner.itemListener.onItemAction(owner.menuButton, owner.entry, ItemAction.Click);
                return true;
        }
        return false;
    }
}
