/*
 * Runs when the label editor is confirmed and turns the current name, icon key and color into a
 * LabelItem for the caller's callback.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.summary2.LabelItem;

class LabelConfirmListener implements DoneListener {
    final LabelEditDialog owner;
    final ValueListener callback;

    LabelConfirmListener(LabelEditDialog owner, ValueListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onDone() {
        String labelName = owner.nameEdit.getText().toString();
        // An empty name produces no callback, so the caller never receives an unnamed label.
        if (labelName == null || labelName.isEmpty())
            return;
        LabelItem item = new LabelItem(labelName, owner.iconKey, owner.selectedColor);
        callback.onValue(item);
    }
}
