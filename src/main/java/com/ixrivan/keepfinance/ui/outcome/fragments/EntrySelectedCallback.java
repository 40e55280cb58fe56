/*
 * Runs when the selection dialog is confirmed: it takes the selected entry from the selector's
 * list page and hands it to the selector's value listener, skipping a null selection.
 */
package com.ixrivan.keepfinance.ui.outcome.fragments;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class EntrySelectedCallback implements DoneListener {
    final EntrySelector selector;

    EntrySelectedCallback(EntrySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onDone() {
        // pass the selected entry on
        AbstractEntry result=selector.listFragment.getSelectedEntry();
        if (result!=null)
            selector.listener.onValue(result);
    }
}
