package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.log.FileLogger;

/**
 * This class contains data for one our database's table from cloud server
 */
public class TableJsonRecords {

    /**
     * Contains all records from the table on our backend
     */
    private RecordsJson recordJson;

    /**
     * Contains table's name
     */
    private String tableName;

    // ---------------------------------------------------------------------------------------------

    /**
     * Makes a table-jsons-records instance for given table-name and table's records from backend
     *
     * @param tableName  : name of the table on out backend's database
     * @param recordJson : all data from backend
     */
    public TableJsonRecords(String tableName, RecordsJson recordJson) {
        this.tableName = tableName;
        this.recordJson = recordJson;
    }

    // ---------------------------------------------------------------------------------------------

    public RecordsJson getRecordJson() {
        return recordJson;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public String toString() {
        return "TableJsonRecords: " + tableName;
    }

    public boolean isContainsData() {
        // AppSetting never counts as data, even when it has records. tableName is dereferenced
        // first, so it must be non-null; recordJson and its list may be null.
        return !tableName.equals("AppSetting") && recordJson != null && recordJson.recordJsons != null
                && recordJson.recordJsons.size() > 0;
    }

    public void printLogInfo() {
        // Needs recordJson and recordJson.recordJsons to be non-null, or this throws
        // NullPointerException; check isContainsData first when unsure.
        FileLogger.log("[TableJsonRecords] : tableName = " + tableName + ", records count = " + String.valueOf(recordJson.recordJsons.size()) + ", isAllDataHere = " + String.valueOf(recordJson.isThisAllExistsData));
    }
}
