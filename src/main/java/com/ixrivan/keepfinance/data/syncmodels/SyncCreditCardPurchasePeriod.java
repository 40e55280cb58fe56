/*
 * One purchase period of a credit card. It holds start and end times, the next minimum-payment and
 * grace-end dates, and running spent and returned totals, with the card linked by id and uuid.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.CreditCardPurchaseKindEnum;

import java.util.Date;

public class SyncCreditCardPurchasePeriod extends SyncAbstractEntry {
    public int creditCardId;
    public boolean isClosed;
    public Date startedAt;
    public Date endAt;
    public int minPurchaseMonthDay;
    public Date nextMinPayAt;
    public Date gracePeriodEndAt;
    public double totalSpent;
    public double totalReturned;
    public CreditCardPurchaseKindEnum creditCardPurchaseKind;

    public String creditCardUuid;
}
