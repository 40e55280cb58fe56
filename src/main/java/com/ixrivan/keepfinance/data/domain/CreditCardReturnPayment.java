/*
 * Records one payment back against a credit card purchase period, with its operation,
 * minimum-payment date, and the total, minimum, fine and percentage sums.
 */
package com.ixrivan.keepfinance.data.domain;

import java.util.Date;

public class CreditCardReturnPayment extends AbstractEntry {
    public Operation operation;
    public CreditCardPurchasePeriod creditCardPurchasePeriod;
    public Date minPurchaseAt;
    public double totalPurchaseSum;
    public double minPurchaseSum;
    public double fineSum;
    public double minPercentagesSum;

    /**
     * Sets only the owning period; the sums start at zero and the date and operation at null.
     */
    public CreditCardReturnPayment(CreditCardPurchasePeriod creditCardPurchasePeriod) {
        this.creditCardPurchasePeriod = creditCardPurchasePeriod;
    }

    public CreditCardReturnPayment(CreditCardReturnPayment creditCardReturnPayment) {
        fullCopy(creditCardReturnPayment);
    }

    public CreditCardReturnPayment(int id, CreditCardPurchasePeriod creditCardPurchasePeriod) {
        setId(id);
        this.creditCardPurchasePeriod = creditCardPurchasePeriod;
    }

    /**
     * Copies the operation, the date and the sums but leaves creditCardPurchasePeriod as it is, so
     * a copied payment keeps whatever period it already points to.
     */
    @Override
    public void setDataFrom(AbstractEntry src) {
        CreditCardReturnPayment creditCardReturnPayment = (CreditCardReturnPayment) src;
        operation = creditCardReturnPayment.operation;
        minPurchaseAt = creditCardReturnPayment.minPurchaseAt;
        totalPurchaseSum = creditCardReturnPayment.totalPurchaseSum;
        minPurchaseSum = creditCardReturnPayment.minPurchaseSum;
        minPercentagesSum = creditCardReturnPayment.minPercentagesSum;
        fineSum = creditCardReturnPayment.fineSum;
    }
}
