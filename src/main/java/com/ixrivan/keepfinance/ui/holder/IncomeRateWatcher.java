/*
 * Turns edits of the rate field into entry.rate and then redraws the accrual field. refreshRate
 * shows the value from NumberHelper.reciprocal of entry.rate, so the typed number is passed
 * through reciprocal again before it is stored. ignoreRateChange suppresses this watcher while
 * refreshRate fills the field.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

class IncomeRateWatcher implements TextWatcher {
    final IncomeSumAccountHolder holder;


    IncomeRateWatcher(IncomeSumAccountHolder holder){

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
        if (holder.ignoreRateChange){
            return;
        }
        Double newValue = NumberHelper.parseNumber(s.toString());
        Double reciprocal = NumberHelper.reciprocal(newValue);
        if (holder.entry.rate != reciprocal) {
            // The stored rate is rounded to three decimals. refreshAccrual then recomputes the
            // accrual from it with ignoreAccrualChange set, so the accrual watcher stays silent.
            holder.entry.rate = (NumberHelper.roundThreeDecimals(reciprocal));
            holder.refreshAccrual();
        }
    }
}
