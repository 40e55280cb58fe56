package com.ixrivan.keepfinance.ui.qrcode;

import android.app.Activity;
import android.content.Context;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.report.WalletDataCache;

/**
 * Starts the external QR scanner for the given screen.
 */
public class QrCodeScannerController {
    private WalletDataCache callback;
    private Context context;

    public QrCodeScannerController(Context context, WalletDataCache callback){
        this.context=context;
        this.callback=callback;
    }

    /**
     * A new integrator is built and configured on every call.
     */
    public void startScan() {
        FileLogger.log("[QrCodeScannerController] : scan. ");
        // Context must be an Activity, or this cast throws ClassCastException.
        com.google.a.e.a.a_2 qrCodeIntegrator = new com.google.a.e.a.a_2((Activity) context);
        qrCodeIntegrator.a(com.google.a.e.a.a_2.d);
        qrCodeIntegrator.a("");
        qrCodeIntegrator.b(false);
        qrCodeIntegrator.a(false);
        qrCodeIntegrator.c();
    }
}
