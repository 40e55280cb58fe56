/*
 * Sync entry that adds only a file name to the base fields.
 */
package com.ixrivan.keepfinance.data.syncmodels;

public class SyncOuterSyncTable extends SyncAbstractEntry {
    public String fileName;
}
