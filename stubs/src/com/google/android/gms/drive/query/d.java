/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive.query;

/**
 * SearchableField: the fields a query can name.
 */
public final class d {
    /**
     * MIME_TYPE.
     */
    public static final String b = "mimeType";

    private d() {
    }
}
