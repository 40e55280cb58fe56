/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

/**
 * DriveId of a file in the app folder.
 */
public class DriveId {
    private final String resourceId;

    DriveId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * getResourceId.
     */
    public String a() {
        return resourceId;
    }

    /**
     * asDriveFile.
     */
    public d b() {
        return new d(this);
    }

    /**
     * encodeToString.
     */
    public String c() {
        return "DriveId:" + resourceId;
    }
}
