/*
 * Runnable that computes one account's summary for a date period. It fetches the period's
 * operations through the owner's presenter and feeds them into a new AccountSummaries. It stores
 * that account's entry in owner.saldo, then signals the handler with an empty message.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Handler;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.summary.AccountSummaries;
import com.ixrivan.keepfinance.data.summary.DatePeriod;

import java.util.ArrayList;

class AccountOperationsLoader implements Runnable {

    final SaldoReportDialog owner;
    final DatePeriod period;
    final Account account;
    final Handler handler;

    AccountOperationsLoader(SaldoReportDialog owner, DatePeriod settings, Account account, Handler handler) {
        this.owner = owner;
        this.period = settings;
        this.account = account;
        this.handler = handler;
    }

    @Override
    public void run() {
        ArrayList<Operation> operations = owner.presenter.getOperations(period.start, period.end);
        AccountSummaries accountSummaries = new AccountSummaries(period);
        accountSummaries.addOperations(operations);
        owner.saldo = accountSummaries.getEntry(account, true);
        // The message is sent only after saldo is assigned, so whatever the handler does on
        // message 0 can read the new owner.saldo.
        handler.sendEmptyMessage(0);
    }
}
