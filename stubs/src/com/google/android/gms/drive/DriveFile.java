/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the names of the real API; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

/**
 * DriveFile.
 */
public class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;

    private final DriveId id;

    DriveFile(DriveId id) {
        this.id = id;
    }

    public DriveId getDriveId() {
        return id;
    }

    /**
     * Reads the stored bytes; mode and progress listener play no part here.
     */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, Object progressListener) {
        Status status = DriveApi.status(client);
        DriveContents contents = null;
        if (status.isSuccess()) {
            try {
                contents = new DriveContents(LocalDrive.read(id.getResourceId()));
            } catch (IOException e) {
                status = new Status(Status.RESOURCE_NOT_AVAILABLE, "Cannot read " + id.getResourceId() + ": " + e.getMessage());
            }
        }
        return new PendingResult<>(new DriveApi.DriveContentsResult(status, contents));
    }

    public PendingResult<Status> delete(GoogleApiClient client) {
        Status status = DriveApi.status(client);
        if (status.isSuccess() && !LocalDrive.delete(id.getResourceId())) {
            status = new Status(Status.RESOURCE_NOT_AVAILABLE, "Drive item not found: " + id.getResourceId());
        }
        return new PendingResult<>(status);
    }
}
