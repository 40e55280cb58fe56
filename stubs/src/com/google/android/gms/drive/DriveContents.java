/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the names of the real API; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * DriveContents: new contents are written into memory and stored by DriveFolder.createFile; opened
 * contents read the stored bytes.
 */
public class DriveContents {
    private final byte[] stored;
    private ByteArrayOutputStream written;
    private boolean discarded;

    DriveContents(byte[] stored) {
        this.stored = stored;
    }

    public OutputStream getOutputStream() {
        if (written == null) written = new ByteArrayOutputStream();
        return written;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(stored != null ? stored : new byte[0]);
    }

    public void discard(GoogleApiClient client) {
        discarded = true;
    }

    byte[] bytes() throws IOException {
        if (discarded) throw new IOException("Contents already discarded");
        return written != null ? written.toByteArray() : new byte[0];
    }
}
