package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class TransferConfirmListener implements DoneListener {
    final TransferController controller;

    TransferConfirmListener(TransferController controller) {
        this.controller = controller;
    }

    /**
     * The presenter is refreshed before the transfer is read and applied.
     */
    @Override
    public void onDone() {
        controller.presenter.refresh();
        controller.applyTransfer();
    }
}
