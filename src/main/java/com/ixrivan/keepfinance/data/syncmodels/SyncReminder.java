/*
 * Sync form of a reminder with a kind, state, on switch and schedule dates. It also describes a
 * payment to make: sum, kind and currency, plus the expenditure, account, payment template or
 * profit involved.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ReminderKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ReminderStateEnum;

import java.util.Date;

public class SyncReminder extends SyncAbstractEntry {
    public int walletId;
    public ActiveStatusEnum status;
    public ReminderKindEnum reminderKind;
    public String name;
    public boolean isSwitchedOn;
    public Date payDate;
    public Date nextAlarmDate;
    public Date finishAlardDate;
    /**
     * Most links keep an int id and a matching uuid, but the names differ. expenditurePayToId
     * pairs with expenditureUuid, paymentTemplatePayToId with payTemplateUuid, and
     * profitToIncreaseId with profitUuid.
     */
    public int expenditurePayToId;

    public int accountOperationWithId;
    public ReminderStateEnum state;
    public int accountPayFromAccrualToId;
    public ExtraFeeKindEnum payKind;
    public double paySum;
    /**
     * payCurrencyId pairs with payCurrencyCode below.
     */
    public int payCurrencyId;

    public int paymentTemplatePayToId;
    public String payTemplateUuid;
    public boolean isAutoOperation;

    public boolean isFillByEntry;

    public int profitToIncreaseId;

    public String walletUuid;
    public String expenditureUuid;
    public String accountOperationWithUuid;
    public String accountPayFromAccrualToUuid;
    public String payCurrencyCode;
    public String profitUuid;
}
