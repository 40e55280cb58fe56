/*
 * Pairs a sync entry with the success status that was reported for it.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.syncmodels.SyncAbstractEntry;

public class SyncResult<T extends SyncAbstractEntry> {
    private T entry;
    private SuccessStatusEnum status;

    public SyncResult(T entry, SuccessStatusEnum status) {
        this.entry = entry;
        this.status = status;
    }

    public T getEntry() {
        return entry;
    }

    public SuccessStatusEnum getStatus() {
        return status;
    }
}
