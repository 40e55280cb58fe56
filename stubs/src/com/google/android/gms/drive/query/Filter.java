/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the names of the real API; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

/**
 * A query condition: the named field equals the value.
 */
public final class Filter {
    private final String field;
    private final String value;

    Filter(String field, String value) {
        this.field = field;
        this.value = value;
    }

    boolean matches(Metadata metadata) {
        if (SearchableField.MIME_TYPE.equals(field)) return value != null && value.equals(metadata.getMimeType());
        return false;
    }
}
