/*
 * Handles the five buttons of the date range dialog. Accept commits the pending range only when
 * the validator passes. Each of the other buttons closes the dialog first and then runs its
 * fragment action.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

class DateRangeButtonClickListener implements View.OnClickListener {
    DateRangeButtonClickListener(AbstractSummaryReportFragment fragment, Validator validator) {
        this.fragment = fragment;
        this.validator = validator;
    }

    final AbstractSummaryReportFragment fragment;
    final Validator validator;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.summary_date_range_accept_period_btn:
                // On a failed check, the dialog stays open with the message shown by the
                // validator.
                if (validator.check()) {
                    fragment.dismissDateRangeDialog();
                    fragment.restoreDates();
                }
                break;
            case R.id.summary_date_range_history_btn:
                // The dialog is closed before the history picker opens, so the two never show
                // together.
                fragment.dismissDateRangeDialog();
                fragment.showHistoryDialog();
                break;
            case R.id.summary_date_range_today_btn:
                fragment.dismissDateRangeDialog();
                fragment.selectToday();
                break;
            case R.id.summary_date_range_yesterday_btn:
                fragment.dismissDateRangeDialog();
                fragment.selectYesterday();
                break;
            case R.id.summary_date_range_this_report_btn:
                fragment.dismissDateRangeDialog();
                fragment.selectThisReport();
                break;
        }
    }

}
