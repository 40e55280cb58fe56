/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the names of the real API; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.drive.query.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * DriveApi over the local folder.
 */
public class DriveApi {
    DriveApi() {
    }

    static Status status(GoogleApiClient client) {
        return client.isConnected() ? new Status(Status.SUCCESS, "Success")
                : new Status(Status.INTERNAL_ERROR, "GoogleApiClient is not connected");
    }

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        return new PendingResult<>(new DriveContentsResult(status(client), new DriveContents(null)));
    }

    /**
     * The files of the app folder that match.
     */
    public PendingResult<MetadataBufferResult> query(GoogleApiClient client, Query query) {
        Status status = status(client);
        List<Metadata> found = new ArrayList<>();
        if (status.isSuccess()) {
            for (Metadata metadata : LocalDrive.list()) {
                if (query.matches(metadata)) found.add(metadata);
            }
        }
        return new PendingResult<>(new MetadataBufferResult(status, new MetadataBuffer(found)));
    }

    public PendingResult<DriveIdResult> fetchDriveId(GoogleApiClient client, String resourceId) {
        Status status = status(client);
        // A null id, or one with no local metadata, gives RESOURCE_NOT_AVAILABLE and a null
        // DriveId; the Drive API resolves the id on the server instead.
        if (status.isSuccess() && (resourceId == null || LocalDrive.metadata(resourceId) == null)) {
            status = new Status(Status.RESOURCE_NOT_AVAILABLE, "Drive item not found: " + resourceId);
        }
        return new PendingResult<>(new DriveIdResult(status, status.isSuccess() ? new DriveId(resourceId) : null));
    }

    public DriveFolder getAppFolder(GoogleApiClient client) {
        return new DriveFolder();
    }

    /**
     * The local folder is always in sync.
     */
    public PendingResult<Status> requestSync(GoogleApiClient client) {
        // Unlike the Drive API, which syncs with the server, this does no work and only reports
        // whether the client is connected.
        return new PendingResult<>(status(client));
    }

    public static class DriveContentsResult {
        private final Status status;
        private final DriveContents contents;

        DriveContentsResult(Status status, DriveContents contents) {
            this.status = status;
            this.contents = contents;
        }

        public Status getStatus() {
            return status;
        }

        public DriveContents getDriveContents() {
            return contents;
        }
    }

    public static class DriveIdResult {
        private final Status status;
        private final DriveId driveId;

        DriveIdResult(Status status, DriveId driveId) {
            this.status = status;
            this.driveId = driveId;
        }

        public Status getStatus() {
            return status;
        }

        public DriveId getDriveId() {
            return driveId;
        }
    }

    public static class MetadataBufferResult {
        private final Status status;
        private final MetadataBuffer buffer;

        MetadataBufferResult(Status status, MetadataBuffer buffer) {
            this.status = status;
            this.buffer = buffer;
        }

        public Status getStatus() {
            return status;
        }

        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }
    }
}
