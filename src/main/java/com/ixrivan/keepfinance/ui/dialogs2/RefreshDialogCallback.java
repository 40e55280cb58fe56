/*
 * On completion, refreshes the host's editor fragment first and then has the host run
 * checkDeposits.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class RefreshDialogCallback implements DoneListener {
    private final IncomeOperationController host;

    RefreshDialogCallback(IncomeOperationController host) {
        this.host = host;
    }

    @Override
    public void onDone() {
        host.editorFragment.refresh();
        host.checkDeposits();
    }
}
