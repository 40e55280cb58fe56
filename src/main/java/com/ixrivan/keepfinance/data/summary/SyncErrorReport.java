/*
 * Counts synchronisation errors by kind and merges counts between reports. addReport and
 * removeReport add or subtract each of the four counts of another report and log the new total.
 * Upload, download and conflict errors each have a counter method, while the other count changes
 * only through merging.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.log.FileLogger;

public class SyncErrorReport {
    private int uploadErrors;
    private int downloadErrors;
    private int conflictErrors;
    private int otherErrors;

    public void addReport(SyncErrorReport reportToAdd) {
        this.uploadErrors += reportToAdd.uploadErrors;
        this.downloadErrors += reportToAdd.downloadErrors;
        this.conflictErrors += reportToAdd.conflictErrors;
        this.otherErrors += reportToAdd.otherErrors;
        FileLogger.log("[SyncRecordErrorReport] : addReport, totalErrors = " + getTotalErrors());
    }

    /**
     * Mirrors addReport, so adding a report and then removing it restores the previous counts.
     */
    public void removeReport(SyncErrorReport reportToRemove) {
        this.uploadErrors -= reportToRemove.uploadErrors;
        this.downloadErrors -= reportToRemove.downloadErrors;
        this.conflictErrors -= reportToRemove.conflictErrors;
        this.otherErrors -= reportToRemove.otherErrors;
        FileLogger.log("[SyncRecordErrorReport] : removeReport, totalErrors = " + getTotalErrors());
    }

    public void countUploadError() {
        uploadErrors += 1;
    }

    public void countDownloadError() {
        downloadErrors += 1;
    }

    public void countConflictError() {
        conflictErrors += 1;
    }

    public int getUploadErrors() {
        return uploadErrors;
    }

    public int getDownloadErrors() {
        return downloadErrors;
    }

    public int getConflictErrors() {
        return conflictErrors;
    }

    public int getOtherErrors() {
        return otherErrors;
    }

    public int getTotalErrors() {
        return uploadErrors + downloadErrors + conflictErrors + otherErrors;
    }


}
