/*
 * Holds a deposit's settings for its parent account and manages the money boxes that split the
 * deposit's balance into set-aside parts. The boxes sit in a private list. Callers see that list
 * only as copies, change it one box at a time, or filter it by status.
 * distributeSumBetweenMoneyBoxes is the entry point when the balance changes: a positive sum is
 * shared out by moneyBoxIncrease and a negative one is trimmed by moneyBoxDecreaseSum. Both
 * compare the boxes against parentAccount.balance.balance as it stands at the call, and afterwards
 * the box total is capped at that balance.
 */
package com.ixrivan.keepfinance.data.domain;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.data.summary.MoneyBoxAllocation;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.RateIncreaseKindEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class AccountDeposit extends AbstractEntry  {

    public Account parentAccount;
    public Date openedAt;
    public Date closedAt;
    /**
     * The single-account constructor sets -1. getDepositInfo shows the rate only when it is above
     * zero.
     */
    public double rateIncrease;
    public RateIncreaseKindEnum rateIncreaseKind;
    public boolean isAutoReplenish;
    public boolean isMoneyBox;
    public ExtraFeeKindEnum extraFeeKind;
    public Date extraFeeDate;
    public boolean isCapitalization;
    public Account gainAccount;
    public boolean isFloatRate;

    /**
     * Created by initFields, which the constructors other than the copy constructor call.
     * addMoneyBoxItem and setDataFrom point each added box's deposit back at this deposit.
     */
    private ArrayList<AccountMoneyBox> _moneyBoxList;

    private ArrayList<MoneyBoxAllocation> _moneyBoxDistribution;

    /**
     * New deposit defaults: yearly rate and fee kinds, capitalization on, and a rate of -1 so that
     * getDepositInfo prints no rate.
     */
    public AccountDeposit(Account parentAccount)
    {
        super();
        initFields();
        this.parentAccount = parentAccount;
        rateIncreaseKind = RateIncreaseKindEnum.Year;
        extraFeeKind = ExtraFeeKindEnum.Year;
        rateIncrease = -1;
        isCapitalization = true;
    }

    public AccountDeposit(AccountDeposit deposit)
    {
        super();
        fullCopy(deposit);
    }

    public AccountDeposit(int id, Account parentAccount, Date openedAt, Date closedAt, double rateIncrease, RateIncreaseKindEnum rateIncreaseKind, boolean isAutoReplenish, boolean isMoneyBox, ExtraFeeKindEnum extraFeeKind, Date extraFeeDate, boolean isCapitalization, Account gainAccount, boolean isFloatRate) {
        super();
        initFields();
        setId(id);
        this.parentAccount = parentAccount;
        this.openedAt = openedAt;
        this.closedAt = closedAt;
        this.rateIncrease = rateIncrease;
        this.rateIncreaseKind = rateIncreaseKind;
        this.isAutoReplenish = isAutoReplenish;
        this.isMoneyBox = isMoneyBox;
        this.extraFeeKind = extraFeeKind;
        this.extraFeeDate = extraFeeDate;
        this.isCapitalization = isCapitalization;
        this.gainAccount = gainAccount;
        this.isFloatRate = isFloatRate;
    }

    /**
     * Copies all fields by reference except the money boxes. Each box is rebuilt through the
     * AccountMoneyBox copy constructor and pointed back at this deposit. The early return on a
     * self-copy matters: clearing _moneyBoxList first would empty the source before it is read,
     * leaving no boxes.
     */
    @Override
    public void setDataFrom(AbstractEntry entry) {
        if (this == entry)
            return;
        AccountDeposit aDeposit = (AccountDeposit) entry;
        initFields();
        parentAccount = aDeposit.parentAccount;
        openedAt = aDeposit.openedAt;
        closedAt = aDeposit.closedAt;
        rateIncrease = aDeposit.rateIncrease;
        rateIncreaseKind = aDeposit.rateIncreaseKind;
        isAutoReplenish = aDeposit.isAutoReplenish;
        isMoneyBox = aDeposit.isMoneyBox;
        extraFeeKind = aDeposit.extraFeeKind;
        extraFeeDate = aDeposit.extraFeeDate;
        isCapitalization = aDeposit.isCapitalization;
        gainAccount = aDeposit.gainAccount;
        isFloatRate = aDeposit.isFloatRate;
        _moneyBoxList.clear();
        for (AccountMoneyBox item : aDeposit.getMoneyBoxList())
        {
            AccountMoneyBox itemNew = new AccountMoneyBox(item);
            itemNew.deposit = this;
            _moneyBoxList.add(itemNew);
        }
    }

    /**
     * Also sets the box's deposit back-reference. The same box can be added twice, since
     * duplicates are not checked.
     */
    public void addMoneyBoxItem(AccountMoneyBox item)
    {
        item.deposit = this;
        _moneyBoxList.add(item);
    }

    public void removeMoneyBoxItem(AccountMoneyBox item)
    {
        _moneyBoxList.remove(item);
    }

    /**
     * Drops boxes that are both new (isNew) and already archived. Removing through the iterator
     * avoids a ConcurrentModificationException while looping.
     */
    public void removeNewNotActiveItems()
    {
        Iterator<AccountMoneyBox> iterator = _moneyBoxList.iterator();
        while (iterator.hasNext())
        {
            AccountMoneyBox item = iterator.next();
            if (item.isNew() && item.status== ActiveStatusEnum.Archived)
                iterator.remove();
        }
    }

    /**
     * Returns a new list, so adding to it or removing from it does not change the deposit. The box
     * objects themselves are shared.
     */
    public ArrayList<AccountMoneyBox> getMoneyBoxList()
    {
        return new ArrayList<>(_moneyBoxList);
    }

    public ArrayList<AccountMoneyBox> getActiveMoneyBoxList()
    {
        ArrayList<AccountMoneyBox> activeList = new ArrayList<>();
        for (AccountMoneyBox box : _moneyBoxList) {
            if (box.status == ActiveStatusEnum.Active)
                activeList.add(box);
        }
        return activeList;
    }

    /**
     * Example: rateIncrease 7.5 gives the deposit label, a space, the number formatted by
     * NumberHelper and the percent symbol. The default -1, or 0, gives the label alone.
     */
    public String getDepositInfo(Context context){
        StringBuilder info=new StringBuilder(context.getString(R.string.deposit));
        if (this.rateIncrease>0){
            info.append(" ").append(NumberHelper.formatNumber(this.rateIncrease,false)).append(context.getString(R.string.percentage_symbol));
        }
        return info.toString();
    }

    public double getTotalMoneyBoxSum() {
        double sum=0;
        for (AccountMoneyBox accountMoneyBox : _moneyBoxList) {
            sum+=accountMoneyBox.balance;
        }
        return sum;
    }

    /**
     * Returns 0 when no box has the id, which looks the same as a box holding zero.
     */
    public double getMoneyBoxBalanceById(int moneyBoxId) {
        for (AccountMoneyBox box : _moneyBoxList) {
            if (box.getId()==moneyBoxId)
                return box.balance;
        }
        return 0;
    }

    /**
     * A zero sum changes nothing. The check at the end catches the increase path overshooting.
     * Example: balance 1000, boxes 950, sum 100 can lift the boxes to 1050, and the call with
     * 1000-1050 = -50 trims them back to 1000.
     */
    public void distributeSumBetweenMoneyBoxes(double sum) {
        if (sum==0)
            return;
        if (sum>0)
            moneyBoxIncrease(sum);
        else
            moneyBoxDecreaseSum(sum);
        double totalMB=getTotalMoneyBoxSum();
        if (totalMB>0 && totalMB>parentAccount.balance.balance) {
            FileLogger.log("WARNING! Distribute money box. Money box total is grater then balance!");
            moneyBoxDecreaseSum(parentAccount.balance.balance-totalMB);
        }

    }

    /**
     * Works through the boxes in list order. Each box gets the larger of minReplenishSum and
     * percentageFromReplenishSum percent of sum, capped so its balance does not pass desireSum,
     * and only while some of sum is left. Example: sum 100; box A with min 10 and 20% gets 20; box
     * B with min 50, balance 80 and desire 100 gets 20; the remaining 60 is left unallocated. Does
     * nothing when the parent balance is zero or below, or when the boxes already cover it.
     */
    private void moneyBoxIncrease(double sum) {
        Date nowDate = new Date();
        double mb_sum = getTotalMoneyBoxSum();
        if (parentAccount.balance.balance<=0)
            return;
        if (mb_sum>=parentAccount.balance.balance)
            return;
        double sumRest=sum;
        for (AccountMoneyBox box : _moneyBoxList) {
            // A null endDate means no deadline. A deadline still counts when it is at or after the
            // current instant.
            boolean isDatePassed = (box.endDate == null || box.endDate.getTime() >= nowDate.getTime());
            boolean isDesirePassed = (box.desireSum == 0 || box.desireSum > box.balance);
            boolean isMoreZero = sumRest > 0;
            double sumAllocation = box.minReplenishSum;
            if (box.percentageFromReplenishSum != 0){
                double sumPerc=(sum*box.percentageFromReplenishSum)/100;
                sumAllocation = sumPerc > sumAllocation ? sumPerc : sumAllocation;
            }
            if (box.desireSum>0 && (box.balance+sumAllocation)>box.desireSum)
                sumAllocation=box.desireSum-box.balance;
            // Turns a negative amount, such as one from a negative minReplenishSum, into a
            // positive one.
            if (sumAllocation<0)
                sumAllocation*=-1;
            if (isDatePassed && isDesirePassed && isMoreZero) {
                double restAfter = sumRest - sumAllocation;
                // Written as a negation so that NaN also counts as too little, in which case the
                // box gets only what is left.
                if (!(restAfter >= 0)) {
                    sumAllocation = sumRest;
                    restAfter = 0;
                }
                box.balance+=sumAllocation;
                sumRest = restAfter;
            }
        }
    }

    /**
     * Expects a negative sum and acts only while the boxes total more than the parent balance. It
     * makes repeated passes over the boxes. Each box that still holds money gives up a step: the
     * larger in magnitude of minReplenishSum and the percentage of sum, or 20% of sum when both
     * are zero. Passes continue until the excess is used up and the total no longer exceeds the
     * balance. Example: balance 100, boxes 80 and 60, sum -50, no minimum or percentage, so steps
     * are -10. The first pass gives 70 and 50 (total 120); the second gives 60 and 40 and stops at
     * 100.
     */
    private void moneyBoxDecreaseSum(double sum) {

        double mb_sum = getTotalMoneyBoxSum();
        boolean isBoxesMoreBalance = mb_sum > 0 && mb_sum > parentAccount.balance.balance;
        if (!isBoxesMoreBalance)
            return;

        if (parentAccount.balance.balance <= 0) { //если баланс отрицательный, распределить на 0
            for (AccountMoneyBox accountMoneyBox : _moneyBoxList) {
                accountMoneyBox.balance = 0;
            }
            return;
        }

        // The negative excess that the boxes still have to give up.
        double sumRest = parentAccount.balance.balance - mb_sum;
        boolean isMoreZero = sumRest<0;

        while (isMoreZero || isBoxesMoreBalance) {
            mb_sum=0;
            for (AccountMoneyBox box : _moneyBoxList) {
                double sumAllocation = box.minReplenishSum;
                if (box.percentageFromReplenishSum != 0){
                    double sumPerc=(sum*box.percentageFromReplenishSum)/100;
                    sumAllocation = Math.abs(sumPerc) > Math.abs(sumAllocation) ? sumPerc : sumAllocation;
                }
                if (sumAllocation==0)
                    sumAllocation=sum*0.2d;
                else if (sumAllocation>0)
                    sumAllocation *=-1;
                if (isMoreZero && box.balance>0) {
                    double restAfter = sumRest - sumAllocation;
                    // The box gives the whole step while excess remains. Once a step would
                    // overshoot, the box gives only the remaining excess and sumRest becomes 0.
                    if (restAfter <= 0 ) {
                        sumRest = restAfter;
                    } else {
                        sumAllocation = sumRest;
                        sumRest = 0;
                    }
                    box.balance+=sumAllocation;
                }

                if (box.balance<0) //чтобы не было отрицательных значений
                    box.balance=0;

                mb_sum+=box.balance;
            }
            isBoxesMoreBalance=(mb_sum>0) && mb_sum > parentAccount.balance.balance;
            isMoreZero = sumRest < 0;
            if (!isMoreZero && isBoxesMoreBalance) { //если боксы все равно превышают
                // Clamping boxes at zero can leave an excess unresolved, so a new excess is taken
                // from the fresh total and another pass runs.
                sumRest=Math.abs(parentAccount.balance.balance-mb_sum) * -1;
                isMoreZero=sumRest<0;
            }
        }
    }

    /**
     * Totals that are exactly equal count as valid.
     */
    public boolean isMoneyBoxSumValid() {
        double mb_sum = getTotalMoneyBoxSum();
        return parentAccount.balance.balance>=mb_sum;
    }

    /**
     * Creates the list only when it is absent, so setDataFrom can call it on a deposit that is
     * already built and then clear the existing list.
     */
    private void initFields() {
        if (_moneyBoxList ==null)
            _moneyBoxList =new ArrayList<>();
    }

    public void setMoneyBoxDistribution(ArrayList<MoneyBoxAllocation> moneyBoxDistribution) {
        _moneyBoxDistribution = moneyBoxDistribution;
    }

}
