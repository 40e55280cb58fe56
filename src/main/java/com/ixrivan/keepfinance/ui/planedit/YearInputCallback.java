/*
 * Passed to the add-year dialog's input field. Its onInput does nothing, because
 * AddYearDialogCallback reads the typed year instead.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.afollestad.materialdialogs.MaterialDialog;

class YearInputCallback implements MaterialDialog.InputCallback {

    final StrategiesFragment fragment;

    YearInputCallback(StrategiesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence text) {

    }

}
