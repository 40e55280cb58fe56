/*
 * Shows one period's report as a grid of per-day summaries. A calculation is requested through the
 * data manager's getSummaryReport. The result arrives later through onChanged: when the event's
 * range matches this page's dates, it stores the report and posts ReportReadyRunnable to the UI
 * thread, which builds one item per day with buildPeriods. The calculating flag ignores further
 * requests until a matching report arrives. pendingRecalc and buildingVisible, set by the pager
 * adapter before attach, decide whether calculation starts in onAttach and whether the progress
 * dialog appears.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanPair;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.data.summary.PeriodData;
import com.ixrivan.keepfinance.data.summary.SummaryBuilder;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.log.LayoutUtils;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.holder.DayReportItemHolder;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;
import com.ixrivan.keepfinance.ui.summary.SummaryFragment;
import com.ixrivan.keepfinance.ui.summary3.ProgressDialogHelper;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ByDayReportFragment2 extends BaseListFragment2 implements Observer {
    private Date startDate, endDate;
    /**
     * Null until a report is set. calculateReport relies on that to force a rebuild on the first
     * request; onChanged replaces it with the delivered PeriodData.
     */
    private PeriodData report;
    private ProgressDialogHelper loadingIndicator;
    /**
     * Set by the adapter before attach and consumed once in onAttach.
     */
    private boolean pendingRecalc;
    private boolean buildingVisible;
    /**
     * True from a calculation request until a matching built event arrives; while true,
     * calculateReport returns at once.
     */
    private boolean calculating;
    private ViewBinder<BudgetPlanPair> itemActionListener;
    private MaterialDialog detailDialog;

    public ByDayReportFragment2() {
        // Fills default dates (wallet period start, end of today); newInstance then overwrites
        // both with the page's period.
        init();
    }

    public static ByDayReportFragment2 newInstance(Date startDate, Date endDate) {
        ByDayReportFragment2 result = new ByDayReportFragment2();
        result.startDate = startDate;
        result.endDate = endDate;
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered before recalcIfPending, so this page receives the building events of the
        // calculation requested just below.
        dataManager.addObserver(this);
        // Created before any calculation, because onChanged may show or hide it.
        createLoadingIndicator();
        recalcIfPending();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.by_day_fragment_layout, container, false);
        initNoDataText(view);
        initRecyclerView(view);
        updateEmptyState();
        return view;
    }

    @Override
    public void onDetach() {
        // After this, onChanged, which uses the host activity, no longer runs for this page.
        dataManager.removeObserver(this);
        super.onDetach();
    }

    public void setPendingRecalc(boolean pendingRecalc) {
        this.pendingRecalc = pendingRecalc;
    }

    public void setBuildingVisible(boolean buildingVisible) {
        this.buildingVisible = buildingVisible;
    }

    private void createLoadingIndicator() {
        loadingIndicator = new ProgressDialogHelper(getHostActivity());
    }


    @Override
    protected void initRecyclerView(View view) {
        itemsView = (RecyclerView) view.findViewById(R.id.base_list_fragment_items_view);
        GridLayoutManager lm = new GridLayoutManager(getContext(), LayoutUtils.getListColumnCount(getContext(), dataManager));
        itemsView.setLayoutManager(lm);
        // The adapter exists only after a report has arrived; until then ReportReadyRunnable
        // installs it later. A recreated view reuses the existing adapter and registers the
        // empty-state observer again.
        if (adapter != null) {
            itemsView.setAdapter(adapter);
            adapter.registerAdapterDataObserver(new ReportDataObserver(this));
        }
    }

    public void refreshItems() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void initDates() {
        WalletDataCache dataCache = WalletDataCache.getInstance(getContext());
        if (startDate == null) {
            startDate = dataCache.getWallet().walletSettings.getPeriodStart();
        }
        if (endDate == null) {
            endDate = DateHelper.endOfDay(new Date());
        }
    }

    private void init() {
        initDates();
    }

    /**
     * Called by the pager adapter when this page becomes primary; does nothing while dataManager
     * is null.
     */
    public void refreshReport() {
        if (dataManager == null)
            return;
        calculateReport();
    }


    private void recalcIfPending() {
        if (pendingRecalc) {
            pendingRecalc = false;
            calculateReport();
        }
    }

    private void calculateReport() {
        if(calculating)
            return;
        calculating = true;
        // The first request has report null, so shouldUpdate is true and a rebuild is forced.
        // Requests after a report has been set pass false.
        boolean shouldUpdate = report == null;
        report = dataManager.getSummaryReport(startDate, endDate, null, shouldUpdate);
        if (shouldUpdate) {
            FileLogger.log("calculateReportInternal force");
        }


    }

    /**
     * Walks the days from endDate back to startDate, so the list is newest first. For example, a
     * start of the 1st at 00:00 and an end of the 3rd at 23:59 yield entries for the 3rd, 2nd and
     * 1st. Each day's slice of the report is summarized by its own SummaryBuilder. report must not
     * be null.
     */
    final ArrayList<BudgetPlanPair> buildPeriods() {
        ArrayList<BudgetPlanPair> result = new ArrayList<>();
        GregorianCalendar start = new GregorianCalendar();
        start.setTime(startDate);
        GregorianCalendar end = new GregorianCalendar();
        end.setTime(endDate);
        // one entry per day, from the last day back to the first
        while (start.getTimeInMillis() <= end.getTimeInMillis()) {
            // These locals shadow the fields and bound only the single day being processed.
            Date startDate = DateHelper.startOfDay(end.getTime());
            Date endDate = DateHelper.endOfDay(end.getTime());
            PeriodData pd = report.periodData(startDate, endDate);
            SummaryBuilder summaryBuilder = new SummaryBuilder(getContext(), dataManager);
            summaryBuilder.build(pd, true);

            result.add(new BudgetPlanPair(summaryBuilder, pd));
            end.add(Calendar.DAY_OF_MONTH, -1);
        }
        return result;
    }

    @Override
    public String getSubtitle() {
        return DateHelper.formatPeriodShort(startDate, endDate);
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.building_report);
    }

    @Override
    public void onChanged(String eventActionTag, Object extra) {
        if (eventActionTag.equals("SUMMARY_REPORT_OPERATIONS_BUILT_TAG")) {
            // Every page observes the same data manager, so events for other pages' ranges are
            // ignored here.
            boolean matchesRange = new DatePeriod(((PeriodData) extra).startDate, ((PeriodData) extra).endDate).matchesRange(startDate,
                    endDate);
            if (matchesRange) {
                report = (PeriodData) extra;
                // The adapter and views must be changed on the UI thread, and the event may arrive
                // on another thread.
                getHostActivity().runOnUiThread(new ReportReadyRunnable(this));
                loadingIndicator.hideProgress();
                // Cleared only here, by a matching built event.
                calculating = false;
            }
        } else if (eventActionTag.equals("SUMMARY_REPORT_OPERATIONS_BUILDING_STARTED_TAG")) {
            DatePeriod value = (DatePeriod) extra;
            // Progress appears only for pages the adapter flagged as building-visible.
            if (value.matchesRange(startDate, endDate) && buildingVisible) {
                loadingIndicator.showProgress();
            }

        } else if (eventActionTag.equals("BY_DAY_REPORT_SETTINGS_TAG")) {
            // A settings change rebinds the existing items without recalculating.
            refreshItems();
        }
    }

    /**
     * true shows the building message, false the no-income-or-expense message for the period.
     */
    void showProgressText(boolean progress) {
        TextView view = getNoDataText();
        if (view == null)
            return;
        if (progress)
            view.setText(getString(R.string.building_report));
        else
            view.setText(getString(R.string.this_period_no_profits_outcomes));
    }

    final ViewBinder<BudgetPlanPair> getItemActionListener() {
        // Created once, then shared by the list adapter and the detail dialogs.
        if (itemActionListener == null)
            itemActionListener = new ItemActionListener(this);
        return itemActionListener;
    }

    final void dismissDetailDialog() {
        if (detailDialog != null)
            detailDialog.dismiss();
    }

    void showDetailDialog(BudgetPlanPair item) {
        // The dialog reuses the item layout and holder with the same action listener, so its
        // actions route back through ItemActionListener.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.by_day_report_item_layout, null, false);
        DayReportItemHolder dialogHolder = new DayReportItemHolder(dialogView);
        dialogHolder.setReport(item);
        dialogHolder.setListener(getItemActionListener());
        dialogHolder.update();
        detailDialog = new MaterialDialog.Builder(getContext())
                .customView(dialogView, false)
                .show();
    }

    void openSummaryReport(BudgetPlanPair item) {
        dismissDetailDialog();
        // item.second is the day's PeriodData, so the new screen covers exactly that day.
        SummaryFragment summaryFragment = SummaryFragment.newInstance(new DatePeriod(item.second.startDate, item.second.endDate));
        fragmentListener.openFragment(summaryFragment);
    }

    void openOperationsReport(BudgetPlanPair item) {
        dismissDetailDialog();
        AllOperationsFragment allOperationsFragment = AllOperationsFragment.newInstance(new DatePeriod(item.second.startDate, item.second.endDate));
        fragmentListener.openFragment(allOperationsFragment);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View view) {
    }
}
