/*
 * Runs a dialog for choosing a from/to date range and reports it to a DateRangeListener. show
 * seeds fromDate and toDate, builds or reuses the content view and opens the dialog. Two date
 * fields edit the dates through FromDateAccessor and ToDateAccessor. The buttons go through
 * DateRangeClickListener to preset ranges, history or validated acceptance. Every finishing path
 * ends in notifyResult, which dismisses the dialog and hands both dates to the callback; fromDate,
 * toDate and view are package-visible because those helper classes read and write them.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.summary.DateRangeFilter;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.callbacks.DateRangeListener;
import com.ixrivan.keepfinance.ui.callbacks.Validator;
import com.ixrivan.keepfinance.ui.summary3.DateFieldHelper;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateRangePicker {


    /**
     * Inflated once and reused by later show calls on the same picker.
     */
    View view;
    private Context context;
    private WalletDataCache repository;

    private DateRangeListener callback;
    private MaterialDialog dialog;

    /**
     * Captured once per show, so the preset buttons measure from that moment rather than from when
     * they are pressed.
     */
    private Date today;
    Date fromDate;
    Date toDate;

    public DateRangePicker(
            Context context,
            WalletDataCache repository) {
        this.context = context;
        this.repository = repository;
    }

    public void show(Date initialFrom, Date initialTo, DateRangeListener callback) {
        this.callback = callback;
        today = new Date();
        // A missing bound defaults to the wallet's period start or to the moment show was called.
        fromDate = initialFrom == null ? repository.getWallet().walletSettings.getPeriodStart() : initialFrom;
        toDate = initialTo == null ? today : initialTo;
        View view = buildView();
        // autoDismiss is off, so the dialog closes through dismissDialog once a range is chosen.
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.select_date_range)
                .customView(view, false)
                .autoDismiss(false)
                .show();
    }


    private View buildView() {
        // On later calls the view still sits in the previous dialog's container. Android lets a
        // view have only one parent, so it is detached before being placed in the new dialog.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.summary_date_range_layout, null, false);
            bindFromSelector();
            bindToSelector();
            bindButtons(view);
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Labels are refreshed on every show because the dates may have changed since the view was
        // built.
        refreshFromText();
        refreshToText();
        return view;
    }

    private void bindFromSelector() {
        FromDateAccessor accessor = new FromDateAccessor(this);
        View fromView = view.findViewById(R.id.date_from_selector);

        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        DateFieldHelper.setupDateFieldNoClear(((Activity) context).getFragmentManager(),
                fromView,
                accessor,
                true);
    }

    private void bindToSelector() {
        ToDateAccessor accessor = new ToDateAccessor(this);
        View toView = view.findViewById(R.id.date_to_selector);
        DateFieldHelper.setupDateFieldNoClear(((Activity) context).getFragmentManager(),
                toView,
                accessor,
                true);
        DateFieldHelper.setDateLabel(toView,
                DateHelper.formatDate(toDate));
    }

    private void refreshFromText() {
        View fromView = view.findViewById(R.id.date_from_selector);
        DateFieldHelper.setDateLabel(fromView,
                DateHelper.formatDate(fromDate));
    }

    private void refreshToText() {
        View toView = view.findViewById(R.id.date_to_selector);
        DateFieldHelper.setDateLabel(toView,
                DateHelper.formatDate(toDate));
    }


    private void bindButtons(View view) {

        Validator validator = new DateRangeValidator(this);
        DateRangeClickListener listener = new DateRangeClickListener(
                this,
                validator);
        View button;
        button = view.findViewById(R.id.summary_date_range_accept_period_btn);
        button.setOnClickListener(listener);
        button = view.findViewById(R.id.summary_date_range_today_btn);
        button.setOnClickListener(listener);
        button = view.findViewById(R.id.summary_date_range_yesterday_btn);
        button.setOnClickListener(listener);
        button = view.findViewById(R.id.summary_date_range_this_report_btn);
        button.setOnClickListener(listener);
        button = view.findViewById(R.id.summary_date_range_history_btn);
        button.setOnClickListener(listener);

    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void notifyResult() {
        FileLogger.log("[SelectDateRangeDialogViewController] : date selected: " + fromDate + " to " + toDate);
        dismissDialog();
        if(callback != null){
            callback.onDateRangeChanged(fromDate, toDate);
        }
    }

    final void selectToday() {
        fromDate = DateHelper.startOfDay(today);
        toDate = today;
        notifyResult();
    }

    final void selectYesterday() {

        // Stepping the snapshot back 24 hours gives a moment on the previous day. Both bounds are
        // then derived from that one day through startOfDay and endOfDay, so the range covers that
        // day rather than the last 24 hours.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(today);
        calendar.add(GregorianCalendar.HOUR_OF_DAY, -24);

        fromDate = DateHelper.startOfDay(calendar.getTime());
        toDate = DateHelper.endOfDay(fromDate);

        notifyResult();
    }

    final void selectThisReport() {
        // The start of the wallet's current reporting period comes from its settings, and the
        // range ends at the show-time snapshot.
        fromDate = repository
                .getWallet()
                .walletSettings
                .getCurrentPeriodStartCalendar()
                .getTime();
        toDate = today;
        notifyResult();
    }

    final void acceptPeriod() {
        // No adjustment is made here: the range is whatever the date fields or
        // HistoryItemClickListener last stored.
        notifyResult();
    }

    final void showHistory() {
        ArrayList<DateRangeFilter> history = repository.getDataManager()
                .operationService
                .getBalancePeriods(repository.getWallet());
        if (history.size() == 0) {
            DialogFactory.showSimpleMessage(
                    context,
                    context.getString(R.string.no_history_yet),
                    context.getString(R.string.close));
            return;
        }
        // Each period becomes an option labelled by formatRange. HistoryItemClickListener maps the
        // tapped label back to its period by comparing these strings.
        String names[] = new String[history.size()];
        int i = 0;
        for (DateRangeFilter filter : history) {
            names[i++] = filter.formatRange();
        }
        OptionsDialogViewHolder holder = new OptionsDialogViewHolder(context, repository, null, names);
        holder.setOptionsListener(new HistoryItemClickListener(this, holder, history));
        holder.show();
    }

}
