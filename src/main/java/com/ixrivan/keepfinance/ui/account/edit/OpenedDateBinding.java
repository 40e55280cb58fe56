/*
 * Exposes the credit's openedAt date as a DateHolder, so a date picker can read and write it.
 * Every write is followed by a credit recalculation.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

import java.util.Date;

class OpenedDateBinding implements DateHolder {
    private final AccountCreditAdditionalFragment fragment;

    OpenedDateBinding(AccountCreditAdditionalFragment accountCreditFragment) {
        this.fragment = accountCreditFragment;
    }

    @Override
    public Date getDate() {
        return fragment.entry.accountCredit.openedAt;
    }

    @Override
    public void setDate(Date date) {
        fragment.entry.accountCredit.openedAt = date;
        fragment.recalculateCredit();
    }
}
