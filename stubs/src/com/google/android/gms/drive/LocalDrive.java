/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the names of the real API; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * The app folder on disk: folder from the system property "keepfinance.drive.dir" (default
 * "keepfinance-drive" under java.io.tmpdir). Each file is "&lt;resourceId&gt;.data" (contents) plus
 * "&lt;resourceId&gt;.meta" (title, mimeType, modified as a properties file).
 */
public final class LocalDrive {
    private static final String DATA = ".data";
    private static final String META = ".meta";

    private LocalDrive() {
    }

    public static File folder() {
        return new File(System.getProperty("keepfinance.drive.dir",
                new File(System.getProperty("java.io.tmpdir"), "keepfinance-drive").getPath()));
    }

    /**
     * All files of the app folder, oldest first.
     */
    static synchronized List<Metadata> list() {
        List<Metadata> result = new ArrayList<>();
        File[] metas = folder().listFiles();
        if (metas == null) return result;
        for (File meta : metas) {
            String name = meta.getName();
            if (!name.endsWith(META)) continue;
            Metadata metadata = metadata(name.substring(0, name.length() - META.length()));
            if (metadata != null) result.add(metadata);
        }
        Collections.sort(result, new Comparator<Metadata>() {
            @Override
            public int compare(Metadata x, Metadata y) {
                return x.getModifiedDate().compareTo(y.getModifiedDate());
            }
        });
        return result;
    }

    /**
     * Metadata of one file, or null when there is none.
     */
    static synchronized Metadata metadata(String resourceId) {
        File meta = new File(folder(), resourceId + META);
        if (!meta.isFile()) return null;
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(meta)) {
            p.load(in);
        } catch (IOException e) {
            return null;
        }
        Date modified;
        try {
            modified = new Date(Long.parseLong(p.getProperty("modified")));
        } catch (RuntimeException e) {
            modified = null;
        }
        return new Metadata(new DriveId(resourceId), p.getProperty("title"), p.getProperty("mimeType"), modified);
    }

    static synchronized byte[] read(String resourceId) throws IOException {
        try (InputStream in = new FileInputStream(new File(folder(), resourceId + DATA))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Stores a new file and returns its resource id.
     */
    static synchronized String create(String title, String mimeType, byte[] contents) throws IOException {
        File dir = folder();
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        String resourceId = "local-" + UUID.randomUUID();
        try (OutputStream out = new FileOutputStream(new File(dir, resourceId + DATA))) {
            out.write(contents);
        }
        Properties p = new Properties();
        if (title != null) p.setProperty("title", title);
        if (mimeType != null) p.setProperty("mimeType", mimeType);
        p.setProperty("modified", Long.toString(System.currentTimeMillis()));
        try (OutputStream out = new FileOutputStream(new File(dir, resourceId + META))) {
            p.store(out, null);
        }
        return resourceId;
    }

    /**
     * Removes a file; false when it did not exist.
     */
    static synchronized boolean delete(String resourceId) {
        File dir = folder();
        boolean existed = new File(dir, resourceId + META).delete();
        new File(dir, resourceId + DATA).delete();
        return existed;
    }
}
