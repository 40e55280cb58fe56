/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * DriveApi over the local folder.
 */
public class b {
    b() {
    }

    static Status status(com.google.android.gms.common.api.e client) {
        return client.e() ? new Status(Status.SUCCESS, "Success")
                : new Status(Status.INTERNAL_ERROR, "GoogleApiClient is not connected");
    }

    /**
     * newDriveContents.
     */
    public PendingResult<a_2> a(com.google.android.gms.common.api.e client) {
        return new PendingResult<>(new a_2(status(client), new com.google.android.gms.drive.c(null)));
    }

    /**
     * query: the files of the app folder that match.
     */
    public PendingResult<c> a(com.google.android.gms.common.api.e client, com.google.android.gms.drive.query.c query) {
        Status status = status(client);
        List<i> found = new ArrayList<>();
        if (status.c()) {
            for (i metadata : LocalDrive.list()) {
                if (query.a(metadata)) found.add(metadata);
            }
        }
        return new PendingResult<>(new c(status, new j(found)));
    }

    /**
     * fetchDriveId.
     */
    public PendingResult<b_2> a(com.google.android.gms.common.api.e client, String resourceId) {
        Status status = status(client);
        if (status.c() && (resourceId == null || LocalDrive.metadata(resourceId) == null)) {
            status = new Status(Status.RESOURCE_NOT_AVAILABLE, "Drive item not found: " + resourceId);
        }
        return new PendingResult<>(new b_2(status, status.c() ? new DriveId(resourceId) : null));
    }

    /**
     * getAppFolder.
     */
    public com.google.android.gms.drive.e b(com.google.android.gms.common.api.e client) {
        return new com.google.android.gms.drive.e();
    }

    /**
     * requestSync: the local folder is always in sync.
     */
    public PendingResult<Status> c(com.google.android.gms.common.api.e client) {
        return new PendingResult<>(status(client));
    }

    /**
     * DriveContentsResult.
     */
    public static class a_2 {
        private final Status status;
        private final com.google.android.gms.drive.c contents;

        a_2(Status status, com.google.android.gms.drive.c contents) {
            this.status = status;
            this.contents = contents;
        }

        public Status b() {
            return status;
        }

        public com.google.android.gms.drive.c c() {
            return contents;
        }
    }

    /**
     * DriveIdResult.
     */
    public static class b_2 {
        private final Status status;
        private final DriveId driveId;

        b_2(Status status, DriveId driveId) {
            this.status = status;
            this.driveId = driveId;
        }

        public Status b() {
            return status;
        }

        public DriveId a() {
            return driveId;
        }
    }

    /**
     * MetadataBufferResult.
     */
    public static class c {
        private final Status status;
        private final j buffer;

        c(Status status, j buffer) {
            this.status = status;
            this.buffer = buffer;
        }

        public Status b() {
            return status;
        }

        public j c() {
            return buffer;
        }
    }
}
