/*
 * Routes the choice from the edit-actions dialog to the owner's icon picker or color picker; any
 * other value does nothing.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class IconTypeListener implements ValueListener<Integer> {
    final NameIconEditFragment owner;

    IconTypeListener(NameIconEditFragment nameIconEditFragment) {
        owner = nameIconEditFragment;
    }

    @Override
    public void onValue(Integer value) {
        // 0 opens the icon selector, 1 the color picker
        switch (value) {
            case 0:
                owner.showIconPicker();
                break;
            case 1:
                owner.showColorPicker();
                break;
        }
    }
}
