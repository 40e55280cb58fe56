/*
 * Copies the typed sum into the holder's entry, recomputes the accrual field and notifies with
 * CHANGED_TAG. This watcher has no ignore flag. The holder detaches it before writing the sum from
 * code, which keeps programmatic fills from reaching it.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

class IncomeSumWatcher implements TextWatcher {
    final IncomeSumAccountHolder holder;

    IncomeSumWatcher(IncomeSumAccountHolder holder){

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
        Double newValue = NumberHelper.parseNumber(s.toString());
        if (holder.entry.sum != newValue) {
            // Unlike the rate and accrual watchers, the sum is stored exactly as parsed, without
            // rounding.
            holder.entry.sum = newValue;
            holder.refreshAccrual();
            holder.entry.notifyChanged(IncomeSumAccountHolder.CHANGED_TAG, holder.entry);
        }
    }
}
