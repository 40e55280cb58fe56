/*
 * Parses the budget sum field of an ExpenditureEditFragment into editValue.monthPlan after each
 * edit, so the edited value holds a number.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * Keeps editValue.monthPlan in step with the budget sum field.
 */
class BudgetSumTextWatcher implements TextWatcher {
    final ExpenditureEditFragment fragment;

    BudgetSumTextWatcher(ExpenditureEditFragment fragment) {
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
        // editValue is read per call and must be non-null when the field changes; the monthly plan
        // follows every keystroke, so "1000" leaves the parse of "1000".
        fragment.editValue.monthPlan = NumberHelper.parseNumber(s.toString());
    }
}
