/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the names of the real API; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.common.api;

/**
 * ResultCallback: receives the result of a PendingResult.
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
