/*
 * Exposes the credit's closedAt date as a DateHolder, so a date picker can read and write it.
 * Every write is followed by a credit recalculation.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

import java.util.Date;

class ClosedDateBinding implements DateHolder {
    private final AccountCreditAdditionalFragment fragment;

    ClosedDateBinding(AccountCreditAdditionalFragment accountCreditFragment) {
        this.fragment = accountCreditFragment;
    }

    @Override
    public Date getDate() {
        return fragment.entry.accountCredit.closedAt;
    }

    @Override
    public void setDate(Date date) {
        fragment.entry.accountCredit.closedAt = date;
        fragment.recalculateCredit();
    }
}
