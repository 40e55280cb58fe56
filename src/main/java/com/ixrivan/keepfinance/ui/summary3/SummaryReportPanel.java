/*
 * Shows a period summary of profits or expenditures as a label-grouped list, with a no-data view
 * when the selected side has no groups. The constructor registers with the store, chooses the date
 * range and binds the views. The report is only built after the store announces a built report for
 * the current range. loadReport then runs on a worker thread, and ReportHandler refreshes the list
 * and visibility on the main looper. Other store notifications change the range or the label
 * filter, and release unregisters from the store.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.summary.LabelGroup;
import com.ixrivan.keepfinance.data.summary.PeriodData;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.ReportLabelAdapter;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.summary2.DatePeriod;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Panel display period summary report and has related logic such handlers and view controls
 */

public class SummaryReportPanel implements Observer {
    protected ReportLabelAdapter adapter;
    /**
     * Stays null until the first background load finishes; every reader treats null as no data.
     */
    private PeriodData report;
    protected RecyclerView expenditureList;
    private View contentPanel;
    private View noDataView;
    protected RecyclerView.LayoutManager layoutManager;
    private LabelsSelectorTemplate labelsPanel;
    
    private DisplayKind displayKind;

    private TextView dateRangeInfo;
    private TextView displayKindView;

    private Context context;
    /**
     * Package-private so DateInfoClickListener can send notifications through the store.
     */
    WalletDataCache store;
    private View rootView;
    /**
     * These dates are the current range. loadReport reads them on the worker thread, and
     * isReportReady compares incoming reports against them.
     */
    private Date endDate;
    private Date startDate;
    
    public SummaryReportPanel(Context context, WalletDataCache store, View rootView) {
        this.context = context;
        this.store = store;
        this.rootView = rootView;
        displayKind = DisplayKind.Expenditures;

        store.addObserver(this);

        // The shared range is reused only when both values are set. reportEndDate becomes the
        // end and reportStartDate the start; otherwise the range runs from the start of today to now.
        if (UiStateHolder.reportEndDate != null && UiStateHolder.reportStartDate != null) {
            endDate = UiStateHolder.reportEndDate;
            startDate = UiStateHolder.reportStartDate;
        } else {
            endDate = new Date();
            startDate = DateHelper.startOfDay(endDate);
        }

        bindViews();
    }

    /**
     * Called from ReportLoaderTask on the worker thread. It only replaces the report field; views
     * are updated afterwards by ReportHandler.
     */
    final void loadReport() {
        report = store.getSummaryReport(startDate, endDate, null, false);
    }

    private void bindViews() {
        contentPanel = rootView.findViewById(R.id.outcomes_panel);
        noDataView = rootView.findViewById(R.id.base_list_fragment_items_no_data_txt);


        setupDisplayKindButton(rootView);
        setupList(rootView);
        setupDateInfo(rootView);
        // This runs before any report exists, so the first draw always shows the no-data view.
        updateVisibility();
        updateDisplayKindLabel();
        createLabelsPanel();
    }

    private void setupDisplayKindButton(View rootView) {
        displayKindView = (TextView) rootView.findViewById(R.id.summary_display_kind_panel);
        displayKindView.setOnClickListener(new DisplayKindClickListener(this));
    }

    /**
     * Switches sides and redraws from the report already built, without reloading it.
     */
    final void toggleDisplayKind() {
        switch (displayKind) {
            case Profits:
                displayKind = DisplayKind.Expenditures;
                break;
            case Expenditures:
                displayKind = DisplayKind.Profits;
                break;
        }

        updateDisplayKindLabel();
        refreshList();
        updateVisibility();
    }

    private void updateDisplayKindLabel() {
        if (displayKindView != null) {
            switch (displayKind) {
                case Profits:
                    displayKindView.setText(context.getString(R.string.display_incomes));
                    break;
                case Expenditures:
                    displayKindView.setText(context.getString(R.string.display_outcomes));
                    break;
            }
        }
    }

    private void createLabelsPanel() {
        labelsPanel = new LabelsSelectorTemplate(context,
                rootView.findViewById(R.id.base_labels_layout), null, store, null, null, true,
                false, false);
    }

    /**
     * The adapter is created on the first non-null item list and attached if the list view exists.
     * After that only its data is replaced, with whatever currentItems returns.
     */
    final void refreshList() {
        ArrayList<LabelGroup> items = currentItems();
        if (adapter == null) {
            if (items != null) {
                adapter = new ReportLabelAdapter(items);
                if (expenditureList != null)
                    expenditureList.setAdapter(adapter);
            }
        } else {
            adapter.setReports(items);
        }
    }

    /**
     * The RecyclerView is wired only once. An adapter created earlier is attached here.
     */
    private void setupList(View rootView) {
        if (expenditureList == null) {
            expenditureList = (RecyclerView) rootView.findViewById(R.id.dashboard_expenditure_month_list_view);
            layoutManager = new LinearLayoutManager(context);
            expenditureList.setLayoutManager(layoutManager);

            if (adapter != null)
                expenditureList.setAdapter(adapter);
        }
    }

    // Builds the report on a worker thread and refreshes the views on the main thread
    private void loadInBackground() {
        // Each call makes a new handler and thread. Each finished load posts one message that
        // refreshes the views on the main looper.
        ReportHandler handler = new ReportHandler(this, Looper.getMainLooper());

        Thread workerThread = new Thread(new ReportLoaderTask(this, handler));
        workerThread.start();
    }

    final void updateVisibility() {
        if (!hasData()) {
            noDataView.setVisibility(View.VISIBLE);
            contentPanel.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            contentPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty means the selected side's sorted group list has zero entries. A null report counts as
     * empty.
     */
    private boolean hasData() {
        if (report == null)
            return false;

        switch (displayKind) {
            case Profits:
                return report.profitStats.buildReport().getSortedGroups().size() != 0;
            case Expenditures:
                return report.expenditureStats.buildReport().getSortedGroups().size() != 0;
        }

        return false;
    }

    private ArrayList<LabelGroup> currentItems() {
        if (report == null)
            return null;

        switch (displayKind) {
            case Profits:
                return report.profitStats.buildReport().getSortedGroups();
            case Expenditures:
                return report.expenditureStats.buildReport().getSortedGroups();
        }

        return null;
    }

    private void setupDateInfo(View rootView) {
        dateRangeInfo = (TextView) rootView.findViewById(R.id.date_picker_selected_info);
        // The text is taken as-is from UiStateHolder.reportPeriodText, not from startDate and
        // endDate. Only a range-change notification replaces it.
        dateRangeInfo.setText(UiStateHolder.reportPeriodText);
        dateRangeInfo.setOnClickListener(new DateInfoClickListener(this));
    }

    public enum DisplayKind {
        Profits,
        Expenditures
    }

    private void applyLabels(ArrayList<Label> labels) {
        labelsPanel.setLabels(labels);
    }

    @Override
    public void onChanged(String tag, Object value) {
        // A range change only stores the new dates and label. The list reloads once a built report
        // matching the new range is announced.
        if(tag.equals("SUMMARY_REPORT_DATE_RANGE_CHANGED")) {
            DatePeriod period = (DatePeriod) value;
            startDate = period.from;
            endDate = period.to;
            dateRangeInfo.setText(period.label);
        } else if (tag.equals("SUMMARY_REPORT_OPERATIONS_BUILT_TAG")) {
            // The payload is only checked, not used: the worker asks the store again for the
            // current range. Reports for other ranges cause no reload.
            if(isReportReady(value))
                loadInBackground();
        } else if (tag.equals("SUMMARY_REPORT_FILTERED_BY_LABELS_TAG") ||
                tag.equals("SUMMARY_REPORT_FILTERED_BY_LABELS_DISPLAY_ONLY_TAG")) {
            // Both filter tags pass the label list to the labels panel, and the clear tag passes
            // null.
            applyLabels((ArrayList<Label>) value);
        } else if (tag.equals("SUMMARY_REPORT_FILTERED_BY_LABELS_CLEAR_TAG")) {
            applyLabels(null);
        }
    }

    /**
     * A null payload counts as not ready; otherwise the PeriodData decides whether it covers the
     * current range.
     */
    private boolean isReportReady(Object payload) {
        if (payload != null) {
            PeriodData data = (PeriodData) payload;
            return data.isInPeriod(startDate, endDate);
        }
        return false;
    }

    /**
     * Unregisters from the store so later notifications no longer reach this panel.
     */
    public void release() {
        store.removeObserver(this);
    }
}
