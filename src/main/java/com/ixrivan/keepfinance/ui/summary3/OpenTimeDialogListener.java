/*
 * Opens the time picker each time the time label of a date-time field is tapped. The picker starts
 * from the holder's current date and sends the result to the stored listener.
 * DateTimeFieldHelper.setupTimeLabel installs it.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.app.FragmentManager;
import android.view.View;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.ui.dialogs.DateTimePickers;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

final class OpenTimeDialogListener implements View.OnClickListener {
    final TimePickerDialog.OnTimeSetListener listener;
    final FragmentManager manager;
    final DateHolder holder;
    OpenTimeDialogListener(TimePickerDialog.OnTimeSetListener listener, FragmentManager manager, DateHolder holder) {
        this.listener = listener;
        this.manager = manager;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The date is read at click time, so a day picked in between through the date label is
        // reflected when the dialog opens.
        DateTimePickers.showTimePicker(listener, manager, holder.getDate());
    }
}
