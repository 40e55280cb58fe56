package com.ixrivan.keepfinance.ui.account.edit;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

/**
 * For an existing debt, the typed sign also decides the kind. Positive means lending (1); zero or
 * negative means borrowing (0). A new debt keeps the chosen kind and gets its sign in saveAndClose().
 */
class DebtBalanceWatcher  implements TextWatcher {
    final SimpleDebtEditFragment fragment;

    DebtBalanceWatcher(SimpleDebtEditFragment fragment) {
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
        Double balance = NumberHelper.parseNumber(s.toString());

        if (!fragment.editValue.isNew())
            fragment.debtType = (balance > 0) ? 1 : 0;
        fragment.editValue.balance.balance = balance;

        if (!fragment.editValue.isNew()) {
            fragment.updateDebtKindLabel();
        }
    }
}
