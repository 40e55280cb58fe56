/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

/**
 * Drive: the API, its app-folder scope and the DriveApi entry point.
 */
public final class a_2 {
    /**
     * API.
     */
    public static final com.google.android.gms.common.api.a_2 d = new com.google.android.gms.common.api.a_2("Drive.API");
    /**
     * SCOPE_APPFOLDER.
     */
    public static final Scope c = new Scope("https://www.googleapis.com/auth/drive.appdata");
    /**
     * DriveApi.
     */
    public static final b e = new b();

    private a_2() {
    }
}
