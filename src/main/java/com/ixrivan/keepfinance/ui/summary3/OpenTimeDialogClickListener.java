/*
 * Opens the time picker each time the container is tapped. The picker starts from the holder's
 * current date and sends the result to the stored OnTimeSetListener.
 * TimeFieldHelper.setupTimeField installs it.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.app.FragmentManager;
import android.view.View;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.ui.dialogs.DateTimePickers;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

final class OpenTimeDialogClickListener implements View.OnClickListener {
    final TimePickerDialog.OnTimeSetListener listener;
    final FragmentManager manager;
    final DateHolder holder;
    OpenTimeDialogClickListener(TimePickerDialog.OnTimeSetListener listener, FragmentManager manager, DateHolder holder) {
        this.listener = listener;
        this.manager = manager;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The date is read at click time, not at construction, so any change to the holder in
        // between appears in the next dialog.
        DateTimePickers.showTimePicker(listener, manager, holder.getDate());
    }
}
