/*
 * Runnable that fetches or creates the wallet's budget, builds the operations report for the
 * budget's current period, and calculates the budget from it. It stores the result in owner.budget
 * before sending the handler empty message 0, so the handler can read the finished budget.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Handler;

import com.ixrivan.keepfinance.data.summary.OperationsListByDate;

class ReportLoadTask implements Runnable {
    final BudgetTransferDialog owner;
    final Handler handler;

    ReportLoadTask(BudgetTransferDialog owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        owner.budget = owner.app.getDataManager().budgetService.getOrCreateBudget(owner.app.getWallet());
        OperationsListByDate operations = owner.app.createOperationsReport(owner.budget.getGoing().startAt, owner.budget.getGoing().endAt, null);
        owner.budget.calculate(operations, true);
        handler.sendEmptyMessage(0);
    }
}
