/*
 * Watches the budget field: parses each change, stores it in the bound entry's carryOver, and
 * redraws the remaining-this-month line.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

class BudgetEditTextWatcher implements TextWatcher {

  final BudgetEditViewHolder holder;

  BudgetEditTextWatcher(BudgetEditViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    Double number = NumberHelper.parseNumber(s.toString());
    holder.entry.carryOver = number;
    // The typed number is passed instead of the stored plan, so the remaining amount updates while
    // the user types.
    holder.bindRemaining(number);
  }
}
