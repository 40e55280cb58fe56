/*
 * Receives the button chosen in a confirmation dialog. Only the positive button makes
 * PlanningYearReportFragment reload its reports with reload set to true; other buttons do nothing.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ConfirmListener implements ValueListener<DialogAction> {

    final PlanningYearReportFragment fragment;

    ConfirmListener(PlanningYearReportFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onValue(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            fragment.loadReports(true);
        }
    }

}
