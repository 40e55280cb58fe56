/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the names of the real API; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * ConnectionResult: why a connection failed. The local folder offers no resolution.
 */
public class ConnectionResult {
    private final String message;

    public ConnectionResult(String message) {
        this.message = message;
    }

    public boolean hasResolution() {
        return false;
    }

    /**
     * There is nothing to resolve for a local folder.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("No resolution for: " + message);
    }

    public String getErrorMessage() {
        return message;
    }
}
