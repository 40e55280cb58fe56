/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.common.api;

/**
 * ResultCallback: receives the result of a PendingResult.
 */
public interface i<R> {
    void a(R result);
}
