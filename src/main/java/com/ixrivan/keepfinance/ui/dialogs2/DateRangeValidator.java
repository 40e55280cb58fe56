package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

class DateRangeValidator implements Validator {
    final ParserRunner owner;

    DateRangeValidator( final ParserRunner owner ) {
        this.owner = owner;
    }

    @Override
    public boolean check() {
        // Equal start and end pass. A start after the end shows a message on the picker view and
        // returns false. Null dates throw.
        final boolean flag = owner.startDate.getTime() <= owner.endDate.getTime();
        if (!flag) {
            SnackbarHelper.showMessageRes(owner.pickerView, R.string.start_date_should_be_less_then_end);
        }
        return flag;
    }
}
