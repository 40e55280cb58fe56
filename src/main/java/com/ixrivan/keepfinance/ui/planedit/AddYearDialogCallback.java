/*
 * Handles both buttons of the add-year dialog. On OK it validates the typed year through
 * StrategiesFragment and adds a strategy for that year. On Cancel it only closes the dialog.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class AddYearDialogCallback implements MaterialDialog.SingleButtonCallback {

    final StrategiesFragment fragment;

    AddYearDialogCallback(StrategiesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            final String text = dialog.getInputEditText().getText().toString();
            int year = fragment.parseYearInput(dialog, text);
            // A result of -1 means parseYearInput rejected the text and has already shown a
            // message. The dialog is built with autoDismiss off, so it stays open for the user to
            // correct the year.
            if (year != -1) {
                fragment.addStrategyForYear(year);
                dialog.dismiss();
            }
        } else if (which == DialogAction.NEGATIVE) {
            dialog.dismiss();
        }
    }

}
