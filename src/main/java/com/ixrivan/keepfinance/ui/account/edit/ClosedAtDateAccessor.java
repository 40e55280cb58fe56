/*
 * Lets the date field helper read and write the deposit's closedAt directly on the fragment's
 * editValue, so a picked or cleared date lands on the edited account at once.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import java.util.Date;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

class ClosedAtDateAccessor implements DateHolder {

    private final DepositEditContentFragment fragment;

    ClosedAtDateAccessor(DepositEditContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Date getDate() {
        return fragment.editValue.accountDeposit.closedAt;
    }

    @Override
    public void setDate(Date date) {
        fragment.editValue.accountDeposit.closedAt = date;
    }
}
