/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * ConnectionResult: why a connection failed. The local folder offers no resolution.
 */
public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    /**
     * hasResolution.
     */
    public boolean a() {
        return false;
    }

    /**
     * startResolutionForResult: there is nothing to resolve for a local folder.
     */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("No resolution for: " + message);
    }

    /**
     * Error message.
     */
    public String e() {
        return message;
    }
}
