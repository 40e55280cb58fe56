/*
 * Lets an entry say whether it may be archived, and give a localized message when it may not.
 */
package com.ixrivan.keepfinance.data.contracts;

import android.content.Context;

public interface Archivable {
    boolean isAllowArchive();

    String getErrorArchiveMsg(Context context);
}
