/*
 * Payload for one sync file: identity and owner fields, four lists of per-table records, and a
 * status. isContainsData reports whether any list holds records with data. Status follows a
 * first-failure-wins rule: updateStatus changes it only while it still counts as success.
 * refreshStatusAndSyncRecordManager resets the status and drops the attached SyncRecordsManager so
 * the object can be reused.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.sync.SyncRecordsManager;

import java.util.ArrayList;

public class FileJson {
    public String fileUuid;
    public int dbVersion;
    public String ownerEmail;
    public String dbHash;
    public String deviceName;
    public SyncRecordsManager syncRecordsManager;
    /**
     * Starts as Success. isSuccess also treats a null status as success.
     */
    public SuccessStatusEnum status=SuccessStatusEnum.Success;

    public ArrayList<TableJsonRecords> newSimpleData;
    public ArrayList<TableJsonRecords> newOperationsData;
    public ArrayList<TableJsonRecords> newOperationsReceiptData;
    public ArrayList<TableJsonRecords> newOperationsLabelBindsData;

    public boolean isContainsData(){
        return isContainsData(newSimpleData)
                || isContainsData(newOperationsData)
                || isContainsData(newOperationsReceiptData)
                || isContainsData(newOperationsLabelBindsData);
    }
    public boolean isSuccess(){
        return status==null || status==SuccessStatusEnum.Success;
    }
    public void updateStatus(SuccessStatusEnum newStatus){
        // Once a non-success status is set, later calls are ignored, even ones passing Success, so
        // the first failure stays until refresh.
        if (isSuccess()){
            FileLogger.log("[FileJson] : update status: old = "+status+", new = "+newStatus);
            status=newStatus;
        }
    }
    public void refreshStatusAndSyncRecordManager(){
        status=SuccessStatusEnum.Success;
        syncRecordsManager=null;
    }
    /**
     * A null list counts as empty. Returns true as soon as one TableJsonRecords reports data.
     */
    private boolean isContainsData(ArrayList<TableJsonRecords> tableJsonRecords){
        if (tableJsonRecords!=null){
            for (TableJsonRecords t:tableJsonRecords){
                if (t.isContainsData()) return true;
            }
        }
        return false;
    }
}
