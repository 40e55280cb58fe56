/*
 * Receives what was typed into the add-label dialog and saves it as a new label. The title becomes
 * the name, the subtitle the icon, and colorRes the color.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.summary2.LabelItem;

class NewLabelCallback implements ValueListener<LabelItem> {
    final LabelSelectionFragment owner;

    NewLabelCallback(LabelSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(LabelItem value) {
        // A null first argument makes saveLabel create a new label instead of editing one.
        owner.saveLabel(null, value.title, value.subtitle, value.colorRes);
    }
}
