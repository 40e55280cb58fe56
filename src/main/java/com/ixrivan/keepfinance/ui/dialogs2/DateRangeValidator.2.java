package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

/**
 * Accepts the range when from is not after to, so equal instants pass. On failure it shows a
 * snackbar on the picker's view.
 */
class DateRangeValidator implements Validator {

    final DateRangePicker owner;

    DateRangeValidator(DateRangePicker owner) {

        this.owner = owner;
    }

    @Override
    public boolean check() {
        boolean result = owner.fromDate.getTime() <= owner.toDate.getTime();
        if(!result){
            SnackbarHelper.showMessageRes(
                    owner.view,
                    R.string.start_date_should_be_less_then_end);
        }
        return result;
    }
}
