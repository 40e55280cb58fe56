/*
 * Serves as the CancelListener for the income operation dialog; when onCancel fires, it asks the
 * host controller to save the operation.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.CancelListener;

class DismissCallback implements CancelListener {
    private final IncomeOperationController host;

    DismissCallback(IncomeOperationController host) {
        this.host = host;
    }

    @Override
    public void onCancel() {
        host.saveOperation();
    }
}
