/*
 * Fetches a receipt for a parsed QR code through FnsHttpHelper and turns its callbacks into UI
 * feedback. check resets the retry counter. If credentials exist, it shows a progress dialog and
 * fires the request; otherwise it reports missing authorization at once. The helper then calls
 * back on this object: a loaded receipt goes to the callback and a failed load is retried. Every
 * other outcome dismisses the progress dialog, shows a message and passes null to the callback.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.DocumentWrapper;
import com.ixrivan.keepfinance.data.summary.QrCodeParseResult;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.network2.FnsHttpHelper;
import com.ixrivan.keepfinance.network.SyncCallback;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

public class FnsReceiptChecker implements SyncCallback {
    private Context context;
    private WalletDataCache app;
    /**
     * Built once from the login and password stored in wallet preferences, with this object as the
     * receiver of its results.
     */
    private FnsHttpHelper checker;
    private ValueListener<DocumentWrapper> callback;
    /**
     * The request of the current check, resent unchanged by each retry.
     */
    private QrCodeParseResult checkRequest;

    private MaterialDialog progressDialog;
    /**
     * Counts failed loads in the current check; check resets it.
     */
    private int attempts = 0;
    private final int maxAttempts = 3;

    public FnsReceiptChecker(Context context, WalletDataCache app, ValueListener<DocumentWrapper> callback) {
        this.context = context;
        this.app = app;
        this.callback = callback;

        this.checker = new FnsHttpHelper(app.getWalletPreferences().receiptLogin,
                app.getWalletPreferences().receiptPassword, this);
    }

    public void check(QrCodeParseResult request) {
        this.attempts = 0;
        this.checkRequest = request;

        if (checker.hasCredentials()) {
            FileLogger.log("[FnsCheckViewController] : start checkCurrentReceipt. Show dialog.");
            //show modal dialog
            this.progressDialog = DialogFactory.createIndeterminateProgress(this.context,
                    context.getString(R.string.download_receipt));

            this.requestReceipt();
        } else {
            this.showForbiddenError();
        }
    }

    @Override
    public void onTicketLoaded(DocumentWrapper ticket) {
        FileLogger.log("[FnsCheckViewController] : got receipt.");

        // Expects check to have passed its credentials test, the only place the progress dialog is
        // created.
        progressDialog.dismiss();

        if (callback != null) callback.onValue(ticket);
    }

    @Override
    public void onLoadFailed() {
        //failure
        this.attempts++;

        // With the limit of 3, the first and second failures retry and the third shows the error,
        // so one check sends at most three requests.
        if (this.attempts < this.maxAttempts) {
            FileLogger.log("[FnsCheckViewController] : failure. Next try.");

            this.requestReceipt();
        } else {
            this.showCantLoadError();
        }
    }

    @Override
    public void onNoInternetConnection() {
        this.showNoInternetError();
    }

    @Override
    public void onError() {
        this.showServiceUnavailableError();
    }

    /**
     * A cancelled request is reported with the same not-authorized message as missing credentials.
     */
    @Override
    public void onCancel() {
        this.showForbiddenError();
    }

    private void requestReceipt() {
        FileLogger.log("[FnsCheckViewController] : start checkCurrentReceipt.");

        // Sends the drive number, document number and fiscal sign parsed from the QR code.
        checker.checkReceipt(checkRequest.fiscalDriveNumber, checkRequest.fiscalDocumentNumber, checkRequest.fiscalSign,
                "no");
    }

    private void showCantLoadError() {
        if (progressDialog != null) progressDialog.dismiss();

        DialogFactory.showOptionDialog(context,
                context.getString(R.string.cant_load_receipt),
                context.getString(R.string.ok), (ValueListener) null);

        // Null tells the caller that no receipt came; every error path does this after showing its
        // message.
        if (callback != null) callback.onValue(null);

        FileLogger.log("[FnsCheckViewController] : cant get receipt.");
    }

    private void showNoInternetError() {
        if (progressDialog != null) progressDialog.dismiss();

        DialogFactory.showOptionDialog(context,
                context.getString(R.string.no_internet_connection),
                context.getString(R.string.ok), (ValueListener) null);

        if (callback != null) callback.onValue(null);

        FileLogger.log("[FnsCheckViewController] : no internet connection.");
    }

    private void showForbiddenError() {
        if (progressDialog != null) progressDialog.dismiss();

        DialogFactory.showOptionDialog(context,
                context.getString(R.string.fns_not_auth),
                context.getString(R.string.ok), (ValueListener) null);

        if (callback != null) callback.onValue(null);

        FileLogger.log("[FnsCheckViewController] : forbidden.");
    }

    private void showServiceUnavailableError() {
        if (progressDialog != null) progressDialog.dismiss();

        DialogFactory.showOptionDialog(context,
                context.getString(R.string.fns_service_not_avail),
                context.getString(R.string.ok), (ValueListener) null);

        if (callback != null) callback.onValue(null);

        FileLogger.log("[FnsCheckViewController] : showServiceNotAvailableError.");
    }
}
