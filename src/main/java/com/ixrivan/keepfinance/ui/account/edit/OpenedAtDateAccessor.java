/*
 * Lets the date field helper read and write the deposit's openedAt directly on the fragment's
 * editValue, so a picked or cleared date lands on the edited account at once.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import java.util.Date;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

class OpenedAtDateAccessor implements DateHolder {

    private final DepositEditContentFragment fragment;

    OpenedAtDateAccessor(DepositEditContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Date getDate() {
        return fragment.editValue.accountDeposit.openedAt;
    }

    @Override
    public void setDate(Date date) {
        fragment.editValue.accountDeposit.openedAt = date;
    }
}
