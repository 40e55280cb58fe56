/*
 * Parses the sum field of a DayReportSettingsDialog into the dialog's settings object as
 * dayReportSum after every edit to the field.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps settings.dayReportSum (the day report sum) in step with the sum field.
 */
class DayReportSumWatcher implements TextWatcher {
    final DayReportSettingsDialog owner;

    DayReportSumWatcher(DayReportSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The value follows each keystroke; settings must already exist when the field first
        // changes, or this line throws NullPointerException.
        owner.settings.dayReportSum = NumberHelper.parseNumber(s.toString());
    }
}
