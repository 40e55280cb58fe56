/*
 * A payment back to a credit card, tied to an operation and a purchase period by id and uuid. It
 * keeps the minimum, total, fine and percentage sums separately.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import java.util.Date;

public class SyncCreditCardReturnPayment extends SyncAbstractEntry {
    public int operationId;
    public int creditCardPurchasePeriodId;
    public Date minPurchaseAt;
    public double minPurchaseSum;
    public double totalPurchaseSum;
    public double fineSum;
    public double minPercentagesSum;

    public String operationUuid;
    public String creditCardPurchasePeriodUuid;
}
