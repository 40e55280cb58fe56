/*
 * Starts a ZXing barcode scan from the given context, which must be an Activity because it is cast
 * to one. The scan result comes back through the activity's result callback, not through this
 * class.
 */
package com.ixrivan.keepfinance.ui.qrcode;

import android.app.Activity;
import android.content.Context;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.report.WalletDataCache;

public class QrCodeScannerController {
    private WalletDataCache callback;
    private Context context;

    public QrCodeScannerController(Context context, WalletDataCache callback){
        this.context=context;
        this.callback=callback;
    }

    public void startScan() {
        FileLogger.log("[QrCodeScannerController] : scan. ");
        com.google.zxing.integration.android.IntentIntegrator qrCodeIntegrator = new com.google.zxing.integration.android.IntentIntegrator((Activity) context);
        // All code types are accepted, not just QR. An empty prompt, no beep and unlocked
        // orientation set up the scanner screen.
        qrCodeIntegrator.setDesiredBarcodeFormats(com.google.zxing.integration.android.IntentIntegrator.ALL_CODE_TYPES);
        qrCodeIntegrator.setPrompt("");
        qrCodeIntegrator.setBeepEnabled(false);
        qrCodeIntegrator.setOrientationLocked(false);
        qrCodeIntegrator.initiateScan();
    }
}
