/*
 * Keeps a typed allocation within the same limits as the slider. After each edit the text is
 * parsed and compared with entry.allocated. A value over a cap is replaced by the capped text,
 * which runs this watcher again. A value within the caps is stored, the slider is moved without
 * the user flag, the change listener is called and the left balance is refreshed.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.util.NumberHelper;

class BalanceTextWatcher implements TextWatcher {
    final DepositDistributionHolder owner;

    BalanceTextWatcher(DepositDistributionHolder owner) {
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
        Double value = NumberHelper.parseNumber(s.toString());

        // This early return ends the loop when the text was set to the current allocation, either
        // by the slider listener or by the cap rewrite below.
        if (owner.entry.allocated == value)
            return;

        double maxAmount = owner.maxAmount();
        double roundedPercent = NumberHelper.roundThreeDecimals(owner.entry.owner.getRemainder() + owner.entry.allocated);
        // With a max of 50, typing 70 rewrites the text to 50. The watcher then runs again with
        // 50, takes the last branch and stores 50.
        if (value > maxAmount) {
            String text = NumberHelper.formatNumberCompact(maxAmount, false);
            owner.balanceEdit.setText(text);
        } else if (value > roundedPercent) {
            String text = NumberHelper.formatNumberCompact(roundedPercent, false);
            owner.balanceEdit.setText(text);
        } else {
            owner.entry.allocated = value;
            // BalanceSliderListener only acts on user changes, so this move does not write the
            // allocation back again.
            owner.slider.setValue(owner.entry.getPercent(), false);
            if (owner.changeListener != null)
                owner.changeListener.onRefresh();
            owner.updateLeftBalance();
        }
    }

}
