/*
 * One table's record as JSON text, tagged with its table name. The constructor leaves
 * syncRecordsManager null until it is assigned.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.sync.SyncRecordsManager;

public class RecordJson {
    public String json;
    public String tableName;
    public SyncRecordsManager syncRecordsManager;

    public RecordJson(String tableName, String json) {
        this.tableName = tableName;
        this.json = json;
    }
}
