package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

/**
 * Accepts the range when from is not after to, so equal instants pass. On failure it shows a
 * snackbar on the dialog's view. Serves both date-range dialogs: ParserRunner and DateRangePicker
 * (exactly one of the two owners is set).
 */
class DateRangeValidator implements Validator {
    final ParserRunner owner;
    final DateRangePicker picker;

    DateRangeValidator( final ParserRunner owner ) {
        this.owner = owner;
        this.picker = null;
    }

    DateRangeValidator( final DateRangePicker picker ) {
        this.owner = null;
        this.picker = picker;
    }

    @Override
    public boolean check() {
        // Equal start and end pass. A start after the end shows a message on the picker view and
        // returns false. Null dates throw.
        final boolean flag = owner != null
                ? owner.startDate.getTime() <= owner.endDate.getTime()
                : picker.fromDate.getTime() <= picker.toDate.getTime();
        if (!flag) {
            SnackbarHelper.showMessageRes(owner != null ? owner.pickerView : picker.view, R.string.start_date_should_be_less_then_end);
        }
        return flag;
    }
}
