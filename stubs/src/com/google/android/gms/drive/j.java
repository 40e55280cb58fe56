/*
 * Local stand-in for Google Play services Drive (play-services-drive is not available here).
 * Own code written from the app's calls, under the obfuscated names the app uses; files of the app
 * folder are kept in a local directory (see com.google.android.gms.drive.LocalDrive).
 */
package com.google.android.gms.drive;

import java.util.Iterator;
import java.util.List;

/**
 * MetadataBuffer.
 */
public class j implements Iterable<i> {
    private final List<i> items;

    j(List<i> items) {
        this.items = items;
    }

    @Override
    public Iterator<i> iterator() {
        return items.iterator();
    }
}
