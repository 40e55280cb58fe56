/*
 * One money box's share of an account allocation, tracked both as an amount and as a whole percent
 * of the owner's total.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;

public class MoneyBoxAllocation extends AbstractEntry {
    public AccountAllocation owner;
    public AccountMoneyBox moneyBox;
    public double total;
    public double allocated;

    public MoneyBoxAllocation(AccountAllocation owner, AccountMoneyBox moneyBox, double total, boolean useBalanceOnStart) {
        this.owner = owner;
        this.moneyBox = moneyBox;
        this.total = total;
        if (useBalanceOnStart) {
            allocated = moneyBox.balance;
        }
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }

    /**
     * Truncates to a whole percent; a zero total gives 0. Example: 250 allocated of 1000 gives 25.
     */
    public int getPercent() {
        if (total == 0)
            return 0;
        return (int) (allocated * 100 / total);
    }

    /**
     * Inverse of toPercent without truncation. Example: 25 percent of 1000 gives 250.
     */
    public double toAmount(int percent) {
        return (double) percent / 100 * total;
    }

    public int toPercent(double allocated) {
        if (total == 0)
            return 0;
        return (int) (allocated * 100 / total);
    }
}
