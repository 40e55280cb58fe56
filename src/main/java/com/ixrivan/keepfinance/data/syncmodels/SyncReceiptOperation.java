/*
 * One receipt line with a description, sum and status, linked by id and uuid to an expenditure, a
 * label and its parent operation.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;

public class SyncReceiptOperation extends SyncAbstractEntry {
    public String description;
    public double sum;
    public int expenditureId;
    public int labelId;
    public ActiveStatusEnum status;
    public int operationId;

    public String expenditureUuid;
    public String labelUuid;
    public String operationUuid;
}
