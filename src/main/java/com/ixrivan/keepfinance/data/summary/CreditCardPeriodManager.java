/*
 * Keeps the purchase periods of credit cards in step with account operations and creates new
 * periods when they are needed. applyOperations and reverseOperations drop operations that are not
 * on credit-card accounts. They pass the rest, by operation kind, to add and remove helpers. Each
 * helper finds a cash, non-cash or repayment period, changes totalSpent or totalReturned by the
 * absolute sum, and saves the period through the data manager. New periods get their dates from
 * the card's grace period kind; each is saved first, then the saved instance is attached to the
 * card. The card and account lists come from the cache's active wallet accounts.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.CreditCard;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.CreditCardPurchaseKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.GracePeriodKindEnum;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CreditCardPeriodManager {
    /**
     * Filled together with creditCardAccounts in loadCreditCards, so each card here has its parent
     * account in the other list.
     */
    private ArrayList<CreditCard> creditCards;
    private WalletDataCache dataModel;
    private ArrayList<Account> creditCardAccounts;

    public CreditCardPeriodManager(WalletDataCache dataModel) {
        this.dataModel = dataModel;
        loadCreditCards();
    }

    public ArrayList<Account> getCreditCardAccounts() {
        return creditCardAccounts;
    }

    /**
     * The || short-circuits, so the Account cast runs only after childKind is confirmed as
     * Account. Operation kinds other than the three cases fall through the switch and change
     * nothing.
     */
    public void applyOperations(ArrayList<Operation> operations) {
        for (Operation o : operations) {
            if (o.childKind != ChildKindEnum.Account ||
                    ((Account) o.child).kind != AccountKindEnum.CreditCard)
                continue;
            switch (o.operationKind) {
                case AddNewOutcome:
                    addSpent(o);
                    break;
                case TransitionTo: //from other account to credit
                    addReturned(o);
                    break;
                case TransitionFrom: //from credit to other account
                    addSpentToCash(o);
                    break;
            }
        }
    }

    /**
     * Undoes applyOperations. Every remove helper searches with create=false, so reversing never
     * creates a period, and an operation with no matching open period is ignored.
     */
    public void reverseOperations(ArrayList<Operation> operations) {
        for (Operation o : operations) {
            if (o.childKind != ChildKindEnum.Account ||
                    ((Account) o.child).kind != AccountKindEnum.CreditCard)
                continue;
            switch (o.operationKind) {
                case AddNewOutcome:
                    removeSpent(o);
                    break;
                case TransitionTo:
                    removeReturned(o);
                    break;
                case TransitionFrom:
                    removeSpentFromCash(o);
                    break;
            }
        }
    }

    /**
     * The period is saved only when the card reports that updatePurchasePeriod changed something.
     */
    public void updatePeriod(CreditCardPurchasePeriod period) {
        if (period.creditCard.updatePurchasePeriod(period))
            dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(period);
    }

    /**
     * Moves the minimum-payment date forward one month and persists it. For example, Jan 31
     * becomes Feb 28 in a non-leap year, and the next call gives Mar 28, because the clamped day
     * is what gets carried forward.
     */
    public void updateNextMinPayDate(CreditCardPurchasePeriod period) {
        period.nextMinPayAt = addMonthKeepDay(period.nextMinPayAt);
        dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(period);
    }

    public void closePeriod(CreditCardPurchasePeriod period) {
        period.isClosed = true;
        dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(period);
    }

    /**
     * Once one card reports notifications, hasNotifications is not called on the remaining cards.
     * With no cards the result is false.
     */
    public boolean hasPaymentsToday() {
        boolean res = false;
        FileLogger.log("CreditsInfos hasPaymentsToday start");
        for (CreditCard card : creditCards) {
            if (!res)
                res = card.hasNotifications();
        }
        FileLogger.log("CreditsInfos hasPaymentsToday end = " + String.valueOf(res));
        return res;
    }

    private void addReturned(Operation o) {
        // The lookup uses create=false, so a repayment that matches no linked, in-grace or
        // still-in-credit period is not recorded anywhere.
        CreditCardPurchasePeriod p = findCreditPeriod(o, false);
        if (p == null)
            return;
        // Math.abs makes the stored totals independent of the sign convention of o.sum. The same
        // holds in the other add and remove helpers.
        p.totalReturned += Math.abs(o.sum);
        dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(p);
    }

    private void addSpent(Operation o) {
        // A purchase is always recorded: if no open non-cash period covers its date, a new period
        // is created by the card's grace kind.
        CreditCardPurchasePeriod p = findNonCashPeriod(o, true);
        if (p == null)
            return;
        p.totalSpent += Math.abs(o.sum);
        dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(p);
    }

    private void addSpentToCash(Operation o) {
        // A cash withdrawal (transfer out of the card) is booked on a separate cash-kind period,
        // so it never mixes with grace-period purchases.
        CreditCardPurchasePeriod p = findCashPeriod(o, true);
        if (p == null)
            return;
        p.totalSpent += Math.abs(o.sum);
        dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(p);
    }

    private void removeSpent(Operation o) {
        CreditCardPurchasePeriod p = findNonCashPeriod(o, false);
        if (p == null)
            return;
        p.totalSpent -= Math.abs(o.sum);
        dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(p);
    }

    private void removeReturned(Operation o) {
        CreditCardPurchasePeriod p = findCreditPeriod(o, false);
        if (p == null)
            return;
        p.totalReturned -= Math.abs(o.sum);
        dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(p);
    }

    private void removeSpentFromCash(Operation o) {
        CreditCardPurchasePeriod p = findCashPeriod(o, false);
        if (p == null)
            return;
        p.totalSpent -= Math.abs(o.sum);
        dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(p);
    }

    public boolean hasCreditCards() {
        return creditCards.size() > 0;
    }

    /**
     * returns existing cash credit card period,
     * if create is true and period not exists it will be created.
     */
    private CreditCardPurchasePeriod findCashPeriod(Operation o, boolean create) {
        // A SinglePurchase card skips the search. With create=true each cash operation then gets
        // its own new period, and with create=false nothing is found. Otherwise the first open
        // cash period whose [startedAt, endAt] range, inclusive at both ends, contains the
        // operation time wins.
        Account a = (Account) o.child;
        if (a.creditCard.gracePeriodKind != GracePeriodKindEnum.SinglePurchase) {
            long purchaseAt = o.operationDate.getTime();
            for (CreditCardPurchasePeriod period : a.creditCard.getPurchasePeriods()) {
                long startedAt = period.startedAt.getTime();
                long endAt = period.endAt.getTime();
                boolean hit = purchaseAt >= startedAt && purchaseAt <= endAt;
                boolean isCash = period.creditCardPurchaseKind == CreditCardPurchaseKindEnum.Cash;
                if (!period.isClosed && isCash && hit) {
                    return period;
                }
            }
        }
        if (!create)
            return null;
        return createCashPeriod(a.creditCard, o);
    }

    /**
     * A cash period covers only the operation's day: startedAt and endAt come from
     * DateHelper.startOfDay and endOfDay of that date, and the grace end equals endAt, so there is
     * no grace. For an operation on the 15th, minPurchaseMonthDay is 15.
     */
    private CreditCardPurchasePeriod createCashPeriod(CreditCard card, Operation o) {
        CreditCardPurchasePeriod p = new CreditCardPurchasePeriod(card);

        p.startedAt = DateHelper.startOfDay(o.operationDate);
        p.endAt = DateHelper.endOfDay(p.startedAt);
        p.gracePeriodEndAt = p.endAt;
        p.minPurchaseMonthDay = getDayOfMonth(o.operationDate);
        p.nextMinPayAt = nextMinPayDate(p.minPurchaseMonthDay, o.operationDate);
        p.creditCardPurchaseKind = CreditCardPurchaseKindEnum.Cash;

        p = dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(p);
        card.addCreditCardPurchasePeriod(p);
        return p;
    }

    /**
     * returns existing non cash credit card period,
     * if create is true and period not exists it will be created.
     */
    private CreditCardPurchasePeriod findNonCashPeriod(Operation o, boolean create) {
        Account account = (Account) o.child;
        // Same search as findCashPeriod, but it accepts only open non-cash periods. Matching is
        // against endAt, not gracePeriodEndAt, so purchases made during the grace tail start a new
        // period.
        if (account.creditCard.gracePeriodKind != GracePeriodKindEnum.SinglePurchase) {
            long purchaseAt = o.operationDate.getTime();
            for (CreditCardPurchasePeriod period : account.creditCard.getPurchasePeriods()) {
                long startedAt = period.startedAt.getTime();
                long endAt = period.endAt.getTime();
                boolean hit = purchaseAt >= startedAt && purchaseAt <= endAt;
                boolean isCash = period.creditCardPurchaseKind == CreditCardPurchaseKindEnum.Cash;
                if (!period.isClosed && !isCash && hit) {
                    return period;
                }
            }
        }
        if (!create)
            return null;

        // Each grace kind has its own builder. A kind without a case here reaches the final return
        // null, and the calling helper then ignores the operation.
        switch (account.creditCard.gracePeriodKind) {
            case SinglePurchase:
                return createSinglePurchasePeriod(account.creditCard, o);
            case FirstPurchase:
                return createFirstPurchasePeriod(account.creditCard, o);
            case DayInMonth:
                return createDayInMonthPeriod(account.creditCard, o);
            case NextMonth:
                return createNextMonthPeriod(account.creditCard, o);
        }
        return null;
    }

    private CreditCardPurchasePeriod findCreditPeriod(Operation o, boolean create) {
        // An operation whose extra field carries a period is booked on exactly that period, open
        // or closed, without any date matching.
        if (o.extra != null && o.extra instanceof CreditCardPurchasePeriod) {
            return (CreditCardPurchasePeriod) o.extra;
        }

        Account a = (Account) o.child;
        CreditCardPurchasePeriod firstNonCash = null;
        if (a.creditCard.gracePeriodKind != GracePeriodKindEnum.SinglePurchase) {
            long purchaseAt = o.operationDate.getTime();
            for (CreditCardPurchasePeriod period : a.creditCard.getPurchasePeriods()) {
                long startedAt = period.startedAt.getTime();
                // Repayments match up to gracePeriodEndAt rather than endAt, so a payment made
                // after the period ends but within grace still lands on that period.
                long endAt = period.gracePeriodEndAt.getTime();
                boolean hit = purchaseAt >= startedAt && purchaseAt <= endAt;
                boolean isCash = period.creditCardPurchaseKind == CreditCardPurchaseKindEnum.Cash;
                if (!period.isClosed && !isCash && hit) {
                    return period;
                } else if (!period.isClosed && !isCash && period.isCreditByThisTime()
                        && firstNonCash == null) {
                    firstNonCash = period;
                }
            }
        }
        if (firstNonCash != null) {
            return firstNonCash;
        }
        if (!create)
            return null;

        switch (a.creditCard.gracePeriodKind) {
            case SinglePurchase:
                return createSinglePurchasePeriod(a.creditCard, o);
            case FirstPurchase:
                return createFirstPurchasePeriod(a.creditCard, o);
            case DayInMonth:
                return createDayInMonthPeriod(a.creditCard, o);
            case NextMonth:
                return createNextMonthPeriod(a.creditCard, o);
        }
        return null;
    }

    /**
     * Starts at the exact operation time rather than at the start of the day. Example: a purchase
     * on Mar 10 at 14:00 with a 20-day grace ends at the end of Mar 30, and nextMinPayDate(10, Mar
     * 30) gives Apr 10.
     */
    private CreditCardPurchasePeriod createSinglePurchasePeriod(CreditCard card, Operation o) {
        CreditCardPurchasePeriod p = new CreditCardPurchasePeriod(card);

        p.startedAt = o.operationDate;
        p.endAt = addGraceDays(card, p.startedAt);
        p.gracePeriodEndAt = p.endAt;
        p.minPurchaseMonthDay = getDayOfMonth(o.operationDate);
        p.nextMinPayAt = nextMinPayDate(p.minPurchaseMonthDay, p.gracePeriodEndAt);

        p = dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(p);
        card.addCreditCardPurchasePeriod(p);
        return p;
    }

    /**
     * Calendar.add(MONTH) already clamps the day to the new month's length. Setting the day again
     * to the smaller of the original day and that length keeps the result on that clamped day.
     */
    private Date addMonthKeepDay(Date dt) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(dt);
        int day = c.get(Calendar.DAY_OF_MONTH);
        c.add(Calendar.MONTH, 1);
        int month = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day >= month)
            day = month;
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    /**
     * Chooses minPayDay in the month of from, or in the next month if from's day is already past
     * it, clamped to the month length. The time of day stays as in from. If that moment is not
     * after now, it moves one more month. It never moves more than that, so a from date many
     * months back can still give a past date.
     */
    private Date nextMinPayDate(int minPayDay, Date from) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(from);
        // Example: from = Jan 30 with minPayDay 31 stays in January and gives Jan 31. If now is
        // after that, the block below gives Feb 28 in a non-leap year.
        if (calendar.get(Calendar.DAY_OF_MONTH) > minPayDay)
            calendar.add(Calendar.MONTH, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, minPayDay < maxDay ? minPayDay : maxDay);

        // the payment day has already passed, move to the next month
        if ((new Date()).getTime() >= calendar.getTimeInMillis()) {
            calendar.add(Calendar.MONTH, 1);
            maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, minPayDay >= maxDay ? maxDay : minPayDay);
        }
        return calendar.getTime();
    }

    private int getDayOfMonth(Date dt) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(dt);
        int res = c.get(Calendar.DAY_OF_MONTH);
        // GregorianCalendar days of month start at 1, so the result is the plain day, 1 to 31.
        return res <= 0 ? 1 : res;
    }

    private Date addGraceDays(CreditCard card, Date dt) {
        GregorianCalendar c = new GregorianCalendar();
        //add grace period days from the end of the day
        dt = DateHelper.endOfDay(dt);
        c.setTime(dt);
        c.add(Calendar.DAY_OF_MONTH, card.gracePeriodDayCount);
        return c.getTime();
    }

    /**
     * The period is the operation's calendar month, and grace runs to the end of the next month.
     * Example: a purchase on Feb 10 gives Feb 1 00:00 to the end of Feb 28, grace to Mar 31, and
     * minPurchaseMonthDay 31, which nextMinPayDate clamps to each month's last day.
     */
    private CreditCardPurchasePeriod createNextMonthPeriod(CreditCard card, Operation o) {
        CreditCardPurchasePeriod p = new CreditCardPurchasePeriod(card);

        p.startedAt = firstDayOfMonth(o.operationDate);
        p.endAt = lastDayOfMonth(p.startedAt);
        p.gracePeriodEndAt = lastDayOfNextMonth(p.endAt);
        p.minPurchaseMonthDay = getMaxMonthDay();
        p.nextMinPayAt = nextMinPayDate(p.minPurchaseMonthDay, p.gracePeriodEndAt);

        p = dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(p);
        card.addCreditCardPurchasePeriod(p);
        return p;
    }

    private int getMaxMonthDay() {
        return 31;
    }

    private Date firstDayOfMonth(Date dt) {
        GregorianCalendar c = new GregorianCalendar();
        dt = DateHelper.startOfDay(dt);
        c.setTime(dt);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    private Date lastDayOfMonth(Date dt) {
        GregorianCalendar c = new GregorianCalendar();
        // Taking the end of the day first, then setting the last day of the month, yields the last
        // moment of the month.
        dt = DateHelper.endOfDay(dt);
        c.setTime(dt);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * Expects a last-of-month date. Adding one day moves it into the next month, whose last day is
     * then set, so Feb 28 becomes Mar 31. A mid-month input would instead give the end of its own
     * month.
     */
    private Date lastDayOfNextMonth(Date dt) {
        GregorianCalendar c = new GregorianCalendar();
        dt = DateHelper.endOfDay(dt);
        c.setTime(dt);
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * The period starts at the beginning of the operation's day and runs gracePeriodDayCount days
     * past the end of that day. The grace end is the period end.
     */
    private CreditCardPurchasePeriod createFirstPurchasePeriod(CreditCard card, Operation o) {
        CreditCardPurchasePeriod p = new CreditCardPurchasePeriod(card);

        p.startedAt = DateHelper.startOfDay(o.operationDate);
        p.endAt = addGraceDaysFromDate(card, p.startedAt);
        p.gracePeriodEndAt = p.endAt;
        p.minPurchaseMonthDay = getDayBeforeMonthDay(o.operationDate);
        p.nextMinPayAt = nextMinPayDate(p.minPurchaseMonthDay, p.gracePeriodEndAt);

        p = dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(p);
        card.addCreditCardPurchasePeriod(p);
        return p;
    }

    private Date addGraceDaysFromDate(CreditCard card, Date dt) {
        GregorianCalendar c = new GregorianCalendar();
        //add grace period days from the end of the day
        dt = DateHelper.endOfDay(dt);
        c.setTime(dt);
        // For add, DAY_OF_YEAR and DAY_OF_MONTH give the same result, so this matches
        // addGraceDays.
        c.add(Calendar.DAY_OF_YEAR, card.gracePeriodDayCount);
        return c.getTime();
    }

    /**
     * The minimum-payment day is the day before the purchase day: the 15th gives 14. The 1st would
     * give 0, so it is raised to 1.
     */
    private int getDayBeforeMonthDay(Date dt) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(dt);
        int res = c.get(Calendar.DAY_OF_MONTH) - 1;
        return res <= 0 ? 1 : res;
    }

    /**
     * A statement cycle that starts on card.periodDay. Example: periodDay 25 with a purchase on
     * Mar 10 in a non-leap year gives start Feb 25, end of Mar 24, and minPurchaseMonthDay 25.
     * Grace is counted from the period start, so 50 grace days end at the end of Apr 15.
     */
    private CreditCardPurchasePeriod createDayInMonthPeriod(CreditCard card, Operation o) {
        CreditCardPurchasePeriod p = new CreditCardPurchasePeriod(card);

        p.startedAt = getPeriodStart(card, o.operationDate);
        p.endAt = getPeriodEnd(card, p.startedAt);
        p.gracePeriodEndAt = getGracePeriodEnd(card, p.startedAt);
        p.minPurchaseMonthDay = getPeriodDay(card);
        p.nextMinPayAt = nextMinPayDate(p.minPurchaseMonthDay, p.gracePeriodEndAt);

        p = dataModel.getDataManager().creditCardPurchasePeriodManager.savePurchasePeriod(p);
        card.addCreditCardPurchasePeriod(p);
        return p;
    }

    private Date getPeriodStart(CreditCard card, Date dt) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(DateHelper.startOfDay(dt));
        // A date before the cycle day belongs to the cycle that began last month. The day is then
        // clamped, so periodDay 31 with a purchase on Mar 5 starts on Feb 28.
        if (c.get(Calendar.DAY_OF_MONTH) < card.periodDay)
            c.add(Calendar.MONTH, -1);
        int day = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (card.periodDay > day)
            c.set(Calendar.DAY_OF_MONTH, day);
        else
            c.set(Calendar.DAY_OF_MONTH, card.periodDay);
        return c.getTime();
    }

    private Date getPeriodEnd(CreditCard card, Date dt) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(dt);
        c.add(Calendar.MONTH, 1);
        // The end is one day before the next cycle day. With periodDay 1, tmp is 0, which the
        // lenient calendar resolves to the previous month's last day: start Mar 1 gives Apr 1,
        // then Mar 31.
        int tmp = card.periodDay - 1;
        int day = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (tmp > day)
            tmp = day;
        c.set(Calendar.DAY_OF_MONTH, tmp);
        return DateHelper.endOfDay(c.getTime());
    }

    private Date getGracePeriodEnd(CreditCard card, Date dt) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(dt);
        // The start day counts as the first grace day, hence the minus one.
        c.add(Calendar.DAY_OF_MONTH, card.gracePeriodDayCount - 1);
        return DateHelper.endOfDay(c.getTime());
    }

    private int getPeriodDay(CreditCard card) {
        int res = card.periodDay;
        // A periodDay of zero or less is treated as 1.
        return res <= 0 ? 1 : res;
    }

    /**
     * Replaces both lists rather than merging into them. It runs in the constructor and can be
     * called again to resync with the cache's current active accounts.
     */
    public void loadCreditCards() {
        creditCards = new ArrayList<>();
        creditCardAccounts = new ArrayList<>();
        for (Account a : dataModel.getActiveWalletAccounts()) {
            if (a.kind == AccountKindEnum.CreditCard) {
                creditCardAccounts.add(a);
                creditCards.add(a.creditCard);
            }
        }
    }

    public void addCreditCard(CreditCard creditCard) {
        if (creditCard == null)
            return;
        // The contains checks keep repeat calls from adding duplicates, and the null checks skip
        // lists that have not been built.
        if (creditCards != null && !creditCards.contains(creditCard))
            creditCards.add(creditCard);
        if (creditCardAccounts != null && !creditCardAccounts.contains(creditCard.parentAccount))
            creditCardAccounts.add(creditCard.parentAccount);
    }

    public void removeCreditCard(CreditCard creditCard) {
        if (creditCard == null)
            return;
        if (creditCards != null)
            creditCards.remove(creditCard);
        if (creditCardAccounts != null)
            creditCardAccounts.remove(creditCard.parentAccount);
    }
}
