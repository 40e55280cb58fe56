/*
 * Loads strategy report data into the owner's periodData for the explicit start and end dates when
 * both are set, otherwise for the current period. It then signals the handler.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Handler;

class ResultLoader implements Runnable {
    final StrategyPeriodReport owner;
    final Handler handler;

    ResultLoader(StrategyPeriodReport owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (owner.startDate != null && owner.endDate != null) {
            owner.periodData = owner.dataStore.getStrategyMonthReport(owner.startDate, owner.endDate);
        } else {
            owner.periodData = owner.dataStore.getCurrentPeriodStrategyMonthReport();
        }
        // Sent only after periodData is assigned, so the handler reads the fresh result.
        handler.sendEmptyMessage(0);
    }
}
