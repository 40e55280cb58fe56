/*
 * Models one money box in a deposit: a named, iconed share of the deposit's balance with an
 * optional deadline and target sum. It also carries the rules AccountDeposit uses when filling it:
 * a minimum amount, a percentage of each replenishment and a priority. It exposes its status for
 * archiving, and its endDate through the DateHolder getDate/setDate pair.
 */
package com.ixrivan.keepfinance.data.domain;

import android.content.Context;
import android.graphics.Color;

import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

import java.util.Date;

public class AccountMoneyBox extends AbstractNameIconEntry implements ActiveStatusSettable, Archivable, DateHolder {

    public double balance;
    public boolean isEndDate;
    public Date endDate;
    public boolean isDesireSum;
    /**
     * Target balance. In AccountDeposit's distribution, 0 means no target.
     */
    public double desireSum;
    public AccountDeposit deposit;
    public boolean isAutoReplenish;
    /**
     * A percentage: 20 means 20% of a replenishment sum, used when that is larger than
     * minReplenishSum.
     */
    public double percentageFromReplenishSum;
    public double minReplenishSum;
    public int priority;
    public ActiveStatusEnum status;

    /**
     * Fake box: status Active, isFake set, and a fixed negative id.
     */
    public AccountMoneyBox(){
        this.status=ActiveStatusEnum.Active;
        isFake = true;
        setId(-99999999);
    }

    public AccountMoneyBox(AccountMoneyBox item)
    {
        super();
        fullCopy(item);
    }

    /**
     * New box for a deposit with the default icon, black colour and Active status. Balance and
     * sums start at 0.
     */
    public AccountMoneyBox(AccountDeposit deposit) {
        super();
        this.deposit = deposit;
        icon= "ic_question";
        color= Color.BLACK;
        status=ActiveStatusEnum.Active;
    }

    public AccountMoneyBox(int id, String name,String icon, int color, double balance, boolean isEndDate, Date endDate, boolean isDesireSum, double desireSum, boolean isAutoReplenish, double percentageFromReplenishSum, double minReplenishSum, int priority, ActiveStatusEnum status) {
        super();
        setId(id);
        this.name=name;
        this.icon=icon;
        this.color=color;
        this.balance = balance;
        this.isEndDate = isEndDate;
        this.endDate = endDate;
        this.isDesireSum = isDesireSum;
        this.desireSum = desireSum;
        this.isAutoReplenish = isAutoReplenish;
        this.percentageFromReplenishSum = percentageFromReplenishSum;
        this.minReplenishSum = minReplenishSum;
        this.priority = priority;
        this.status = status;
    }

    /**
     * Copies every field except the id. deposit is copied as a reference, which is why
     * AccountDeposit.setDataFrom points it at the new deposit afterwards.
     */
    @Override
    public void setDataFrom(AbstractEntry entry) {
        if (this == entry)
            return;
        AccountMoneyBox monBoxItem = (AccountMoneyBox) entry;
        deposit = monBoxItem.deposit;
        name=monBoxItem.name;
        icon=monBoxItem.icon;
        color=monBoxItem.color;
        balance = monBoxItem.balance;
        isEndDate = monBoxItem.isEndDate;
        endDate = monBoxItem.endDate;
        isDesireSum = monBoxItem.isDesireSum;
        desireSum = monBoxItem.desireSum;
        isAutoReplenish = monBoxItem.isAutoReplenish;
        percentageFromReplenishSum = monBoxItem.percentageFromReplenishSum;
        minReplenishSum = monBoxItem.minReplenishSum;
        priority = monBoxItem.priority;
        status = monBoxItem.status;
    }

    @Override
    public Date getDate() {
        return endDate;
    }

    @Override
    public void setDate(Date date) {
        endDate = date;
    }

    public ActiveStatusEnum getActiveStatus() {
        return status;
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum status) {
        this.status = status;
    }

    /**
     * Archiving is always allowed, so getErrorArchiveMsg has no message to give and returns null.
     */
    @Override
    public boolean isAllowArchive() {
        return true;
    }

    @Override
    public String getErrorArchiveMsg(Context context) {
        return null;
    }

}
