/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

/**
 * DriveFile.
 */
public class d {
    private final DriveId id;

    d(DriveId id) {
        this.id = id;
    }

    /**
     * getDriveId.
     */
    public DriveId a() {
        return id;
    }

    /**
     * open: reads the stored bytes; mode and progress listener play no part here.
     */
    public PendingResult<b.a_2> a(com.google.android.gms.common.api.e client, int mode, Object progressListener) {
        Status status = b.status(client);
        c contents = null;
        if (status.c()) {
            try {
                contents = new c(LocalDrive.read(id.a()));
            } catch (IOException e) {
                status = new Status(Status.RESOURCE_NOT_AVAILABLE, "Cannot read " + id.a() + ": " + e.getMessage());
            }
        }
        return new PendingResult<>(new b.a_2(status, contents));
    }

    /**
     * delete.
     */
    public PendingResult<Status> b(com.google.android.gms.common.api.e client) {
        Status status = b.status(client);
        if (status.c() && !LocalDrive.delete(id.a())) {
            status = new Status(Status.RESOURCE_NOT_AVAILABLE, "Drive item not found: " + id.a());
        }
        return new PendingResult<>(status);
    }
}
