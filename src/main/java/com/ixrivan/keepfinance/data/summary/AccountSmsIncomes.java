/*
 * Holds one account together with its list of SMS incomes; the constructor stores the passed list
 * reference without copying it.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.SmsIncome;

import java.util.ArrayList;

public class AccountSmsIncomes {
    public Account account;
    public ArrayList<SmsIncome> incomes;

    public AccountSmsIncomes(Account ac, ArrayList<SmsIncome> incomes) {
        this.account = ac;
        this.incomes = incomes;
    }
}
