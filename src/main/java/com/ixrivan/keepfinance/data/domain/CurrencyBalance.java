/*
 * Pairs an amount with its currency and an optional name. The copying constructor reuses the same
 * Currency object rather than making a new one.
 */
package com.ixrivan.keepfinance.data.domain;

public class CurrencyBalance {
    public double balance;
    public Currency currency;
    public String name;

    public CurrencyBalance(double balance, Currency currency) {
        this.balance = balance;
        this.currency = currency;
    }

    public CurrencyBalance(CurrencyBalance src){
        this.name = src.name;
        this.balance = src.balance;
        this.currency = src.currency;
    }
}
