/*
 * Holds an account amount with a conversion rate and a converted result, computed forward by
 * calculate or backward by setValue.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;

import java.util.ArrayList;

public class CurrencyAccountRate extends AbstractEntry {
    public Currency currency;
    public Account account;
    public double sum;
    public double rate;
    public double result;

    /**
     * While result is zero this falls back to sum, e.g. sum 100 with result 0 gives 100.
     */
    public double getValue() {
        return result != 0 ? result : sum;
    }

    public double calculate() {
        result = sum * rate;
        return result;
    }

    /**
     * Rate is kept unchanged when sum or value is zero, which also avoids dividing by zero; sum 50
     * and value 200 give rate 4.
     */
    public void setValue(double value) {
        result = value;
        if(sum!=0 && value!=0)
            rate = value/sum;
    }

    /**
     * Matches by UUID and returns the list's own Account instance, or null when none matches.
     */
    public static Account findAccount(ArrayList<CurrencyAccountRate> target, Account account) {
        for (CurrencyAccountRate car : target) {
            if (car.account.getUuid().equals(account.getUuid())) return car.account;
        }

        return null;
    }

    @Override
    public void setDataFrom(AbstractEntry abstractEntry) {

    }
}
