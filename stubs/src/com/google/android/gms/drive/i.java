/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

import java.util.Date;

/**
 * Metadata of a file in the app folder.
 */
public class i {
    private final DriveId driveId;
    private final String title;
    private final String mimeType;
    private final Date modified;

    i(DriveId driveId, String title, String mimeType, Date modified) {
        this.driveId = driveId;
        this.title = title;
        this.mimeType = mimeType;
        this.modified = modified;
    }

    /**
     * getModifiedDate.
     */
    public Date a() {
        return modified;
    }

    /**
     * getDriveId.
     */
    public DriveId b() {
        return driveId;
    }

    /**
     * getMimeType.
     */
    public String c() {
        return mimeType;
    }

    /**
     * getTitle.
     */
    public String d() {
        return title;
    }
}
