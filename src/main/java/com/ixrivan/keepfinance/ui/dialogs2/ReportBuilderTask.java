/*
 * Runs on the worker thread started by BalanceChangingDialog.buildReport and fetches the account's
 * balance report for the period from the balance service. The result is stored in the host's
 * balanceChange before the empty message is sent, so BalanceReportHandler finds it there when it
 * shows the dialog.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Handler;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.summary.DatePeriod;

class ReportBuilderTask implements Runnable {

    private final BalanceChangingDialog host;
    private final Account account;
    private final DatePeriod period;
    private final Handler handler;

    ReportBuilderTask(BalanceChangingDialog host, Account account, DatePeriod period, Handler handler) {
        this.host = host;
        this.account = account;
        this.period = period;
        this.handler = handler;
    }

    @Override
    public void run() {
        host.balanceChange = host.app.getDataManager().balanceService.getPeriodBalance(account, period);
        handler.sendEmptyMessage(0);
    }
}
