/*
 * Models one purchase period of a credit card: its date range, grace end, monthly minimum-payment
 * day, spent and returned totals, and the return payments made against it. Three checks test
 * whether the period end, the grace end or the minimum-payment day falls tomorrow, and each logs
 * its result. isHasPaymentsTomorrow joins the three for open periods. isCreditByThisTime decides
 * which deadline applies, and both getInfo and getDaysLeftBeforeNextEvent follow that choice to
 * report either the grace end or the next minimum payment.
 */
package com.ixrivan.keepfinance.data.domain;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.data.domain.enums.CreditCardPurchaseKindEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class CreditCardPurchasePeriod extends AbstractEntry {
    public CreditCard creditCard;
    public Date startedAt;
    public Date endAt;
    public Date gracePeriodEndAt;
    public int minPurchaseMonthDay;
    public boolean isClosed;
    public double totalSpent;
    public double totalReturned;
    public CreditCardPurchaseKindEnum creditCardPurchaseKind;
    public Date nextMinPayAt;
    private ArrayList<CreditCardReturnPayment> returnPayments;

    /**
     * With this constructor returnPayments stays null until setReturnPayments supplies a list.
     */
    public CreditCardPurchasePeriod(int id, CreditCard creditCard) {
        setId(id);
        this.creditCard = creditCard;
    }

    public CreditCardPurchasePeriod(CreditCard creditCard) {
        this.creditCard = creditCard;
        this.creditCardPurchaseKind = CreditCardPurchaseKindEnum.Purchase;
        this.returnPayments = new ArrayList<>();
    }

    public CreditCardPurchasePeriod(CreditCardPurchasePeriod creditCardPurchasePeriod) {
        fullCopy(creditCardPurchasePeriod);
    }

    /**
     * Each return payment is copied into a new CreditCardReturnPayment, so changing the copies
     * leaves the source's payment objects alone. The card itself is shared by reference.
     */
    @Override
    public void setDataFrom(AbstractEntry src) {
        CreditCardPurchasePeriod creditCardPurchasePeriod = (CreditCardPurchasePeriod) src;
        creditCard = creditCardPurchasePeriod.creditCard;
        startedAt = creditCardPurchasePeriod.startedAt;
        endAt = creditCardPurchasePeriod.endAt;
        gracePeriodEndAt = creditCardPurchasePeriod.gracePeriodEndAt;
        minPurchaseMonthDay = creditCardPurchasePeriod.minPurchaseMonthDay;
        isClosed = creditCardPurchasePeriod.isClosed;
        totalSpent = creditCardPurchasePeriod.totalSpent;
        totalReturned = creditCardPurchasePeriod.totalReturned;
        nextMinPayAt = creditCardPurchasePeriod.nextMinPayAt;
        creditCardPurchaseKind = creditCardPurchasePeriod.creditCardPurchaseKind;
        returnPayments = new ArrayList<>();
        for (CreditCardReturnPayment rp : creditCardPurchasePeriod.returnPayments) {
            this.returnPayments.add(new CreditCardReturnPayment(rp));
        }
    }

    public ArrayList<CreditCardReturnPayment> getReturnPayments() {
        return returnPayments;
    }

    public void setReturnPayments(ArrayList<CreditCardReturnPayment> returnPayments) {
        this.returnPayments = returnPayments;
    }

    public String getPeriodLabel() {
        return DateHelper.formatDayMonthRange(startedAt, endAt);
    }

    /**
     * Stops at once on a closed period, so none of the three checks or their log lines run for it.
     */
    public boolean isHasPaymentsTomorrow() {
        return !isClosed &&
                (
                        isPurchasePeriodEndingTomorrow() ||
                                isGracePeriodEndingTomorrow() ||
                                isMinPaymentTomorrow()
                )
                ;
    }

    /**
     * The window runs from the start of the day before endAt's day up to the endAt instant. With
     * endAt at 18:00 on the 10th, it covers midnight of the 9th through 18:00 on the 10th.
     */
    public boolean isPurchasePeriodEndingTomorrow() {
        Date date = DateHelper.startOfDay(endAt);
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        c.add(GregorianCalendar.DAY_OF_MONTH, -1);
        Date tomorrow = c.getTime();
        Date now = new Date();
        boolean res = now.getTime() >= tomorrow.getTime() &&
                now.getTime() <= endAt.getTime();
        FileLogger.log("isPurchasePeriodEndingTomorrow = " + String.valueOf(res));
        return res;
    }

    /**
     * Uses the same window as the purchase-period check, measured against gracePeriodEndAt.
     */
    public boolean isGracePeriodEndingTomorrow() {
        Date date = DateHelper.startOfDay(gracePeriodEndAt);
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        c.add(GregorianCalendar.DAY_OF_MONTH, -1);
        Date tomorrow = c.getTime();
        Date now = new Date();
        boolean res = now.getTime() >= tomorrow.getTime() &&
                now.getTime() <= gracePeriodEndAt.getTime();
        FileLogger.log("isGracePeriodEndingTomorrow = " + String.valueOf(res));
        return res;
    }

    public boolean isMinPaymentTomorrow() {
        // Starting from tomorrow picks tomorrow's month. On 31 January with a minimum-payment day
        // of 1, the target is 1 February and the check is true today.
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(new Date());
        c.add(GregorianCalendar.DAY_OF_MONTH, 1);
        // Clamps the day to the length of tomorrow's month: day 31 in a 30-day month gives the
        // 30th. The time of day stays that of now.
        int max = c.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        c.set(GregorianCalendar.DAY_OF_MONTH,
                minPurchaseMonthDay < max ? minPurchaseMonthDay : max);
        Date minMonthDay = c.getTime();
        c.setTime(DateHelper.startOfDay(minMonthDay));
        c.add(GregorianCalendar.DAY_OF_MONTH, -1);
        Date tomorrow = c.getTime();
        Date now = new Date();
        // True from the start of the day before that clamped day until that day ends.
        boolean res = now.getTime() >= tomorrow.getTime() &&
                now.getTime() <= DateHelper.endOfDay(minMonthDay).getTime();
        FileLogger.log("isMinPaymentTomorrow = " + String.valueOf(res));
        return res;
    }

    /**
     * Negative while money is owed: spending 1000 and returning 400 gives -600.
     */
    public double stillLeftToPay() {
        return totalReturned - totalSpent;
    }

    /**
     * Reads as (cash becomes credit and this is a cash purchase) or now is past the end of the
     * grace day. A cash period on such a card therefore counts as credit from the start.
     */
    public boolean isCreditByThisTime() {
        return creditCard.isCashBecomeCredit &&
                creditCardPurchaseKind == CreditCardPurchaseKindEnum.Cash ||
                new Date().getTime() > DateHelper.endOfDay(gracePeriodEndAt).getTime();
    }

    public String getInfo(Context context) {
        if (!isCreditByThisTime()) {
            return getGracePeriodInfo(context);
        } else {
            return getMinPayAtInfo(context);
        }
    }

    /**
     * Makes the same choice as getInfo: days to the grace end while still in grace, otherwise days
     * to nextMinPayAt.
     */
    public int getDaysLeftBeforeNextEvent(){
        if (!isCreditByThisTime()) {
            return DateHelper.daysBetween(new Date(), gracePeriodEndAt);
        } else {
            return DateHelper.daysBetween(new Date(), nextMinPayAt);
        }
    }

    /**
     * Produces the grace_up_to text, a space, the grace end in medium date format, and the day
     * count with the days_short suffix in parentheses.
     */
    private String getGracePeriodInfo(Context context) {
        int daysLeft = DateHelper.daysBetween(new Date(), gracePeriodEndAt);
        return context.getString(R.string.grace_up_to) + " "
                + DateHelper.formatDateMedium(gracePeriodEndAt)
                + " (" + daysLeft + context.getString(R.string.days_short) + ")";
    }

    private String getMinPayAtInfo(Context context) {
        int daysLeft = DateHelper.daysBetween(new Date(), nextMinPayAt);
        return context.getString(R.string.min_pay_at) + " "
                + DateHelper.formatDateMedium(nextMinPayAt)
                + " (" + daysLeft + context.getString(R.string.days_short) + ")";
    }
}
