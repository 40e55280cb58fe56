/*
 * Save listener that refreshes the presenter's main page and then its receipts page; nothing is
 * stored.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.SaveListener;

class RefreshAction implements SaveListener {
    final OutcomeEditPresenter owner;

    RefreshAction(OutcomeEditPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSave() {
        owner.mainPage.refresh();
        owner.receiptsPage.refresh();
    }
}
