/*
 * Holds how one account's sum in a given currency is divided among the money boxes of that
 * account's deposit, with one MoneyBoxAllocation child per box. Each child keeps a back reference
 * to this owner, and getRemainder adds up the children's allocated amounts to show what is still
 * free.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.data.domain.Currency;

import java.util.ArrayList;

public class AccountAllocation extends AbstractEntry {
    public ArrayList<MoneyBoxAllocation> moneyBoxAllocations;
    public Account account;
    public Currency currency;
    public double sum;

    /**
     * Each box gets the full account sum as its total, so percentages are measured against the
     * whole account; when useBalanceOnStart is set, each box starts with its current balance as
     * allocated.
     */
    public AccountAllocation(Account account, Currency currency, double sum, boolean useBalanceOnStart) {
        this.account = account;
        this.currency = currency;
        this.sum = sum;
        moneyBoxAllocations = new ArrayList<>();
        for (AccountMoneyBox moneyBox : account.accountDeposit.getMoneyBoxList()) {
            moneyBoxAllocations.add(new MoneyBoxAllocation(this, moneyBox, sum, useBalanceOnStart));
        }
    }

    /**
     * Can go negative when the boxes hold more than the sum. Example: sum 1000 with boxes at 300
     * and 200 leaves 500.
     */
    public double getRemainder() {
        double allocatedSum = 0;
        for (MoneyBoxAllocation allocation : moneyBoxAllocations) {
            allocatedSum += allocation.allocated;
        }
        return sum - allocatedSum;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }
}
