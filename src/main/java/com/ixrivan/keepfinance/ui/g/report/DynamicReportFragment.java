/*
 * Lists period reports across a range that starts 24 months before wallet creation (or before
 * today) and ends near the wallet's period end, and lets the user pick which periods to compute.
 * When report is null, loadData shows progress and starts ReportLoader2 on a new thread. The
 * loader calls prepareData, computes one report per selected period into entries and posts to
 * ReportHandler2 on the main looper, which builds the list, hides progress and may show the empty
 * notice. The year dialog and the reset-cache dialog change selectedIndices or forceRecalculate,
 * clear report and call loadData again. Tapping a row opens DynamicRangeReportFragment for that
 * period, and the fields below are written on the worker thread and read on the main thread.
 */
package com.ixrivan.keepfinance.ui.g.report;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.data.summary.PeriodReport;
import com.ixrivan.keepfinance.data.summary.ReportSections;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.ui.adapter.BaseListAdapter;
import com.ixrivan.keepfinance.ui.adapter.GeneralDynamicYearAdapter;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.summary3.CompareVersionsTemplate;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DynamicReportFragment extends BaseEditFragment2 {

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected BaseListAdapter adapter;
    /**
     * Last report computed by ReportLoader2; null forces the next loadData to recompute in the
     * background.
     */
    ReportSections report;
    /**
     * Rows for the list, rebuilt by ReportLoader2 on every load. showEmptyMessage and the adapter
     * read it afterwards, so it is null until the first load finishes.
     */
    ArrayList<PeriodReport> entries;
    MaterialDialog progressDialog;
    View view;
    /**
     * Passed to the balance service on the next load only: ResetCacheCallback sets it and
     * ReportLoader2 clears it once its loop ends.
     */
    boolean forceRecalculate;
    Date startDate;
    Date endDate;
    /**
     * Indices into the list returned by DatePeriod.splitIntoIntervals(startDate, endDate), not
     * dialog positions; null until initSelectedYears runs.
     */
    ArrayList<Integer> selectedIndices;
    private CompareVersionsTemplate premiumPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.general_dynamic_with_date_menu, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_choose_year:
                showYearDialog();
                return true;
            case R.id.menu_clean_cache:
                showResetDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.general_dymanic_layout, container, false);
        setupPremiumPanel(view);
        listener.onFragmentViewCreated(view);
        loadData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (premiumPanel != null)
            premiumPanel.refresh();
    }

    private void setupPremiumPanel(View rootView) {
        premiumPanel = new CompareVersionsTemplate(
                rootView.findViewById(R.id.fragment_for_premium_panel),
                rootView.findViewById(R.id.fragment_for_premium_content),
                getContext(),
                dataManager,
                listener
        );

    }

    final void showEmptyMessage() {
        // isAdded guards getString, which needs the fragment to be attached, since the handler may
        // call this after the fragment is detached.
        if (entries.size() == 0 && isAdded()) {
            String message = getString(R.string.no_dynamic_data_yet);
            DialogFactory.showOptionDialog(getContext(), message, getString(R.string.ok), null);
        }
    }

    final void loadData() {
        if (report == null) {
            showProgress();
            ReportHandler2 handler = new ReportHandler2(this, Looper.getMainLooper());
            (new Thread(new ReportLoader2(this, handler))).start();
        } else {
            setupViews(view);
        }
    }

    private void initSelectedYears() {
        // Runs once, so a selection made in the year dialog survives later loads because the field
        // is no longer null.
        if (selectedIndices != null) return;
        ArrayList<DatePeriod> periods = DatePeriod.splitIntoIntervals(startDate, endDate);
        selectedIndices = new ArrayList<Integer>();
        // Walking from the last index down and stopping at two selects the two highest indices.
        // With four periods (0 to 3) the result is [3, 2]; with one period it is just [0].
        for (int i = periods.size() - 1; i >= 0; i--) {
            if (selectedIndices.size() < 2)
                selectedIndices.add(i);
        }
    }

    private void showYearDialog() {
        ArrayList<DatePeriod> periods = DatePeriod.splitIntoIntervals(startDate, endDate);
        ArrayList<String> years = new ArrayList<String>();

        // Labels are listed newest index first, so dialog position p holds period index size - p -
        // 1.
        for (int i = periods.size() - 1; i >= 0; i--) {
            DatePeriod period = periods.get(i);
            years.add(String.valueOf(period.getYear()));
        }
        ArrayList<Integer> selectedYears = new ArrayList<Integer>();
        // Converts stored period indices to dialog positions: with four periods, selection [3, 2]
        // becomes positions [0, 1]. selectedIndices must already be filled by a finished
        // prepareData.
        for (int item : selectedIndices) {
            selectedYears.add(years.size() - item - 1);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(R.string.select_year)
                .items(years)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .itemsCallbackMultiChoice(selectedYears.toArray(new Integer[selectedYears.size()]), new YearSelectionCallback(this, years))
                .show();
    }

    void adjustAllDates(ArrayList<DatePeriod> periods) {
        // Mutates each DatePeriod in place; ReportLoader2 calls it before computing reports so the
        // computed ranges follow the report day.
        for (DatePeriod period : periods) {
            adjustDateRange(period);
        }
    }

    // shifts the period bounds to follow the wallet's report day
    private void adjustDateRange(DatePeriod period) {
        int reportDay = dataManager.getWallet().walletSettings.getReportDay();
        // Report day 1 leaves the period unchanged. Below 15 the end is passed through
        // addMonths(end, 1); from 15 up the start is passed through addMonths(start, -1).
        boolean hasDate = reportDay != 1;
        if (hasDate) {
            if (reportDay < 15) {
                period.end = DateHelper.addMonths(period.end, 1);
            } else {
                period.start = DateHelper.addMonths(period.start, -1);
            }
        }
    }


    protected void showProgress() {
        Activity activity = getHostActivity();
        // Without a host activity no dialog is created at all.
        if (activity == null)
            return;
        activity.runOnUiThread(new ShowProgressRunnable(this));
    }

    protected void hideProgress() {
        Activity activity = getHostActivity();
        // A load that ends after the fragment was detached still closes its dialog (the handler
        // runs on the main looper).
        if (activity == null) {
            new HideProgressRunnable(this).run();
            return;
        }
        activity.runOnUiThread(new HideProgressRunnable(this));
    }


    protected void setupViews(View rootView) {
        setupList(rootView);
    }

    protected void setupList(View rootView) {
        adapter = new GeneralDynamicYearAdapter(entries, false, false, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.general_dynamics_list_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ReportItemClickListener2(this));
    }


    /**
     * Order matters: initSelectedYears splits startDate..endDate, so both dates must be filled
     * first. Each step only fills a field that is still null.
     */
    final void prepareData() {
        initStartDate();
        initEndDate();
        initSelectedYears();

    }

    private void initEndDate() {
        if (endDate == null) {
            Date candidate = DateHelper.endOfDay(dataManager.getWallet().walletSettings.getPeriodEnd());
            Date now = new Date();
            // An end already in the past is pushed one month later, once. Calendar clamps the day,
            // so 31 January becomes the last day of February.
            if (candidate.getTime() < now.getTime()) {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(candidate);
                calendar.add(Calendar.MONTH, 1);
                candidate = calendar.getTime();
            }
            endDate = candidate;
        }
    }

    private void initStartDate() {
        if (startDate == null) {
            GregorianCalendar calendar = new GregorianCalendar();
            // Both branches subtract 24 months and move to day 1, differing only in the base date;
            // for example, a wallet created on 20 June yields 1 June two years earlier.
            if (UiStateHolder.walletCreatedAt != null) {
                calendar.setTime(UiStateHolder.walletCreatedAt);
                calendar.add(Calendar.MONTH, -24);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            } else {
                calendar.setTime(DateHelper.startOfDay(new Date()));
                calendar.add(Calendar.MONTH, -24);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            }
            startDate = calendar.getTime();
        }
    }

    private void showResetDialog() {
        // Confirming runs ResetCacheCallback, which reloads with forceRecalculate set.
        ResetCacheCallback callback = new ResetCacheCallback(this);
        DialogFactory.showTwoButtonDialog(getContext(), getString(R.string.reset_cache_dynamic_report), getString(R.string.yes), getString(R.string.no), callback);
    }


    @Override
    public int getLayoutId() {
        return R.string.dynamics_reports;
    }


}
