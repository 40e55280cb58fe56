/*
 * Clear icon of the pay date control: drops the reminder's pay date and redraws the date label
 * from the emptied value.
 */
package com.ixrivan.keepfinance.ui.reminder;

import android.view.View;

class ClearPayDateListener implements View.OnClickListener {
    final ReminderEditFragment fragment;

    ClearPayDateListener(ReminderEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.entry.payDate = null;
        fragment.refreshPayDate();
    }
}
