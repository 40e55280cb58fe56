package com.ixrivan.keepfinance.ui.planedit;

import android.os.Handler;

/**
 * Reads the year, recomputes statistics, then posts an empty message so the handler's looper
 * updates the view.
 */
class LoadTask implements Runnable {

    final PlanYearFragment fragment;
    final boolean reload;
    final Handler handler;

    LoadTask(PlanYearFragment fragment, boolean reload, Handler handler){
        this.fragment = fragment;
        this.reload = reload;
        this.handler = handler;
    }

    @Override
    public void run() {
        fragment.loadYearData();
        fragment.refreshStatistics(reload);
        handler.sendEmptyMessage(0);
    }

}
