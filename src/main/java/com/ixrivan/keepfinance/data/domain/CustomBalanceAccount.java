/*
 * Link row tying one account id to one custom balance id, the element type of CustomBalance's
 * included-account list.
 */
package com.ixrivan.keepfinance.data.domain;

public class CustomBalanceAccount extends AbstractEntry {

    private int accountId;
    private int customBalanceId;

    /**
     * Used for rows that already have an id. The two-id constructor below does not set an id, so
     * it can be used for a new link.
     */
    public CustomBalanceAccount(int id, int accountId, int customBalanceId) {
        this.setId(id);
        this.accountId = accountId;
        this.customBalanceId = customBalanceId;
    }

    public CustomBalanceAccount(int accountId, int customBalanceId) {
        this.accountId = accountId;
        this.customBalanceId = customBalanceId;
    }

    @Override
    public void setDataFrom(AbstractEntry otherEntry) {
        CustomBalanceAccount other = (CustomBalanceAccount) otherEntry;
        this.accountId = other.accountId;
        this.customBalanceId = other.customBalanceId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setCustomBalanceId(int customBalanceId) {
        this.customBalanceId = customBalanceId;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getCustomBalanceId() {
        return customBalanceId;
    }
}
