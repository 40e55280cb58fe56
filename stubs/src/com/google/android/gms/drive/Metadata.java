/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the names of the real API; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

import java.util.Date;

/**
 * Metadata of a file in the app folder.
 */
public class Metadata {
    private final DriveId driveId;
    private final String title;
    private final String mimeType;
    private final Date modified;

    Metadata(DriveId driveId, String title, String mimeType, Date modified) {
        this.driveId = driveId;
        this.title = title;
        this.mimeType = mimeType;
        this.modified = modified;
    }

    public Date getModifiedDate() {
        return modified;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTitle() {
        return title;
    }
}
