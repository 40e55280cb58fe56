/*
 * Shows a date-range dynamics report as four cards built from a ReportSections: profits, outcomes,
 * invested and credits. onCreateView inflates the layout, wires the premium panel and then calls
 * loadData. If a report was handed in through setReport, loadData builds the list at once.
 * Otherwise it shows progress and starts a ReportLoader thread whose ReportHandler runs on the
 * main looper. The options menu opens a range picker seeded with startDate and endDate, or a
 * reset-cache confirmation, and prepareData fills whichever of the two dates is still null.
 */
package com.ixrivan.keepfinance.ui.g.report;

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
import com.ixrivan.keepfinance.data.summary.PeriodStatistics;
import com.ixrivan.keepfinance.data.summary.ReportSections;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.ui.adapter.BaseListAdapter;
import com.ixrivan.keepfinance.ui.adapter.GeneralDynamicCardAdapter;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.summary3.CompareVersionsTemplate;
import com.ixrivan.keepfinance.ui.dialogs2.ParserRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DynamicRangeReportFragment extends BaseEditFragment2 {

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected BaseListAdapter adapter;
    /**
     * Sections the cards are built from. Null means nothing is loaded yet, which sends loadData
     * down the background path; setupList dereferences it, so it must be set before setupList
     * runs.
     */
    ReportSections report;
    MaterialDialog dateRangeDialog;
    MaterialDialog progressDialog;
    View view;
    boolean reloading;
    /**
     * Range bounds, null until prepareData fills them; both are handed to the range picker.
     */
    Date startDate;
    Date endDate;
    private CompareVersionsTemplate premiumPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.general_dynamic_menu, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select_date_range:
                showDateRangeDialog();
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
        // Runs after the view field is assigned, because setupViews(view) in loadData builds the
        // list into it.
        loadData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // premiumPanel stays null until onCreateView has run setupPremiumPanel.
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
        // The notice appears when there is no report at all or the report says it is complete;
        // otherwise nothing is shown.
        if (report == null || report.isComplete()) {
            String message = getString(R.string.no_dynamic_data_yet);
            DialogFactory.showOptionDialog(getContext(), message, getString(R.string.ok), null);
        }
    }

    final void loadData() {
        if (report == null) {
            showProgress();
            // The handler is bound to the main looper, so whatever it does with the loader's
            // result runs on the UI thread, while the loading itself runs on the new worker
            // thread.
            ReportHandler handler = new ReportHandler(this, Looper.getMainLooper());
            (new Thread(new ReportLoader(this, handler))).start();
        } else {
            setupViews(view);
        }
    }


    protected void showProgress() {
        getHostActivity().runOnUiThread(new ShowProgressTask(this));
    }

    protected void hideProgress() {
        getHostActivity().runOnUiThread(new HideProgressTask(this));
    }

    protected void setupViews(View rootView) {
        setupList(rootView);
    }

    protected void setupList(View rootView) {
        ArrayList<PeriodStatistics> entries = new ArrayList<>();

        // Each card is built fresh from the report with the current context, and the list order is
        // fixed as profits, outcomes, invested, credits, which is the order the adapter receives.
        PeriodStatistics profitsSection = report.buildProfitsSection(getContext());
        PeriodStatistics outcomesSection = report.buildOutcomesSection(getContext());
        PeriodStatistics savingsSection = report.buildInvestedSection(getContext());
        PeriodStatistics debtsSection = report.buildCreditsSection(getContext());

        entries.add(profitsSection);
        entries.add(outcomesSection);
        entries.add(savingsSection);
        entries.add(debtsSection);

        // A new adapter and layout manager replace any previous ones each time the list is set up.
        adapter = new GeneralDynamicCardAdapter(entries, false, false, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.general_dynamics_list_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ReportItemClickListener(this));
    }

    final void prepareData() {
        if (startDate == null) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(DateHelper.startOfDay(new Date()));
            // Example: from 15 March, subtracting six months gives 15 September of the previous
            // year, and setting day 1 gives 1 September.
            calendar.add(Calendar.MONTH, -6);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            startDate = calendar.getTime();
        }
        if (endDate == null) {
            Date candidate = DateHelper.endOfDay(dataManager.getWallet().walletSettings.getPeriodEnd());
            Date now = new Date();
            // An end that has already passed is moved one month later, once only. Calendar clamps
            // the day, so a 31 January end seen in February becomes 28 or 29 February.
            if (candidate.getTime() < now.getTime()) {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(candidate);
                calendar.add(Calendar.MONTH, 1);
                candidate = calendar.getTime();
            }
            endDate = candidate;
        }
    }

    private void showResetDialog() {
        ReportDialogCallback callback = new ReportDialogCallback(this);
        DialogFactory.showTwoButtonDialog(getContext(), getString(R.string.reset_cache_dynamic_report), getString(R.string.yes), getString(R.string.no), callback);
    }

    private void showDateRangeDialog() {
        ReportDateListener reportDateListener = new ReportDateListener(this);
        ParserRunner pickerRunner = new ParserRunner(getContext(), dataManager, startDate, endDate, reportDateListener);
        pickerRunner.show();
    }

    /**
     * Setting a report before the view is created makes loadData skip the background load and
     * build the cards straight from it.
     */
    public void setReport(ReportSections report) {
        this.report = report;
    }

    @Override
    public int getLayoutId() {
        return R.string.dynamics_reports;
    }
}
