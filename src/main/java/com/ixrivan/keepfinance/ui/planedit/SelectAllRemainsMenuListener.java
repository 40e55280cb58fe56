/*
 * Handles the plan editor's popup menu. The select-all-remains item applies the expense selection
 * and consumes the click. Any other item returns false, leaving it unhandled.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixrivan.keepfinance.R;

class SelectAllRemainsMenuListener implements PopupMenu.OnMenuItemClickListener {

    final BudgetPlanEditFragment fragment;

    SelectAllRemainsMenuListener(BudgetPlanEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.select_all_remains_action) {
            fragment.applyExpenseSelection();
            return true;
        }
        return false;
    }

}
