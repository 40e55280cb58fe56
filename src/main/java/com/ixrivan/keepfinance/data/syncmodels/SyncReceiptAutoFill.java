/*
 * Rule mapping a receipt description to an expenditure and a label, each linked by id and uuid.
 */
package com.ixrivan.keepfinance.data.syncmodels;

public class SyncReceiptAutoFill extends SyncAbstractEntry {
    public String description;
    public int expenditureId;
    public int labelId;

    public String expenditureUuid;
    public String labelUuid;
}
