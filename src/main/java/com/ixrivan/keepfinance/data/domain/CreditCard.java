/*
 * Describes a credit card tied to a parent Account: its limit, its grace, rate and fine settings,
 * and the purchase periods opened on it. Through ReportDayHolder the card exposes periodDay as its
 * report day. Periods are found by id and updated in place. The card reports whether any period is
 * still open or has a payment event tomorrow, and it measures current debt as the parent account's
 * balance against the credit limit.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.data.contracts.ReportDayHolder;
import com.ixrivan.keepfinance.data.domain.enums.CreditPeriodKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.CreditRateKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.FineNoPayKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.GracePeriodKindEnum;

import java.util.ArrayList;

public class CreditCard extends AbstractEntry implements ReportDayHolder {
    public Account parentAccount;
    public double creditLimit;
    public GracePeriodKindEnum gracePeriodKind;
    public int periodDay;
    public int gracePeriodDayCount;
    public double creditRate;
    public double minPaySum;
    public double minPayPercentage;
    public double cashCommissionRate;
    public double cashCommissionSum;
    public boolean isCashBecomeCredit;
    public CreditRateKindEnum creditRateKind;
    public CreditPeriodKindEnum creditPeriodKind;
    public FineNoPayKindEnum fineNoPayKind;
    public double finePercentages;
    public double fineFixSum;
    private ArrayList<CreditCardPurchasePeriod> purchasePeriods;

    /**
     * Leaves purchasePeriods null and every setting at its Java default, so a list must come
     * through setPurchasePeriods before periods are added, updated or scanned.
     */
    public CreditCard(int id, Account parentAccount) {
        setId(id);
        this.parentAccount = parentAccount;
    }

    /**
     * Sets the defaults for a new card; after construction the grace day count is 30.
     */
    public CreditCard(Account parentAccount) {
        this.parentAccount = parentAccount;
        gracePeriodKind = GracePeriodKindEnum.DayInMonth;
        this.periodDay = 1;
        this.gracePeriodDayCount = 1;
        this.creditRateKind = CreditRateKindEnum.FromWholeSum;
        this.creditPeriodKind = CreditPeriodKindEnum.FromBegin;
        this.fineNoPayKind = FineNoPayKindEnum.PercentagesOnly;
        this.purchasePeriods = new ArrayList<>();
        this.isCashBecomeCredit = true;
        this.gracePeriodDayCount = 30;
    }

    /**
     * When a stored period has the same id, its data is overwritten from the given period and the
     * method returns true. Otherwise it returns false and stores nothing.
     */
    public boolean updatePurchasePeriod(CreditCardPurchasePeriod creditCardPurchasePeriod) {
        CreditCardPurchasePeriod old = findPeriodById(creditCardPurchasePeriod.getId());
        if (old != null){
            old.setDataFrom(creditCardPurchasePeriod);
            return true;
        }

        return false;
    }

    private CreditCardPurchasePeriod findPeriodById(int id) {
        for (CreditCardPurchasePeriod cr : purchasePeriods) {
            if (cr.getId() == id) return cr;
        }
        return null;
    }

    public CreditCard(CreditCard creditCard) {
        fullCopy(creditCard);
    }

    /**
     * Copies every setting and takes the source's purchasePeriods list itself. Both cards then
     * share one list, so later additions show on both.
     */
    @Override
    public void setDataFrom(AbstractEntry src) {
        CreditCard creditCard = (CreditCard) src;
        parentAccount = creditCard.parentAccount;
        creditLimit = creditCard.creditLimit;
        gracePeriodKind = creditCard.gracePeriodKind;
        periodDay = creditCard.periodDay;
        gracePeriodDayCount = creditCard.gracePeriodDayCount;
        creditRate = creditCard.creditRate;
        minPaySum = creditCard.minPaySum;
        minPayPercentage = creditCard.minPayPercentage;
        cashCommissionRate = creditCard.cashCommissionRate;
        cashCommissionSum = creditCard.cashCommissionSum;
        isCashBecomeCredit = creditCard.isCashBecomeCredit;
        creditRateKind = creditCard.creditRateKind;
        creditPeriodKind = creditCard.creditPeriodKind;
        fineNoPayKind = creditCard.fineNoPayKind;
        finePercentages = creditCard.finePercentages;
        fineFixSum = creditCard.fineFixSum;
        purchasePeriods = creditCard.purchasePeriods;
    }

    public void addCreditCardPurchasePeriod(CreditCardPurchasePeriod p) {
        purchasePeriods.add(p);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<CreditCardPurchasePeriod> getPurchasePeriods() {
        return purchasePeriods;
    }

    public void setPurchasePeriods(ArrayList<CreditCardPurchasePeriod> purchasePeriods) {
        this.purchasePeriods = purchasePeriods;
    }

    @Override
    public int getReportDay() {
        return periodDay;
    }

    @Override
    public void setReportDay(int day) {
        periodDay = day;
    }

    public boolean hasActivePeriods() {
        for (CreditCardPurchasePeriod period : purchasePeriods) {
            if (!period.isClosed)
                return true;
        }
        return false;
    }

    /**
     * True when any period is open with a payment event tomorrow. Once one is found, the
     * short-circuit skips the remaining checks and their log lines.
     */
    public boolean hasNotifications() {
        boolean res = false;
        for (CreditCardPurchasePeriod period : purchasePeriods) {
            if (res || period.isHasPaymentsTomorrow()) res = true;
        }
        return res;
    }

    /**
     * Returns balance minus limit. With a limit of 50000 and a balance of 42000 the result is
     * -8000, a debt of 8000; a balance at or above the limit gives zero or more, which means no
     * debt.
     */
    public double calcCurrentDebt() {
        return parentAccount.balance.balance - creditLimit;
    }

    public boolean isHasCurrentDebt() {
        return calcCurrentDebt() < 0;
    }
}
