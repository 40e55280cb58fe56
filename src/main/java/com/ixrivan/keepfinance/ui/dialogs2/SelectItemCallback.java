/*
 * Icon-choice handler for IconPickerPresenter: it dismisses the presenter's dialog first, then
 * forwards the chosen entry to the callback if one is set; without a callback, a pick only closes
 * the dialog.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

class SelectItemCallback implements ValueListener<MultiTemplateEntry> {
    final IconPickerPresenter owner;

    SelectItemCallback(IconPickerPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(MultiTemplateEntry icon) {
        owner.dialog.dismiss();
        if (owner.callback != null) {
            owner.callback.onValue(icon);
        }
    }
}
