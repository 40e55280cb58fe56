/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * DriveContents: new contents are written into memory and stored by Folder.createFile; opened
 * contents read the stored bytes.
 */
public class c {
    private final byte[] stored;
    private ByteArrayOutputStream written;
    private boolean discarded;

    c(byte[] stored) {
        this.stored = stored;
    }

    /**
     * getOutputStream.
     */
    public OutputStream c() {
        if (written == null) written = new ByteArrayOutputStream();
        return written;
    }

    /**
     * getInputStream.
     */
    public InputStream b() {
        return new ByteArrayInputStream(stored != null ? stored : new byte[0]);
    }

    /**
     * discard.
     */
    public void a(com.google.android.gms.common.api.e client) {
        discarded = true;
    }

    byte[] bytes() throws IOException {
        if (discarded) throw new IOException("Contents already discarded");
        return written != null ? written.toByteArray() : new byte[0];
    }
}
