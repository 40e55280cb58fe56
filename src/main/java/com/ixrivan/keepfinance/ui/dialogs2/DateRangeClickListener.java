/*
 * Dispatches clicks from the date range picker's buttons to DateRangePicker by view id; only the
 * accept button is gated by the validator.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

class DateRangeClickListener implements View.OnClickListener {

    final DateRangePicker owner;
    final Validator validator;

    DateRangeClickListener(DateRangePicker owner, Validator validator) {

        this.owner = owner;
        this.validator = validator;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.summary_date_range_accept_period_btn:
                // A failed check leaves the dialog open and the range unchanged, since
                // acceptPeriod is what notifies and dismisses.
                if (validator.check()) {
                    owner.acceptPeriod();
                }
                break;
            case R.id.summary_date_range_history_btn:
                owner.showHistory();
                break;
            case R.id.summary_date_range_this_report_btn:
                owner.selectThisReport();
                break;
            case R.id.summary_date_range_today_btn:
                owner.selectToday();
                break;
            case R.id.summary_date_range_yesterday_btn:
                owner.selectYesterday();
                break;
        }
    }
}
