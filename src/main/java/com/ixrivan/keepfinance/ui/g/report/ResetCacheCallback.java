/*
 * Handles the reset-cache confirmation: the positive button forces recalculation for the next
 * load, drops the report so loadData takes the background path, and reloads, while any other
 * button does nothing.
 */
package com.ixrivan.keepfinance.ui.g.report;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ResetCacheCallback implements ValueListener<DialogAction> {
    final DynamicReportFragment fragment;

    ResetCacheCallback(final DynamicReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            fragment.forceRecalculate = true;
            fragment.report = null;
            fragment.loadData();
        }
    }
}
