/*
 * Routes item actions from the archive list to ExpenditureArchiveFragment, which asks the user to
 * restore the touched expenditure. Fake rows are ignored, and the action kind is never checked.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class ArchiveItemClickListener implements ViewBinder<Expenditure> {
    final ExpenditureArchiveFragment fragment;

    ArchiveItemClickListener(ExpenditureArchiveFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onItemAction(View v, Expenditure e, ItemAction action)
    {
        if (!e.isFake)
        {
            fragment.confirmRestore(e);
        }
    }
}
