/*
 * Sorts backup file infos by getDate() in ascending natural order, so the earliest date comes
 * first. A null argument makes the pair compare equal.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;

import java.util.Comparator;

public class NamedItemComparator implements Comparator {

    @Override
    public int compare(Object animal1, Object animal2) {
        BackupFileInfo first = (BackupFileInfo) animal1;
        BackupFileInfo second = (BackupFileInfo) animal2;
        return compareItems(first, second);
    }

    public int compareItems(BackupFileInfo first, BackupFileInfo second) {
        if (first == null || second == null) {
            return 0;
        }
        // The first item's getDate() is dereferenced directly, so it must not be null.
        return first.getDate().compareTo(second.getDate());
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
