/*
 * Answers the restore dialog from ExpenditureArchiveFragment.confirmRestore. Only
 * DialogAction.POSITIVE restores the held expenditure; any other answer leaves it archived and
 * listed.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class RestoreConfirmCallback implements ValueListener<DialogAction> {
    final ExpenditureArchiveFragment fragment;
    final Expenditure expenditure;

    RestoreConfirmCallback(ExpenditureArchiveFragment fragment, Expenditure expenditure) {
        this.fragment = fragment;
        this.expenditure = expenditure;
    }

    @Override
    public void onValue(DialogAction answer)
    {
        if (answer == DialogAction.POSITIVE)
        {
            fragment.restoreExpenditure(expenditure);
        }
    }
}
