/*
 * Batch of RecordJson items with a flag and an optional SyncRecordsManager. Fields start at Java
 * defaults: null and false.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.sync.SyncRecordsManager;

import java.util.ArrayList;

public class RecordsJson {
    public ArrayList<RecordJson> recordJsons;
    public boolean isThisAllExistsData;
    public SyncRecordsManager syncRecordsManager;
}
