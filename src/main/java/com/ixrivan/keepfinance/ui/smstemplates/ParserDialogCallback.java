/*
 * Reacts to the confirm button of the parser hint dialog by opening a ParserRunner, prefilled with
 * the fragment's start and end dates. The range the user then picks goes to a
 * ParserDateRangeListener, which keeps this callback as its parent to reach the fragment.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs2.ParserRunner;

class ParserDialogCallback implements ValueListener<DialogAction> {
    final SmsTemplatesFragment owner;

    ParserDialogCallback(SmsTemplatesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(
            DialogAction action) {
        ParserDateRangeListener listener =
                new ParserDateRangeListener(this);
        new ParserRunner(
                owner.getContext(),
                owner.dataManager,
                owner.getStartDate(),
                owner.getEndDate(),
                listener).show();
    }
}
