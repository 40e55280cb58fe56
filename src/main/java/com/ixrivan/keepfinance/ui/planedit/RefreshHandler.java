/*
 * Runs on the given looper and reacts to any message, such as the empty one LoadTask sends when
 * loading is done. It refreshes PlanningYearReportFragment and then hides its progress dialog.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RefreshHandler extends Handler {

    final PlanningYearReportFragment fragment;

    RefreshHandler(PlanningYearReportFragment fragment, Looper looper){
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.refresh();
        fragment.hideProgress();
    }

}
