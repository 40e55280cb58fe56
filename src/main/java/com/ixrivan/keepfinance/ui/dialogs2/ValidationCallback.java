/*
 * Checks the outcome form in a fixed order: expenditure, account, non-zero sum, then receipts. It
 * stops at the first failure, showing a message and switching the pager to the tab that holds the
 * bad field.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.ui.callbacks.Validator;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;

class ValidationCallback implements Validator {
    final OutcomeEditPresenter owner;

    ValidationCallback(OutcomeEditPresenter owner) {
        this.owner = owner;
    }

    @Override
    public boolean check() {
        Outcome o = owner.mainPage.getOutcome();
        // A missing expenditure is first taken from the receipts page, so the check itself can
        // change the outcome.
        if (o.expenditure == null) {
            o.expenditure = owner.receiptsPage.getExpenditure();
        }
        if (o.expenditure == null) {
            SnackbarHelper.showMessageRes(owner.mainPage.createView(), R.string.select_outcome);
            owner.pager.setCurrentPage(0);
            return false;
        }
        if (o.account == null) {
            SnackbarHelper.showMessageRes(owner.mainPage.createView(), R.string.select_account);
            owner.pager.setCurrentPage(0);
            return false;
        }
        // Only exactly zero is rejected; the sign of the sum is not checked.
        if (o.sum == 0) {
            SnackbarHelper.showMessageRes(owner.mainPage.createView(), R.string.enter_outcome_sum);
            owner.pager.setCurrentPage(0);
            return false;
        }
        // Receipt problems move the pager to tab 1, the receipts page; no message is shown from
        // here.
        if (!owner.receiptsPage.validateReceipt()) {
            owner.pager.setCurrentPage(1);
            return false;
        }
        return true;
    }
}
