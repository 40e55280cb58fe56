/*
 * Drives a date-time field in which a date label and a time label share one DateHolder. Tapping
 * the date label opens a date picker that keeps the time, and tapping the time label opens a time
 * picker that keeps the day; both refresh the two labels together. A clear button empties the
 * holder and the labels, unless the field was set up as not clearable, which is recorded as a tag
 * on the button. setupDateTimeLabelClick is a separate variant that uses a single TextView.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

public class DateTimeFieldHelper{
    /**
     * Marker kept in the clear button's view tag; when updateDateTimeClear finds it, it leaves the
     * button's visibility alone.
     */
    private static String cantClearTag = "CANT_CLEAR";

    /**
     * setupClearButton runs last and takes its first visibility from whatever the labels already
     * show; this method does not fill the labels.
     */
    public static void setupDateTimeField(FragmentManager fragmentManager, View container, DateHolder dateHolder, boolean isRefreshUI, boolean isClearable) {
        setupDateLabel(fragmentManager, container, dateHolder, isRefreshUI);
        setupTimeLabel(fragmentManager, container, dateHolder, isRefreshUI);
        setupClearButton(container, dateHolder, isClearable);
    }

    public static void setupDateTimeLabelClick(FragmentManager fragmentManager, TextView dateTextView, DateHolder dateHolder, boolean isRefreshUI) {
        DateTextSetListener dateTextSetListener = new DateTextSetListener(dateHolder, isRefreshUI, dateTextView);
        dateTextView.setOnClickListener(new OpenDateDialogClickListener(dateTextSetListener, fragmentManager, dateHolder));
    }

    /**
     * The container must contain base_select_datetime_clear_img, or the calls below have no view
     * to work on.
     */
    private static void setupClearButton(View container, DateHolder dateHolder, boolean isClearable) {
        View clearButton = container.findViewById(R.id.base_select_datetime_clear_img);
        // A clearable field shows the button as soon as either label has text.
        if(isClearable){
            clearButton.setOnClickListener(new ClearDateTimeClickListener(dateHolder, container));
            updateDateTimeClear(container);
        }
        else{
            clearButton.setVisibility(View.GONE);
            // Without this tag, a later setDateTimeText with text would make the hidden button
            // visible again.
            clearButton.setTag(cantClearTag);
        }
    }

    private static void setupTimeLabel(FragmentManager fragmentManager, View container, DateHolder dateHolder, boolean isRefreshUI) {
        TimeOfDaySetListener timeOfDaySetListener = new TimeOfDaySetListener(dateHolder, isRefreshUI, container);
        TextView timeLabel = (TextView) container.findViewById(R.id.base_select_datetime_time_lbl);
        timeLabel.setOnClickListener(new OpenTimeDialogListener(timeOfDaySetListener, fragmentManager, dateHolder));
    }

    private static void setupDateLabel(FragmentManager fragmentManager, View container, DateHolder dateHolder, boolean isRefreshUI) {
        DateTimeSetListener dateTimeSetListener = new DateTimeSetListener(dateHolder, isRefreshUI, container);
        TextView dateLabel = (TextView) container.findViewById(R.id.base_select_datetime_date_lbl);
        dateLabel.setOnClickListener(new OpenDateDialogTextListener(dateTimeSetListener, fragmentManager, dateHolder));
    }

    /**
     * Null strings empty the labels. The clear rule runs again afterwards, so the button follows
     * the new text.
     */
    public static void setDateTimeText(View container, String dateText, String timeText) {
        TextView dateLabel = (TextView) container.findViewById(R.id.base_select_datetime_date_lbl);
        TextView timeLabel = (TextView) container.findViewById(R.id.base_select_datetime_time_lbl);
        dateLabel.setText(dateText);
        timeLabel.setText(timeText);
        updateDateTimeClear(container);
    }

    public static void updateDateTimeClear(View container) {
        TextView dateLabel = (TextView) container.findViewById(R.id.base_select_datetime_date_lbl);
        TextView timeLabel = (TextView) container.findViewById(R.id.base_select_datetime_time_lbl);
        View clearButton = container.findViewById(R.id.base_select_datetime_clear_img);
        Object tag = clearButton.getTag();
        // Comparing tag.toString() works for any tag object, not only the String set in
        // setupClearButton.
        if(tag!=null && tag.toString().equals(cantClearTag))return;
        // Example: an empty date with time text gives true and VISIBLE; both labels empty gives
        // GONE.
        boolean hasText = dateLabel.getText().length() > 0 || timeLabel.getText().length() > 0;
        clearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }
}
