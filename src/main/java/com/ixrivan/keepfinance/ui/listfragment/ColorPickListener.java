/*
 * Takes a picked color, stores it on the owner's edit value and repaints the tint and indicator,
 * passing icon id 0 so the image stays.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ColorPickListener implements ValueListener<Integer> {
    final NameIconEditFragment owner;

    ColorPickListener(NameIconEditFragment nameIconEditFragment) {
        owner = nameIconEditFragment;
    }

    @Override
    public void onValue(Integer color) {
        owner.editValue.color = color;
        owner.applyIconAndColor(0, color);
    }
}
