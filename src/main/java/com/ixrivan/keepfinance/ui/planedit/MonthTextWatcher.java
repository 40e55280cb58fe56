/*
 * Copies the month field's text, parsed by NumberHelper.parseNumber, into the budget plan's
 * monthPlan after each edit. Only afterTextChanged does work; the two other TextWatcher callbacks
 * are empty.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps editValue.monthPlan in step with the month field.
 */
class MonthTextWatcher implements TextWatcher {
    final BudgetPlanEditFragment fragment;

    MonthTextWatcher(BudgetPlanEditFragment fragment) {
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
        // Reads fragment.editValue anew on every edit, so the fragment's editValue must be set
        // before the field's text first changes.
        fragment.editValue.monthPlan = NumberHelper.parseNumber(s.toString());
    }
}
