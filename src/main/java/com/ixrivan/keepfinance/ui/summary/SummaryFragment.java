/*
 * Shows the summary report in a tabbed ViewPager with outcomes, incomes and balance pages. It
 * coordinates them through string-tagged events on the shared dataManager, which it observes from
 * onAttach until onDetach. The pager adapter creates each page lazily through the getters. Each
 * page announces SUMMARY_REPORT_VIEW_CREATED_TAG once its view exists, and onChanged responds by
 * building the report or replaying the cached one. Progress shows while operations build and hides
 * once they are built. Export goes to the current page, and detaching releases every page's
 * presenter.
 */
package com.ixrivan.keepfinance.ui.summary;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.enums.SummaryDefaultPeriodKindEnum;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.SummaryDisplaySettings;
import com.ixrivan.keepfinance.ui.listfragment.AbstractSummaryReportFragment;

public class SummaryFragment extends AbstractSummaryReportFragment implements Observer {

    private SummaryBalanceFragment balanceFragment;
    private SummaryOutcomesFragment outcomesFragment;
    private SummaryIncomesFragment incomesFragment;
    private SummaryAllFragment allFragment;
    /**
     * True until the first report request after a view-created event, and set true again when the
     * wallet balance changes; while it is false, view-created events replay the cached report
     * instead of building.
     */
    private boolean needsRefresh = true;


    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected String[] tabTitles;
    /**
     * setupViews and the page getters read these; subclasses overwrite them in their constructor
     * before any view exists.
     */
    protected int pageCount = 3;
    protected int initialPage = 0;
    protected boolean premium = false;


    public SummaryFragment() {
        // Enables the options menu so that onCreateOptionsMenu is called.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    public static SummaryFragment newInstance(DatePeriod newPeriod) {
        SummaryFragment newFragment = new SummaryFragment();
        // Sets a Custom period kind and the given range on the new fragment before it is attached.
        newFragment.setDefaultPeriodKind(SummaryDefaultPeriodKindEnum.Custom);
        newFragment.setSelectedRange(newPeriod);
        return newFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.summary_report_context_menu, menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tabTitles = new String[] {
                getString(R.string.outcomes),
                getString(R.string.incomes),
                getString(R.string.summary)
        };
        // Registered here and removed in onDetach, so events arrive only while the fragment is
        // attached.
        dataManager.addObserver(this);
        setDefaultPeriodKind(dataManager.getWalletPreferences().summaryPeriod);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        dataManager.removeObserver(this);

        // A page is released only if its getter created it. The page fragments are kept, so a
        // later pager rebuild reuses them and each gets a fresh presenter in its onCreateView.
        if (balanceFragment != null) {
            balanceFragment.releasePresenter();
        }

        if (outcomesFragment != null) {
            outcomesFragment.releasePresenter();
        }

        if (incomesFragment != null) {
            incomesFragment.releasePresenter();
        }

        if (allFragment != null) {
            allFragment.releasePresenter();
        }

        // Clears any progress indicator left showing by a build still in progress.
        hideProgress();
    }

    @Override
    protected void exportCsv() {
        // When verifyPassword returns false, the premium dialog is shown instead of exporting.
        if (dataManager.getWalletPreferences().verifyPassword()) {
            // The current page index picks the exporter. For example, on page 2 this class exports
            // the balance CSV, while the by-labels variant (premium true) only shows the
            // not-available dialog.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    getOutcomesFragment().exportData();
                    break;
                case 1:
                    getIncomesFragment().exportData();
                    break;
                case 2:
                    if (!premium)
                        getBalanceFragment().exportData();
                    else getAllFragment().showExportNotAvailable();
                    break;
            }
        } else
            DialogFactory.showPremiumDialog(getContext(), getString(R.string.report_export_onle_for_premium), listener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.summary_viewpager_layout, container, false);
        // Order matters here: the pager and tabs must exist before the subclass hook adds its
        // views and before the listener is told the view is ready.
        setupViews(view);
        onFragmentViewInit(view);
        listener.onFragmentViewCreated(view);
        return view;
    }

    protected void setupViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.base_fragment_container_view_pager);
        tabLayout = (TabLayout) view.findViewById(R.id.base_fragment_container_tabs);
        setupPager();
        // setupWithViewPager rebuilds the tabs from the adapter, whose titles are null, so
        // setupTabTitles has to run afterwards.
        tabLayout.setupWithViewPager(viewPager);
        setupTabTitles();
        viewPager.setCurrentItem(initialPage);
        viewPager.addOnPageChangeListener(new SummaryPageListener(this));

    }

    protected void setupPager() {
        viewPager.setOffscreenPageLimit(pageCount);
        viewPager.setAdapter(new SummaryPagerAdapter(this, getChildFragmentManager()));
    }

    private void setupTabTitles() {
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            // tabTitles, filled in onAttach, needs at least as many entries as there are tabs;
            // both are 3 here.
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
    }

    @Override
    public void onChanged(String tag, Object value) {
        // Restores the saved state carried by the event, then forces a fresh report request (last
        // argument true).
        if (tag.equals("SUMMARY_REPORT_DATE_RANGE_CHANGED")) {
            restoreSavedState(value);
            dataManager.getSummaryReport(startDate, endDate, selectedLabels, true);
        }
        else if (tag.equals("SUMMARY_REPORT_VIEW_CREATED_TAG")) {
            // The first view-created event builds operations under a progress indicator. Only if
            // none exist yet is the report requested and the flag cleared. If operations already
            // exist, the flag stays true and the next event comes here again. Once the flag is
            // false, the cached report is re-sent as OPERATIONS_BUILT, which hides progress.
            if (needsRefresh) {
                showProgress();
                buildOperations();
                if (!hasOperations()) {
                    dataManager.getSummaryReport(startDate, endDate, selectedLabels, needsRefresh);
                    needsRefresh = false;
                }
            }
            else dataManager.notifyChanged("SUMMARY_REPORT_OPERATIONS_BUILT_TAG", dataManager.getCachedSummaryReport());
        }
        else if (tag.equals("SUMMARY_REPORT_OPERATIONS_BUILDING_STARTED_TAG")) {
            showProgress();
        }
        else if (tag.equals("SUMMARY_REPORT_OPERATIONS_BUILT_TAG")) {
            hideProgress();
        }
        else if (tag.equals("SUMMARY_REPORT_FILTERED_BY_LABELS_TAG") ||
                tag.equals("SUMMARY_REPORT_FILTERED_BY_LABELS_CLEAR_TAG")) {
            dataManager.getSummaryReport(startDate, endDate, selectedLabels, true);
        }
        else if (tag.equals("WALLET_BALANCE_CHANGED_TAG")) {
            // Marks the cache stale before rebuilding, so the next page view built rebuilds
            // instead of replaying.
            needsRefresh = true;
            rebuildReport();
        }
        else if (tag.equals("ON_DATE_USER_WANT_SELECT_TAG")) {
            showDateRangeDialog();
        }
    }

    /**
     * The first call creates the page and later calls return the same instance, so the adapter,
     * exportCsv and onDetach all act on one object.
     */
    final SummaryBalanceFragment getBalanceFragment() {
        if (balanceFragment == null) {
            balanceFragment = new SummaryBalanceFragment();
        }
        return balanceFragment;
    }

    protected SummaryOutcomesFragment getOutcomesFragment() {
        if (outcomesFragment == null) {
            outcomesFragment = new SummaryOutcomesFragment();
            // Copied only at creation, so changing premium later does not affect an existing page.
            outcomesFragment.detailedMode = premium;
        }
        return outcomesFragment;
    }

    protected SummaryIncomesFragment getIncomesFragment() {
        if (incomesFragment == null) {
            incomesFragment = new SummaryIncomesFragment();
            incomesFragment.detailedMode = premium;
        }
        return incomesFragment;
    }

    protected SummaryAllFragment getAllFragment() {
        if (allFragment == null) {
            allFragment = new SummaryAllFragment();
        }
        return allFragment;
    }

    @Override
    protected void prepareReport() {
        // Uses the same tag that onChanged handles as a date range change.
        reportTag = "SUMMARY_REPORT_DATE_RANGE_CHANGED";
    }

    /**
     * Empty hook called from onCreateView after setupViews, so subclasses can add views to the
     * built pager.
     */
    protected void onFragmentViewInit(View view) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_adjust_display) {
            showAdjustDisplay();
            return true;
        }
        else return super.onOptionsItemSelected(item);
    }

    private void showAdjustDisplay() {
        new SummaryDisplaySettings(getContext(), dataManager).show();
    }

    @Override
    public int getLayoutId() {
        return R.string.summary;
    }
}
