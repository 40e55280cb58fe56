/*
 * Handles user drags on a DepositDistributionHolder slider. It turns the slider value into an
 * amount and clamps it twice, first to the holder's maxAmount and then to the remainder plus the
 * current allocation. It stores the result in entry.allocated and copies it into the edit text. It
 * then calls the change listener and refreshes the left-balance label, using the same holder state
 * that BalanceTextWatcher writes.
 */
package com.ixrivan.keepfinance.ui.holder;

import com.ixrivan.keepfinance.util.NumberHelper;
import com.rey.material.widget.Slider;

class BalanceSliderListener implements Slider.OnPositionChangeListener {
    final DepositDistributionHolder owner;

    BalanceSliderListener(DepositDistributionHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionChanged(Slider slider, boolean fromUser, float oldPos, float newPos, int oldVal, int newVal) {
        if (fromUser) {
            // Any position change not made by the user is ignored, including the slider.setValue calls
            // from this holder and from the text watcher.
            double newAmount = NumberHelper.roundThreeDecimals(owner.entry.toAmount(newVal));
            double maxAmount = owner.maxAmount();
            // First cap, which also moves the thumb back. With a max of 50, a drag that gives 62.3
            // resets the slider to 50's percent and uses 50.
            if (newAmount > maxAmount) {
                owner.slider.setValue(owner.entry.toPercent(maxAmount), false);
                newAmount = maxAmount;
            }

            // Second cap: remainder 40 plus allocated 10 gives 50. In Take mode maxAmount is the
            // box balance, so this cap can be the lower one.
            double roundedPercent = NumberHelper.roundThreeDecimals(owner.entry.owner.getRemainder() + owner.entry.allocated);
            owner.entry.allocated = newAmount <= roundedPercent ? newAmount : roundedPercent;
            String text = NumberHelper.formatNumberCompact(owner.entry.allocated, false);
            // Setting the text fires BalanceTextWatcher, which returns early when the parsed text
            // equals the allocation just stored.
            owner.balanceEdit.setText(text);
            if (owner.changeListener != null)
                owner.changeListener.onRefresh();
            owner.updateLeftBalance();
        }

    }
}
