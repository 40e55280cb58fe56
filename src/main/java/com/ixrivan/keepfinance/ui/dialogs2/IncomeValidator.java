/*
 * Checks the income being edited before it is accepted, reading it from the editor fragment.
 * Checks run in a fixed order, and the first failure shows a snackbar on the editor view and
 * returns false. The order is: income source, non-zero sum, replenish account, then, only when
 * distribution is on, that the undistributed remainder is exactly zero.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.ui.callbacks.Provider;
import com.ixrivan.keepfinance.ui.callbacks.Validator;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;

class IncomeValidator implements Validator {
    private final IncomeOperationController host;

    IncomeValidator(IncomeOperationController host) {
        this.host = host;
    }

    @Override
    public boolean check() {
        // The cast assumes editorFragment implements Provider<Income>; otherwise it throws
        // ClassCastException.
        Income op = ((Provider<Income>)host.editorFragment).provide();
        if (op.profit == null) {
            SnackbarHelper.showMessageRes(host.editorFragment.createView(), R.string.select_income);
            return false;
        }
        // Only an exact zero is rejected here; every other sum passes this check.
        if (op.sum == 0) {
            SnackbarHelper.showMessageRes(host.editorFragment.createView(), R.string.enter_income_sum);
            return false;
        }
        if (op.defaultReplenishAccount == null) {
            SnackbarHelper.showMessageRes(host.editorFragment.createView(), R.string.select_account);
            return false;
        }
        if (op.distributeToAccounts) {
            double sumLeftToDistribute = op.getSumLeftToDistributed(op.accountDistributions);
            // A negative remainder and a positive remainder get different messages, and only a
            // remainder of exactly 0 passes.
            if (sumLeftToDistribute<0) {
                SnackbarHelper.showMessageRes(host.editorFragment.createView(), R.string.distributed_sum_more_then_income_sum);
                return false;
            }
            if (sumLeftToDistribute>0) {
                SnackbarHelper.showMessageRes(host.editorFragment.createView(), R.string.not_all_income_distributed);
                return false;
            }
        }
        return true;
    }
}
