/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * DriveFolder: the app folder.
 */
public class e {
    e() {
    }

    /**
     * listChildren.
     */
    public PendingResult<b.c> a(com.google.android.gms.common.api.e client) {
        Status status = b.status(client);
        List<i> children = status.c() ? LocalDrive.list() : new ArrayList<i>();
        return new PendingResult<>(new b.c(status, new j(children)));
    }

    /**
     * createFile: stores the contents under the title and mime type of the change set.
     */
    public PendingResult<a_2> a(com.google.android.gms.common.api.e client, k changeSet, c contents) {
        Status status = b.status(client);
        d file = null;
        if (status.c()) {
            try {
                String resourceId = LocalDrive.create(changeSet.title, changeSet.mimeType, contents.bytes());
                file = new d(new DriveId(resourceId));
            } catch (IOException ex) {
                status = new Status(Status.INTERNAL_ERROR, "Cannot create file: " + ex.getMessage());
            }
        }
        return new PendingResult<>(new a_2(status, file));
    }

    /**
     * DriveFileResult.
     */
    public static class a_2 {
        private final Status status;
        private final d file;

        a_2(Status status, d file) {
            this.status = status;
            this.file = file;
        }

        public Status b() {
            return status;
        }

        public d a() {
            return file;
        }
    }
}
