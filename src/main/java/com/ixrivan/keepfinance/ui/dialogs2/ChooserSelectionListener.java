/*
 * Routes the choice made in the edit-actions dialog that LabelEditDialog.showChooser opens: value
 * 0 opens the icon selector, 1 opens the color picker, and any other value does nothing.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ChooserSelectionListener implements ValueListener<Integer> {
    final LabelEditDialog owner;

    ChooserSelectionListener(LabelEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Integer value) {
        switch (value) {
            case 0:
                owner.showImageChooser();
                break;
            case 1:
                owner.showColorChooser();
                break;
            default:
                break;
        }
    }
}
