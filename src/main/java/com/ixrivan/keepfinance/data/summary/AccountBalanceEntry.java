/*
 * Records an account's balance on a date and works out the change from the entry before it, once
 * that entry is linked with setPrevious.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;

import java.util.Date;

public class AccountBalanceEntry extends AbstractEntry {
    private Account account;
    private double sum;
    private Date date;
    private AccountBalanceEntry previousEntry;

    public AccountBalanceEntry(Account account, double sum, Date date) {
        this.account = account;
        this.sum = sum;
        this.date = date;
    }

    /**
     * Returns 0 until a previous entry is linked. Example: 150 after a previous 100 gives 50.
     */
    public double getChange() {
        if (previousEntry != null)
            return sum - previousEntry.sum;
        return 0;
    }

    public Account getAccount() {
        return account;
    }

    public double getSum() {
        return sum;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }

    /**
     * Only this link makes getChange nonzero, so call it after building the entries in date order.
     */
    public void setPrevious(AccountBalanceEntry previousEntry) {
        this.previousEntry = previousEntry;
    }
}
