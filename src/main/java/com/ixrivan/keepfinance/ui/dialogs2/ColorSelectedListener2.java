/*
 * Stores a color picked in LabelEditDialog's color picker and re-tints the current icon; passing 0
 * as the image id keeps the image already shown.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ColorSelectedListener2 implements ValueListener<Integer> {
    final LabelEditDialog owner;

    ColorSelectedListener2(LabelEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Integer value) {
        owner.selectedColor = value;
        owner.applyIcon(0, value);
    }
}
