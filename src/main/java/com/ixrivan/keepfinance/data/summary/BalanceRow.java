/*
 * A read-only table row that pairs a display name with a CurrencyBalance and a BalanceRowKind.
 * getName and getTitle both return the name given to the constructor. Rows of kind Header are
 * section titles, which isHeader tests for.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.CurrencyBalance;
import com.ixrivan.keepfinance.data.dao2.Named;

public class BalanceRow extends AbstractEntry implements Named {
    private CurrencyBalance currencyBalance;
    private BalanceRowKind kind;

    /**
     * Header is the only kind that isHeader checks for. The other three kinds are set by whoever
     * builds the row.
     */
    public enum BalanceRowKind{
        Header,
        GeneralBalance,WalletCurrencyBalance,ForeignCurrencyBalance
    }
    private String name;
    @Override
    public String getName() {
        return name;
    }
    public BalanceRow(String name, CurrencyBalance currencyBalance, BalanceRowKind kind){
        this.name=name;
        this.currencyBalance=currencyBalance;
        this.kind=kind;
    }
    public CurrencyBalance getCurrencyBalance() {
        return currencyBalance;
    }

    public BalanceRowKind getKind() {
        return kind;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }
    public boolean isHeader(){
       return kind==BalanceRowKind.Header;
    }
    public String getTitle(){
        return name;
    }
}
