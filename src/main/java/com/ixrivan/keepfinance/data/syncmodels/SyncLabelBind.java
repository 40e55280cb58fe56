/*
 * Binds a label to a target, with an id slot and a uuid slot for each target type: operation,
 * payment template, profit, expenditure, SMS template or account.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.LabelKindEnum;

public class SyncLabelBind extends SyncAbstractEntry {
    public int walletId;
    public LabelKindEnum kind;
    public int labelId;

    /**
     * Target slots that are not set keep Java defaults: 0 for ids and null for uuids.
     */
    public int operationId;
    public int payTemplateId;
    public int profitId;
    public int expenditureId;
    public int smsTemplateId;
    public int accountId;

    public String walletUuid;
    public String labelUuid;

    public String operationUuid;
    public String payTemplateUuid;
    public String profitUuid;
    public String expenditureUuid;
    public String smsTemplateUuid;
    public String accountUuid;
}
