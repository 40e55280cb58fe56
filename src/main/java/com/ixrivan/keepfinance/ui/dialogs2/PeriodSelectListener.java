/*
 * Maps the picked list position to the enum constant with that ordinal, stores it as the pending
 * default period and refreshes its label.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.data.domain.enums.SummaryDefaultPeriodKindEnum;

class PeriodSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    final SummaryDisplaySettings owner;

    PeriodSelectListener(SummaryDisplaySettings owner) {
        this.owner = owner;
    }


    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // Relies on the items array listing periods in enum declaration order, so position 0
        // becomes the first constant.
        owner.defaultPeriod = SummaryDefaultPeriodKindEnum.values()[position];
        owner.updatePeriodText();
        return true;
    }
}
