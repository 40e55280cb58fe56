/*
 * Shows one outcome's receipt operations in a dialog with an OK button, using a read-only
 * ReceiptOperationViewController built once in the constructor. show hands the outcome to the
 * controller before adding its operations and building the view, so the totals shown come from
 * that outcome.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

public class ReceiptOperationDialogHelper {

    private Context context;
    private WalletDataCache dataManager;
    private ReceiptOperationViewController viewController;
    private boolean readOnly;

    public ReceiptOperationDialogHelper(Context context, WalletDataCache controller, boolean readOnly) {
        this.context = context;
        this.dataManager = controller;
        this.readOnly = readOnly;
        // With readOnly, the page has no edit panel and no observer
        // registration.
        viewController = new ReceiptOperationViewController(context, controller, readOnly, null);
    }

    public void show(Outcome outcome) {
        viewController.onOutcomeChanged(outcome);
        // Only operations whose status is Active reach the list. Each call appends to the same
        // adapter.
        viewController.addOperations(outcome.receiptOperations);
        DialogFactory.showViewDialog(context, viewController.createView(), R.string.ok, null);
    }
}
