/*
 * Opens the editor for a tapped row in ExpenditureListFragment; only a Click action on a non-fake
 * row does anything, and every other case falls through.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class ExpenditureItemClickListener implements ViewBinder<Expenditure> {
    final ExpenditureListFragment fragment;

    ExpenditureItemClickListener(ExpenditureListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View v, Expenditure expenditure, ItemAction action)
    {
        if (!expenditure.isFake && action == ItemAction.Click)
        {
            fragment.openEditor(expenditure);
            return;
        }
    }
}
