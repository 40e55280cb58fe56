/*
 * Collects a series of balance entries for one account within a date period and writes them to the
 * file log. Each addRow call links the new entry to the last one added, so the order of addRow
 * calls decides which entry counts as the previous one. getRows hands out a copy of the list, so
 * callers cannot reorder or drop the report's rows.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.data.domain.Account;

import java.util.ArrayList;
import java.util.Date;

/**
 * Отчет о динамике состояния счета
 */
public class AccountBalancesReport {
    private ArrayList<AccountBalanceEntry> rows;
    private Account account;
    private DatePeriod context;

    public AccountBalancesReport(Account account, DatePeriod context){
        this.account = account;
        this.context = context;
        rows = new ArrayList<>();
    }
    public ArrayList<AccountBalanceEntry> getRows(){
        return new ArrayList<>(rows);
    }

    public void addRow(Date date, double sum){
        AccountBalanceEntry entry = new AccountBalanceEntry(account, sum, date);
        // The first row gets a null previous entry; every later row points at the row added just
        // before it.
        AccountBalanceEntry previous = rows.isEmpty() ? null : rows.get(rows.size()-1);
        entry.setPrevious(previous);
        rows.add(entry);

    }

    public void logReport(){
        FileLogger.log("[AccountBalancesReport] : info for account: " + account.name);
        for(AccountBalanceEntry item : rows){
            FileLogger.log("[AccountBalancesReport] : date: " + item.getDate() + ", balance: " + item.getSum() + ", diff: " + item.getChange());
        }
    }

    public Account getAccount(){
        return account;
    }

    public DatePeriod getContext(){
        return context;
    }
}
