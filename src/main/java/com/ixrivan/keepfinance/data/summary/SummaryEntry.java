/*
 * Represents one row of a summary list whose kind decides which fields it reads. AccountInfo rows
 * read the account, NameIconBalanceValue rows read a PlanPurchaseItem, Header rows read header,
 * and Total rows read total and totalCurrency. The constructors set up only the first two kinds,
 * so Header and Total rows need kind and their fields assigned directly. Accessors return null or
 * 0 for kinds that have no value of that type.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.util.NumberHelper;

public class SummaryEntry extends AbstractEntry implements Named {
    public String header;
    public Account account;
    public PlanPurchaseItem valueData;
    public EntryKind kind;
    public double total;
    public Currency totalCurrency;

    public SummaryEntry(Account account) {
        this.account = account;
        kind = EntryKind.AccountInfo;
    }

    public SummaryEntry(PlanPurchaseItem valueData) {
        this.valueData = valueData;
        this.kind = EntryKind.NameIconBalanceValue;
    }

    public String getIcon() {
        switch (kind) {
            case AccountInfo:
                return account.icon;
            case NameIconBalanceValue:
                return valueData.icon;
            default:
                return null;
        }
    }
    /**
     * Strictly greater than zero, so zero balances, headers and totals count as not positive.
     */
    public boolean isPositive() {
        return getBalance() > 0;
    }


    @Override
    public void setDataFrom(AbstractEntry src) {

    }

    /**
     * A Total row needs totalCurrency set, or building its text throws a NullPointerException.
     */
    @Override
    public String getName() {
        switch (kind) {
            case AccountInfo:
                return account.name;
            case NameIconBalanceValue:
                return valueData.name;
            case Header:
                return header;
            case Total:
                return NumberHelper.formatNumber(total, false) + " " + totalCurrency.symbol;
            default:
                return null;
        }
    }

    public int getColor() {
        switch (kind) {
            case AccountInfo:
                return account.color;
            case NameIconBalanceValue:
                return valueData.color;
            default:
                return 0;
        }
    }

    public double getBalance() {
        switch (kind) {
            case AccountInfo:
                return account.balance.balance;
            case NameIconBalanceValue:
                return valueData.balance;
            default:
                return 0;
        }
    }

    public String getFormattedBalance() {
        switch (kind) {
            case AccountInfo:
                return NumberHelper.formatNumber(account.balance.balance, false) + " " + account.currency.symbol;
            case NameIconBalanceValue:
                return NumberHelper.formatNumber(valueData.balance, false) + " " + valueData.currency.symbol;
            default:
                return null;
        }
    }

    /**
     * Account rows pass their wallet's walletSettings.decimalsCount to formatWithDecimals, while
     * plan rows always pass 0, so the two kinds can round differently.
     */
    public String getFormattedBalanceRounded() {
        // The balance is rounded by formatting it with a fixed number of decimals, parsing that
        // text back and formatting it again.
        switch (kind) {
            case AccountInfo:
                return NumberHelper.formatNumber(NumberHelper.parseNumber(
                        NumberHelper.formatWithDecimals(account.balance.balance, account.wallet.walletSettings.decimalsCount)), false) +
                        " " + account.currency.symbol;
            case NameIconBalanceValue:
                return NumberHelper.formatNumber(NumberHelper.parseNumber(
                        NumberHelper.formatWithDecimals(valueData.balance, 0)), false) +
                        " " + valueData.currency.symbol;
            default:
                return null;
        }
    }

    public enum EntryKind {
        Header, AccountInfo, Total, NameIconBalanceValue
    }
}
