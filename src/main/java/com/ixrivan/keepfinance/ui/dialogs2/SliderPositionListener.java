/*
 * Copies user-made slider moves into the shared count of the find-last-operations dialog and
 * refreshes its label; programmatic moves, such as the initial setValue, are ignored.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Slider;

class SliderPositionListener implements Slider.OnPositionChangeListener {
    final FindLastOperationsDialog owner;

    SliderPositionListener(FindLastOperationsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionChanged(Slider view, boolean fromUser, float oldValue,
                                  float newValue, int oldValuePercent, int newValuePercent) {
        if (fromUser) {
            //save changes
            FindLastOperationsDialog.selectedCount = newValuePercent;

            owner.updateCountLabel();
        }
    }
}
