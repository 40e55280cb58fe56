/*
 * Checks the pending range of the date range dialog and shows a snackbar when the start comes
 * after the end.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.Validator;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;

class DateRangeValidator implements Validator{
    DateRangeValidator(AbstractSummaryReportFragment fragment) {
        this.fragment = fragment;
    }

    final AbstractSummaryReportFragment fragment;
    @Override
    public boolean check() {
        // Equal start and end pass. Both pending dates must be non-null.
        boolean isValid = fragment.dialogStartDate.getTime() <= fragment.dialogEndDate.getTime();
        if (!isValid) {
            SnackbarHelper.showMessageRes(fragment.dateRangeView, R.string.start_date_should_be_less_then_end);
        }

        return isValid;
    }
}
