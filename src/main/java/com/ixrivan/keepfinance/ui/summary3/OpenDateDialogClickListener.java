/*
 * Opens the date picker each time the view is tapped. The picker starts from the holder's current
 * date and passes its result to the stored OnDateSetListener. setupDateTimeLabelClick uses it for
 * a single date TextView.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.app.FragmentManager;
import android.view.View;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.ui.dialogs.DateTimePickers;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

final class OpenDateDialogClickListener implements View.OnClickListener {
    final DatePickerDialog.OnDateSetListener listener;
    final FragmentManager manager;
    final DateHolder holder;
    OpenDateDialogClickListener(DatePickerDialog.OnDateSetListener listener, FragmentManager manager, DateHolder holder) {
        this.listener = listener;
        this.manager = manager;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The date is read at click time, not at construction, so any change to the holder in
        // between appears in the next dialog.
        DateTimePickers.showDatePicker(listener, manager, holder.getDate());
    }
}
