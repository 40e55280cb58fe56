/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the names of the real API; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.common.api;

/**
 * Result of a call. The local operation has already run when this is made, so await returns at once
 * and a callback is called right away on the calling thread.
 */
public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
