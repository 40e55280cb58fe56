/*
 * Holds the loan terms for a credit account: dates, credit sum, annual rate and payment schedule,
 * plus the accounts used for payments and interest. calculateCreditInfo derives backSum from the
 * daily interest over the loan's day span. It then splits what remains after the parent account's
 * balance into per-period payments. It reads parentAccount.balance, so it needs a linked account
 * that has a balance.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.log.GridSpans;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.RateIncreaseKindEnum;

import java.util.Date;

public class AccountCredit extends AbstractEntry {
    public Account parentAccount;
    public Date openedAt;
    public Date closedAt;
    public Date payDate;
    public double paySum;
    public boolean isNoTransferMoney;
    public double rateIncrease;
    public RateIncreaseKindEnum rateIncreaseKind;
    public boolean isAutoReplenish;
    public double creditSum;
    public double backSum;

    public boolean isObligatory;
    public Account payAccount;
    public ExtraFeeKindEnum payKind;
    public Account accrualAccount; // счет начисления процентов

    /**
     * A rate of -1 means no rate has been set, so calculateCreditInfo returns false until a
     * positive rate is stored.
     */
    public AccountCredit(Account parentAccount) {
        this.parentAccount = parentAccount;
        rateIncreaseKind = RateIncreaseKindEnum.Year;
        rateIncrease = -1;
        payKind = ExtraFeeKindEnum.Year;
        isObligatory = true;
    }

    public AccountCredit(AccountCredit source) {
        fullCopy(source);
    }

    @Override
    public void setDataFrom(AbstractEntry sourceEntry) {
        if (this == sourceEntry) return;
        // parentAccount is copied by reference. Account.setDataFrom re-points it afterwards when
        // copying a whole account.
        AccountCredit source = (AccountCredit) sourceEntry;

        this.parentAccount = source.parentAccount;
        this.openedAt = source.openedAt;
        this.closedAt = source.closedAt;
        this.payDate = source.payDate;
        this.paySum = source.paySum;
        this.rateIncrease = source.rateIncrease;
        this.rateIncreaseKind = source.rateIncreaseKind;
        this.isAutoReplenish = source.isAutoReplenish;
        this.creditSum = source.creditSum;
        this.backSum = source.backSum;
        this.isObligatory = source.isObligatory;
        this.payAccount = source.payAccount;
        this.payKind = source.payKind;
        this.accrualAccount = source.accrualAccount;
        this.isNoTransferMoney = source.isNoTransferMoney;
    }

    public AccountCredit(int id, Account parent, Date openedAt, Date closedAt, Date payDate, double paySum, double rateIncrease, RateIncreaseKindEnum rateIncreaseKind, boolean isAutoReplenish, double creditSum, double backSum, boolean isObligatory, Account payAccount, ExtraFeeKindEnum payKind, Account accrualAccount) {
        setId(id);
        this.parentAccount = parent;
        this.openedAt = openedAt;
        this.closedAt = closedAt;
        this.payDate = payDate;
        this.paySum = paySum;
        this.rateIncrease = rateIncrease;
        this.rateIncreaseKind = rateIncreaseKind;
        this.isAutoReplenish = isAutoReplenish;
        this.creditSum = creditSum;
        this.backSum = backSum;
        this.isObligatory = isObligatory;
        this.payAccount = payAccount;
        this.payKind = payKind;
        this.accrualAccount = accrualAccount;
        // Interest is marked as not transferred whenever no accrual account is given.
        isNoTransferMoney = accrualAccount == null;

    }

    /**
     * Returns false and leaves backSum and paySum unchanged unless the rate and credit sum are
     * positive and both dates are set.
     */
    public boolean calculateCreditInfo() {

        boolean result = rateIncrease > 0 && openedAt != null && closedAt != null && creditSum > 0;
        if (result) {


            GridSpans difference = DateHelper.calculateDifference(openedAt, closedAt);
            // Years and months are raised to at least 1 so that the divisions below never divide
            // by zero. Days is not raised, so a zero day span adds no interest.
            int years = difference.firstSpan <= 0 ? 1 : difference.firstSpan, months = difference.secondSpan <= 0 ? 1 : difference.secondSpan, days = difference.thirdSpan;

            // For example, rate 12 and creditSum 10000 give a daily rate of about 0.032877 and
            // daily interest of about 3.2877. Over 30 days backSum is about 10098.63.
            double dailyRateIncrease = rateIncrease / 365,
                    dailyPercentageSum = creditSum * (dailyRateIncrease / 100);
            backSum = creditSum + dailyPercentageSum * days;
            // The balance is taken as an absolute value, so its sign does not matter. In the
            // example, a balance of -2000 leaves about 8098.63 to repay.
            double backSumLeftToPayback = backSum - Math.abs(parentAccount.balance.balance);

            // Month over a 6-month span gives about 1349.77 per payment. Any payKind other than
            // these three leaves paySum as it was.
            switch (payKind) {
                case Year:
                    paySum = backSumLeftToPayback / years;
                    break;
                case Month:
                    paySum = backSumLeftToPayback / months;
                    break;
                case OneTime:
                    paySum = backSumLeftToPayback;
            }

        }
        return result;

    }

    /**
     * The interest part of the repayment, never negative. In the example it is about 98.63.
     */
    public double getCreditPercentageSum() {
        return backSum > creditSum ? backSum - creditSum : 0;
    }
}
