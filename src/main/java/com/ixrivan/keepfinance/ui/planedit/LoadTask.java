/*
 * Loads the years and builds the reports of PlanningYearReportFragment, passing reload through to
 * buildReports. When both finish, it posts an empty message to the given handler.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.os.Handler;

class LoadTask implements Runnable {

    final PlanningYearReportFragment fragment;
    final boolean reload;
    final Handler handler;

    LoadTask(PlanningYearReportFragment fragment, boolean reload, Handler handler){
        this.fragment = fragment;
        this.reload = reload;
        this.handler = handler;
    }

    @Override
    public void run() {
        fragment.loadYears();
        fragment.buildReports(reload);
        // The message carries no data. A RefreshHandler that receives it only refreshes the
        // fragment and hides the progress dialog.
        handler.sendEmptyMessage(0);
    }

}
