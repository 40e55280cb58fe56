/*
 * Schedules a recurring money reminder: an obligatory payment, deposit, credit or income, repeated
 * every payKind period from payDate. nextAlarmDate is the single piece of scheduling state.
 * calcNextAlarmDate moves it to the next due date at noon, hold pushes it later, and
 * cancelThisTime and doneThisTime first jump past the current base day and then recompute. When
 * the recomputed date does not move forward, the reminder has no further occurrence and is
 * switched off. The display and matching methods branch on reminderKind to pick the linked
 * expenditure, account or profit.
 */
package com.ixrivan.keepfinance.data.domain;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.HoldTimeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ReminderKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ReminderStateEnum;
import com.ixrivan.keepfinance.ui.callbacks.CurrencyHolder;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Reminder extends AbstractEntry implements ActiveStatusSettable, Archivable, CurrencyHolder {

    public String tempExtraDescription;

    public boolean isAutoOperation;
    public Wallet wallet;

    public ReminderKindEnum reminderKind;
    public String name;

    public Profit profitToIncrease;
    public Expenditure expenditurePayTo;
    public PaymentTemplate paymentTemplatePayTo;

    public Account accountOperationWith;
    public Account accountPayFromAccrualTo;

    public Date nextAlarmDate;
    public Date payDate;
    public ExtraFeeKindEnum payKind;
    public double paySum;
    public Currency payCurrency;
    public ActiveStatusEnum status;
    public ReminderStateEnum state;
    public Date finishAlardDate;

    public boolean isSwitchedOn;

    public boolean isFillByEntry;

    public Reminder(Wallet wallet, ReminderKindEnum reminderKind) {
        this.wallet = wallet;
        this.reminderKind = reminderKind;
        payKind = ExtraFeeKindEnum.Month;
        status = ActiveStatusEnum.Active;
        state = ReminderStateEnum.WaitFirst;
        isSwitchedOn = true;
        this.payDate = new Date();
        this.payCurrency = wallet.walletSettings.currency;
        isFillByEntry = false;
    }

    /**
     * A placeholder reminder marked isFake, with a fixed negative id and kind Fake; it has no
     * wallet, so the wallet-dependent methods cannot be used on it.
     */
    public Reminder() {
        super();
        isFake=true;
        setId(-99999999);
        reminderKind = ReminderKindEnum.Fake;
    }



    public Reminder(int id, Wallet wallet, String name, ReminderKindEnum reminderKind, Profit profitToIncrease, Expenditure expenditurePayTo, PaymentTemplate paymentTemplatePayTo, Account accountPayFromAccrualTo, Account accountOperationWith, Date payDate, ExtraFeeKindEnum payKind, double paySum, Currency payCurrency, ActiveStatusEnum status, ReminderStateEnum state, Date nextAlarmDate, Date finishAlardDate, boolean isAutoOperation, boolean isSwitchedOn, boolean isFillByEntry) {
        setId(id);
        this.wallet = wallet;
        this.name = name;
        this.reminderKind = reminderKind;
        this.profitToIncrease = profitToIncrease;
        this.expenditurePayTo = expenditurePayTo;
        this.paymentTemplatePayTo = paymentTemplatePayTo;
        this.accountOperationWith = accountOperationWith;
        this.accountPayFromAccrualTo = accountPayFromAccrualTo;
        this.payDate = payDate;
        this.payKind = payKind;
        this.paySum = paySum;
        this.payCurrency = payCurrency;
        this.status = status;
        this.state = state;
        this.nextAlarmDate = nextAlarmDate;
        this.finishAlardDate = finishAlardDate;
        this.isAutoOperation = isAutoOperation;
        this.isSwitchedOn = isSwitchedOn;
        this.isFillByEntry = isFillByEntry;
    }

    public Reminder(Reminder other) {
        fullCopy(other);
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {
        Reminder other = (Reminder) entry;
        this.wallet = other.wallet;
        this.name = other.name;
        this.reminderKind = other.reminderKind;
        this.profitToIncrease = other.profitToIncrease;
        this.expenditurePayTo = other.expenditurePayTo;
        this.paymentTemplatePayTo = other.paymentTemplatePayTo;
        this.accountOperationWith = other.accountOperationWith;
        this.accountPayFromAccrualTo = other.accountPayFromAccrualTo;
        this.payDate = other.payDate;
        this.payKind = other.payKind;
        this.paySum = other.paySum;
        this.payCurrency = other.payCurrency;
        this.status = other.status;
        this.state = other.state;
        this.nextAlarmDate = other.nextAlarmDate;
        this.finishAlardDate = other.finishAlardDate;
        this.isAutoOperation = other.isAutoOperation;
        this.isSwitchedOn = other.isSwitchedOn;
        this.isFillByEntry = other.isFillByEntry;
    }

    /**
     * Counts as running only when it is switched on, its status is Active and its state is still
     * pending (WaitFirst, Occurred or Hold); Done and Cancelled states stop it.
     */
    public boolean isWorking() {
        return isSwitchedOn && status == ActiveStatusEnum.Active && (state == ReminderStateEnum.WaitFirst || state == ReminderStateEnum.Occurred || state == ReminderStateEnum.Hold);
    }

    /**
     * Shown once the days left fall within the wallet's configured duration. For example, with
     * duration 3, a reminder due in 2 days is shown and one due in 5 days is not.
     */
    public boolean isNeedShowInDashboard() {
        return getDaysRemain() <= wallet.walletSettings.duration;
    }

    public boolean isTodayOrOverdue(){
        return getDaysRemain()<=0;
    }

    /**
     * A missing alarm date returns -1, so such a reminder counts as overdue and as needing to show
     * in the dashboard.
     */
    public int getDaysRemain() {
        if (nextAlarmDate == null)
            return -1;
        return DateHelper.daysBetween(new Date(), nextAlarmDate);
    }

    /**
     * Does nothing unless status is Active. The next due date is counted from the current alarm,
     * or from now if there is none. The time is set to 12:00. If DateHelper finds no next date,
     * the alarm falls back to payDate itself. The state always resets to WaitFirst.
     */
    public void calcNextAlarmDate() {
        if (!(status == ActiveStatusEnum.Active))
            return;
        GregorianCalendar cal = DateHelper.nextFeeCalendar(nextAlarmDate == null ? new Date() : nextAlarmDate, payDate, payKind);
        if (cal != null) {
            DateHelper.setHourOfDay(cal, 12);
            nextAlarmDate = cal.getTime();
        } else {
            nextAlarmDate = payDate;
        }
        state = ReminderStateEnum.WaitFirst;
    }

    public void hold(HoldTimeKindEnum holdTime) {
        holdInternal(holdTime);
    }

    /**
     * The base is the pending alarm when it is still in the future, otherwise the current time.
     * Tomorrow adds hours up to midnight plus 12, which lands at noon of the next day: from 15:30
     * the hours are 9+12=21, giving 12:30 the next day, since minutes are kept. TreeDays adds
     * 9+84=93 hours from 15:30, giving 12:30 four days later. Week adds 9+180=189 hours, giving
     * 12:30 eight days later. OneHour and FourHour simply add 1 or 4 hours.
     */
    private void holdInternal(HoldTimeKindEnum timeKind) {
        Date currentDate = new Date();
        GregorianCalendar cal = new GregorianCalendar();
        if (nextAlarmDate != null && nextAlarmDate.getTime() >= currentDate.getTime())
            cal.setTime(nextAlarmDate);
        else
            cal.setTime(currentDate);
        // hours left until midnight of the base day
        int hour = 24 - cal.get(Calendar.HOUR_OF_DAY);
        switch (timeKind) {
            case Tomorrow:
                hour += 12;
                cal.add(Calendar.HOUR_OF_DAY, hour);
                break;
            case OneHour:
                cal.add(Calendar.HOUR_OF_DAY, 1);
                break;
            case FourHour:
                cal.add(Calendar.HOUR_OF_DAY, 4);
                break;
            case Week:
                hour += 12 * 15;
                cal.add(Calendar.HOUR_OF_DAY, hour);
                break;
            case TreeDays:
                hour += 12 * 7;
                cal.add(Calendar.HOUR_OF_DAY, hour);
                break;
        }
        nextAlarmDate = cal.getTime();
    }

    public void changeAlarmDate(Date changedDate) {
        nextAlarmDate = changedDate;
    }

    /**
     * Clearing the alarm first makes calcNextAlarmDate count from now, not from an older alarm.
     */
    public void resetToClosestDate() {
        nextAlarmDate = null;
        calcNextAlarmDate();
    }

    /**
     * Jumping to noon past the current base day keeps calcNextAlarmDate from returning the
     * occurrence being cancelled. If the recomputed date still equals the previous alarm, there is
     * no later occurrence, so the reminder is marked Cancelled and switched off.
     */
    public void cancelThisTime() {
        Date prevDate = nextAlarmDate;
        holdInternal(HoldTimeKindEnum.Tomorrow);
        calcNextAlarmDate();
        if (prevDate != null && nextAlarmDate.compareTo(prevDate) == 0) {
            state = ReminderStateEnum.Cancelled;
            isSwitchedOn = false;
        } else {
            state = ReminderStateEnum.WaitFirst;
        }

    }

    /**
     * Works like cancelThisTime, but it finishes when the recomputed alarm is not later than the
     * previous one. It then marks the reminder Done instead of Cancelled.
     */
    public void doneThisTime() {
        Date prevDate = nextAlarmDate;
        holdInternal(HoldTimeKindEnum.Tomorrow);
        calcNextAlarmDate();
        if (prevDate != null && nextAlarmDate.compareTo(prevDate) <= 0) {
            state = ReminderStateEnum.Done;
            isSwitchedOn = false;
        } else {
            state = ReminderStateEnum.WaitFirst;
        }
    }

    public ActiveStatusEnum getActiveStatus() {
        return status;
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum newStatus) {
        status = newStatus;
    }

    @Override
    public boolean isAllowArchive() {
        return true;
    }

    @Override
    public String getErrorArchiveMsg(Context context) {
        return null;
    }

    @Override
    public Currency getCurrency() {
        return payCurrency;
    }

    @Override
    public void setCurrency(Currency newCurrency) {
        payCurrency = newCurrency;
    }

    /**
     * An explicit name wins. Otherwise the label comes from the linked entity for the kind; for a
     * payment, the template's expenditure is preferred over the direct one. Kinds not listed
     * return null.
     */
    @Override
    public String toString() {
        if (!StringHelper.isEmpty(name))
            return name;
        switch (reminderKind) {
            case ObligatoryPayment:
                Expenditure e = paymentTemplatePayTo != null ? paymentTemplatePayTo.expenditure : expenditurePayTo;
                return e.name;
            case Deposit:
                return accountOperationWith.name;
            case Credit:
                return accountOperationWith.name;
            case Income:
                return profitToIncrease.name;
        }
        return null;
    }

    /**
     * Builds the name, then the bullet resource, then the local date when one exists. Without an
     * alarm, the text ends with the bullet.
     */
    public String getDescription(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(toString());
        builder.append(context.getString(R.string.bullet));
        if (nextAlarmDate != null)
            builder.append(DateHelper.formatDateLocal(nextAlarmDate));
        return builder.toString();
    }

    /**
     * Here the direct expenditure is checked before the template's, so the result can differ from
     * toString's choice when both are set. Returns null when neither is present.
     */
    public Expenditure getExpenditure() {
        return expenditurePayTo != null ? expenditurePayTo : paymentTemplatePayTo == null ? null : paymentTemplatePayTo.expenditure;
    }

    public String getIcon() {
        switch (reminderKind) {
            case ObligatoryPayment:
                return getExpenditure().icon;
            case Deposit:
                return accountOperationWith.icon;
            case Credit:
                return accountOperationWith.icon;
            case Income:
                return profitToIncrease.icon;
        }
        return null;
    }

    /**
     * Tests whether the given entry is the entity this reminder points at for its kind. For a
     * payment, the template is compared when set, otherwise the direct expenditure.
     */
    public boolean isHasChild(AbstractEntry entry) {
        switch (reminderKind) {
            case ObligatoryPayment:
                return paymentTemplatePayTo != null ? paymentTemplatePayTo.isSameEntry(entry) : expenditurePayTo.isSameEntry(entry);
            case Deposit:
                return accountOperationWith.isSameEntry(entry);
            case Credit:
                return accountOperationWith.isSameEntry(entry);
            case Income:
                return profitToIncrease.isSameEntry(entry);
        }
        return false;

    }
}
