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
import java.util.ArrayList;
import java.util.List;

/**
 * DriveFolder: the app folder.
 */
public class DriveFolder {
    DriveFolder() {
    }

    public PendingResult<DriveApi.MetadataBufferResult> listChildren(GoogleApiClient client) {
        Status status = DriveApi.status(client);
        List<Metadata> children = status.isSuccess() ? LocalDrive.list() : new ArrayList<Metadata>();
        return new PendingResult<>(new DriveApi.MetadataBufferResult(status, new MetadataBuffer(children)));
    }

    /**
     * Stores the contents under the title and mime type of the change set.
     */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        Status status = DriveApi.status(client);
        DriveFile file = null;
        if (status.isSuccess()) {
            try {
                String resourceId = LocalDrive.create(changeSet.title, changeSet.mimeType, contents.bytes());
                file = new DriveFile(new DriveId(resourceId));
            } catch (IOException ex) {
                status = new Status(Status.INTERNAL_ERROR, "Cannot create file: " + ex.getMessage());
            }
        }
        return new PendingResult<>(new DriveFileResult(status, file));
    }

    public static class DriveFileResult {
        private final Status status;
        private final DriveFile file;

        DriveFileResult(Status status, DriveFile file) {
            this.status = status;
            this.file = file;
        }

        public Status getStatus() {
            return status;
        }

        public DriveFile getDriveFile() {
            return file;
        }
    }
}
