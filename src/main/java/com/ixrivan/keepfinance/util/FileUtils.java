package com.ixrivan.keepfinance.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.ixrivan.keepfinance.log.FileLogger;

import java.io.File;

/**
 * Folders for local backups and CSV exports, under the app's public ERA19/KeepFinance folder
 * (the one FileLogger uses). Each getter returns null when external storage is not available or
 * the folder cannot be made.
 */
public class FileUtils {

    public static File getBackupDirectory() {
        return getAppDirectory("Backup");
    }

    public static File getExportFolder() {
        return getAppDirectory("Export");
    }

    public static File getExportDirectory() {
        return getExportFolder();
    }

    private static File getAppDirectory(String name) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File directory = new File(FileLogger.getLogDirectory(), name);
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        return directory;
    }

    /**
     * The file path behind a picked Uri: the path of a file Uri, else the _data column of a
     * content Uri, else the Uri's own path.
     */
    public static String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    if (path != null) {
                        return path;
                    }
                }
            } catch (Exception e) {
                FileLogger.logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }
}
