/*
 * Answers the archive confirmation from ExpenditureListFragment.confirmArchive. A positive answer
 * archives, saves and removes the held expenditure through removeExpenditure; any other answer
 * leaves it active and in the list.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class RemoveConfirmCallback implements ValueListener<DialogAction> {
    final ExpenditureListFragment fragment;
    final Expenditure expenditure;

    RemoveConfirmCallback(ExpenditureListFragment fragment, Expenditure expenditure) {
        this.fragment = fragment;
        this.expenditure = expenditure;
    }

    @Override
    public void onValue(DialogAction answer)
    {
        switch (answer)
        {
            case POSITIVE:
                fragment.removeExpenditure(expenditure);
                break;
            default:
                break;
        }
    }
}
