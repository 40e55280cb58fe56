/*
 * Makes a whole container open a time picker bound to a DateHolder. It writes formatted time text
 * into a base_select_time_lbl inside the container or, when there is none, into the container
 * itself.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

public class TimeFieldHelper{

    public static void setupTimeField(FragmentManager fragmentManager, View container, DateHolder dateHolder, boolean isRefreshUI) {
        TimeSetListener timeSetListener = new TimeSetListener(dateHolder, isRefreshUI, container);
        container.setOnClickListener(new OpenTimeDialogClickListener(timeSetListener, fragmentManager, dateHolder));
    }

    public static void setTimeText(View container, String timeText) {
        TextView timeLabel = (TextView) container.findViewById(R.id.base_select_time_lbl);
        // The fallback casts the container, so a container without that label must be a TextView
        // itself.
        if (timeLabel != null) {
            timeLabel.setText(timeText);
        } else {
            ((TextView) container).setText(timeText);
        }
    }
}
