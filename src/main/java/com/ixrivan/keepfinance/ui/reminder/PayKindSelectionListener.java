/*
 * Second step of pay date input: maps the chosen option index to a pay kind, then opens the date
 * picker.
 */
package com.ixrivan.keepfinance.ui.reminder;

import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class PayKindSelectionListener implements ValueListener<Integer> {
    final ReminderEditFragment fragment;

    PayKindSelectionListener(ReminderEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(Integer value) {
        // Index 0 is Month, 1 is Year and 2 is OneTime; any other index keeps the current kind.
        switch (value) {
            case 0:
                fragment.entry.payKind = ExtraFeeKindEnum.Month;
                break;
            case 1:
                fragment.entry.payKind = ExtraFeeKindEnum.Year;
                break;
            case 2:
                fragment.entry.payKind = ExtraFeeKindEnum.OneTime;
                break;
        }
        // The kind is set before the picker opens, so the label drawn after a date is picked uses
        // the new kind's format.
        fragment.showPayDatePicker();
    }
}
