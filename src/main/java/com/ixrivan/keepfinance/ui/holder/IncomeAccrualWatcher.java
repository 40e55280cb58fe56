/*
 * Pushes edits of the accrual field into the holder's CurrencyAccountRate and then rewrites the
 * rate field from the new value. Changes are skipped while ignoreAccrualChange is set.
 * refreshAccrual raises that flag around its own setText, so text written from code does not loop
 * back here.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

class IncomeAccrualWatcher implements TextWatcher {
    final IncomeSumAccountHolder holder;


    IncomeAccrualWatcher(IncomeSumAccountHolder holder){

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
        if (holder.ignoreAccrualChange){
            return;
        }
        Double newValue = NumberHelper.parseNumber(s.toString());
        if (holder.entry.result != newValue) {
            // The parsed value is rounded to three decimals before setValue. refreshRate then
            // redisplays the rate field from entry.rate without passing through the rate watcher.
            holder.entry.setValue(NumberHelper.roundThreeDecimals(newValue));
            holder.refreshRate();
        }
    }
}
