/*
 * Tap on the pay date control: starts the two-step pay date input by asking for the pay kind, and
 * the date picker follows.
 */
package com.ixrivan.keepfinance.ui.reminder;

import android.view.View;

class PayDateClickListener implements View.OnClickListener {
    final ReminderEditFragment fragment;

    PayDateClickListener(ReminderEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPayKindDialog();
    }
}
