/*
 * Links one label to one target entity inside a wallet, and kind selects which of the target id
 * fields holds that entity's id. The kind-based constructor fills only the matching field. The
 * full-argument constructor sets every stored column as given, and setDataFrom copies all fields
 * except the entry's own id.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.data.domain.enums.LabelKindEnum;

public class LabelBind extends AbstractEntry {
    public int walletId;
    public int labelId;
    public LabelKindEnum kind;
    public int profitId;
    public int accountId;
    public int operationId;
    public int expenditureId;
    public int payTemplateId;
    public int smsTemplateId;

    /**
     * Sets only the wallet. Label, kind and the target ids stay at their defaults, 0 or null.
     */
    public LabelBind(int walletId) {
        this.walletId = walletId;
    }

    public LabelBind(int walletId, int labelId, int kindValue, LabelKindEnum kind) {
        this.walletId = walletId;
        this.kind = kind;
        this.labelId = labelId;
        // Routes kindValue into the id field that matches kind, and the other ids keep the int
        // default of 0. For example, kind Expenditure with kindValue 42 sets expenditureId to 42
        // and leaves profitId, accountId and the rest at 0. A null kind throws
        // NullPointerException from the switch, and a kind without a case leaves every target id
        // at 0.
        switch (kind) {
            case Profit: {
                this.profitId = kindValue;
                break;
            }
            case Expenditure: {
                this.expenditureId = kindValue;
                break;
            }
            case PaymentTemplate: {
                this.payTemplateId = kindValue;
                break;
            }
            case Account: {
                this.accountId = kindValue;
                break;
            }
            case Operation: {
                this.operationId = kindValue;
                break;
            }
            case SmsTemplate: {
                this.smsTemplateId = kindValue;
                break;
            }
        }
    }

    /**
     * Restores a stored row, taking every target id as given without checking it against kind.
     */
    public LabelBind(int id,int walletId, int labelId, LabelKindEnum kind, int profitId,int accountId, int operationId, int expenditureId, int payTemplateId, int smsTemplateId) {
        this.setId(id);
        this.walletId = walletId;
        this.labelId = labelId;
        this.kind = kind;
        this.profitId = profitId;
        this.accountId = accountId;
        this.operationId = operationId;
        this.expenditureId = expenditureId;
        this.payTemplateId = payTemplateId;
        this.smsTemplateId = smsTemplateId;
    }

    @Override
    public void setDataFrom(AbstractEntry otherEntry) {
        LabelBind other = (LabelBind) otherEntry;
        this.walletId = other.walletId;
        this.labelId = other.labelId;
        this.kind = other.kind;
        this.profitId = other.profitId;
        this.accountId = other.accountId;
        this.operationId = other.operationId;
        this.expenditureId = other.expenditureId;
        this.payTemplateId = other.payTemplateId;
        this.smsTemplateId = other.smsTemplateId;
    }
}
