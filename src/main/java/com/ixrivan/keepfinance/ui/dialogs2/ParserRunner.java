/*
 * Shows a dialog with two date fields and reports the confirmed range to a DateRangeListener. Each
 * show() copies the last accepted range (initialStart and initialEnd) into the working startDate
 * and endDate. StartDateHolder and EndDateHolder edit those working dates, and DateRangeValidator
 * checks them. The confirm button calls applySelection only when that check passes, so after a
 * cancel the next show() starts again from the last accepted range. The picker view is inflated
 * once and reused, with its labels refreshed on every show.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.DateRangeListener;
import com.ixrivan.keepfinance.ui.summary3.DateFieldHelper;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.Date;

public class ParserRunner {
    private Context context;
    private WalletDataCache cache;
    /**
     * Working dates are package-private so the holders and the validator can read and write them;
     * they stay null until show() is called.
     */
    Date startDate;
    Date endDate;
    private Date initialStart;
    private Date initialEnd;
    View pickerView;
    private DateRangeListener listener;

    public ParserRunner(final Context context, final WalletDataCache cache, final Date startDate, final Date endDate, final DateRangeListener listener ) {
        this.context = context;
        this.cache = cache;
        this.initialStart = startDate;
        this.initialEnd = endDate;
        this.listener = listener;
    }

    public void show() {
        startDate = initialStart;
        endDate = initialEnd;
        final DateRangeValidator validator = new DateRangeValidator( this );
        // createPickerView reads startDate and endDate for its labels, so the reset above must run
        // first.
        final View pickerView = createPickerView();
        // autoDismiss(false) keeps the dialog open after either button, so a failed check leaves
        // it showing; each callback closes it with its own dismiss().
        new MaterialDialog.Builder( context ).title(context.getString(R.string.select_date_range)).negativeText(context.getString(R.string.cancel))
                .positiveText(context.getString(R.string.accept)).customView(pickerView, false).autoDismiss(false)
                .onPositive(new RangeConfirmClickListener( this, validator )).onNegative(new DismissClickListener()).show();
    }

    final void applySelection() {
        initialStart = startDate;
        initialEnd = endDate;
        // The listener receives the newly accepted values, which are also what the next show()
        // begins from.
        listener.onDateRangeChanged(initialStart, initialEnd);
    }

    private View createPickerView() {
        // The holders are bound only once and read this object's fields whenever they are used, so
        // binding them again is not needed on later shows.
        if (pickerView == null) {
            pickerView = LayoutInflater.from(context).inflate(R.layout.date_picker_template, null, false);
            bindStartPicker();
            bindEndPicker();
        }
        refreshStartLabel();
        refreshEndLabel();
        return pickerView;
    }

    private void bindStartPicker() {
        final StartDateHolder startDateHolder = new StartDateHolder( this );
        final View startPickerView = pickerView.findViewById(R.id.date_from_selector);
        DateFieldHelper.setupDateFieldNoClear(((Activity) context).getFragmentManager(), startPickerView, startDateHolder, true);
    }

    private void refreshStartLabel() {
        DateFieldHelper.setDateLabel(pickerView.findViewById(R.id.date_from_selector), DateHelper.formatDateLocal(startDate));
    }

    private void refreshEndLabel() {
        DateFieldHelper.setDateLabel(pickerView.findViewById(R.id.date_to_selector), DateHelper.formatDateLocal(endDate));
    }

    private void bindEndPicker() {
        final EndDateHolder endDateHolder = new EndDateHolder( this );
        final View endPickerView = pickerView.findViewById(R.id.date_to_selector);
        DateFieldHelper.setupDateFieldNoClear(((Activity) context).getFragmentManager(), endPickerView, endDateHolder, true);
        // The end label is also set here during binding, and refreshEndLabel in createPickerView
        // sets it again right afterwards.
        DateFieldHelper.setDateLabel(endPickerView, DateHelper.formatDateLocal(endDate));
    }
}
