/*
 * Parses the day field of a BudgetPlanEditFragment into editValue.dayPlan after each edit.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps editValue.dayPlan in step with the day field.
 */
class DayTextWatcher implements TextWatcher {
    final BudgetPlanEditFragment fragment;

    DayTextWatcher(BudgetPlanEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The daily plan is reparsed from the whole text per change: typing "3", "30", "300"
        // stores three parsed values in turn, and the last one stays.
        fragment.editValue.dayPlan = NumberHelper.parseNumber(s.toString());
    }
}
