/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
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

    /**
     * await.
     */
    public R a() {
        return result;
    }

    /**
     * setResultCallback.
     */
    public void a(i<R> callback) {
        callback.a(result);
    }
}
