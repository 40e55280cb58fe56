/*
 * Wires a clickable container to a date picker and keeps the container's date label and optional
 * clear button in step with a DateHolder. Each setup method builds a date-set listener and hands
 * it to attachDatePicker, which makes the whole container open the picker. If refresh is on, the
 * setup method also fills the label from the holder right away. A clear button is shown only while
 * it is clickable and its label has text.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.util.DateHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

public class DateFieldHelper{

    /**
     * Uses the label id supplied by the caller and passes 0 as the clear-button id, so no clear
     * button is wired or toggled.
     */
    public static void setupDateField(FragmentManager fragmentManager, View container, DateHolder dateHolder, boolean isRefreshUI, int titleLabelId) {
        attachDatePicker(fragmentManager, container, new BoundDateSetListener(dateHolder, isRefreshUI, container, titleLabelId), null, dateHolder, 0);
        if (isRefreshUI) {
            setLabelText(container, DateHelper.formatDateLocal(dateHolder.getDate()), titleLabelId, 0);
        }
    }

    /**
     * This is the only setup that supplies a clear listener, so its clear button stays clickable
     * and shows or hides with the label text.
     */
    public static void setupDateFieldWithClear(FragmentManager fragmentManager, View container, DateHolder populationField, boolean isRefreshUI) {
        attachDatePicker(fragmentManager, container, new DateSelectListener3(populationField, isRefreshUI, container), new ClearDateClickListener(populationField, container), populationField, R.id.base_select_date_clear_img);
        if (isRefreshUI) {
            setLabelText(container, DateHelper.formatDateLocal(populationField.getDate()), R.id.base_select_date_lbl, R.id.base_select_date_clear_img);
        }
    }

    /**
     * No clear listener is passed, so attachDatePicker hides the button and makes it unclickable.
     * The final updateClearVisibility then leaves the button alone, because it only touches
     * clickable buttons.
     */
    public static void setupDateFieldNoClear(FragmentManager fragmentManager, View container, DateHolder populationField, boolean isRefreshUI) {
        attachDatePicker(fragmentManager, container, new DateOnlyListener(populationField, isRefreshUI, container), null, populationField, R.id.base_select_date_clear_img);
        if (isRefreshUI) {
            setLabelText(container, DateHelper.formatDateLocal(populationField.getDate()), R.id.base_select_date_lbl, R.id.base_select_date_clear_img);
        }
        updateClearVisibility(container, R.id.base_select_date_lbl, R.id.base_select_date_clear_img);
    }

    /**
     * Clickability serves as the mark of an active clear button. updateClearVisibility reads it
     * later, so what is set here decides whether the button can ever appear again.
     */
    private static void attachDatePicker(FragmentManager fragmentManager, View container, DatePickerDialog.OnDateSetListener dateSetListener, View.OnClickListener clearClickListener, DateHolder populationField, int clearButtonId) {
        View clearButton = container.findViewById(clearButtonId);
        container.setOnClickListener(new OpenDateDialogListener(dateSetListener, fragmentManager, populationField));
        if (clearButton != null) {
            if (clearClickListener != null) {
                clearButton.setOnClickListener(clearClickListener);
                clearButton.setClickable(true);
            } else {
                clearButton.setVisibility(View.GONE);
                clearButton.setClickable(false);
            }
        }
    }

    /**
     * The label id must exist in the container. A null text leaves the label empty, which hides an
     * active clear button.
     */
    public static void setLabelText(View container, String text, int labelId, int clearButtonId) {
        TextView label = (TextView) container.findViewById(labelId);
        label.setText(text);
        updateClearVisibility(container, labelId, clearButtonId);
    }

    public static void updateClearVisibility(View container, int labelId, int clearButtonId) {
        TextView label = (TextView) container.findViewById(labelId);
        View clearButton = container.findViewById(clearButtonId);
        // Example: a label with any text has a length above 0 and gives VISIBLE; an empty label
        // has length 0 and gives GONE.
        boolean hasText = label.getText().length() > 0;
        // A button made unclickable by attachDatePicker stays GONE whatever the label holds.
        if (clearButton != null && clearButton.isClickable()) {
            clearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same steps as setLabelText, fixed to the standard date label and clear-button ids.
     */
    public static void setDateLabel(View container, String dateText) {
        TextView label = (TextView) container.findViewById(R.id.base_select_date_lbl);
        label.setText(dateText);
        updateClearVisibility(container, R.id.base_select_date_lbl, R.id.base_select_date_clear_img);
    }
}
