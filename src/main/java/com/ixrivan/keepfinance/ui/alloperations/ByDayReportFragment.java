/*
 * Hosts the by-day report. On attach it loads the wallet's balance periods, including the current
 * one. Its view holds a premium comparison panel and a ViewPager whose ByDayPagerAdapter turns
 * each period into a page. The adapter writes the visible page into currentFragment, which
 * onResume reads to restore the toolbar subtitle. The options menu opens a day-report settings
 * dialog.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.DateRangeFilter;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.summary3.CompareVersionsTemplate;
import com.ixrivan.keepfinance.ui.dialogs2.DayReportSettingsDialog;

import java.util.ArrayList;

public class ByDayReportFragment extends BaseEditFragment2 {

    private final int calcOnAttachCount = 3;
    /**
     * Up to 12 pages on each side of the visible one stay alive, so pages that have already
     * computed their report keep it while the user swipes nearby.
     */
    private final int offscreenPageLimit = 12;
    /**
     * Filled in onAttach, before the view and adapter exist. The adapter reads its size and
     * entries for the page count, titles and dates.
     */
    ArrayList<DateRangeFilter> periods;
    /**
     * Set by the pager adapter when the primary page changes; null until the pager shows its first
     * page.
     */
    ByDayReportFragment2 currentFragment;
    private ViewPager pager;
    private CompareVersionsTemplate premiumPanel;

    public ByDayReportFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.by_day_report_menu_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                showSettingsDialog();
                return true;
            default:
                return false;
        }
    }

    private void showSettingsDialog() {
        new DayReportSettingsDialog(getContext(), dataManager).showDialog(null);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onCreateView, because the adapter created there reads periods for its
        // count.
        periods = dataManager.getDataManager().operationService.getBalancePeriodsWithCurrent(dataManager.getWallet());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.by_day_viewpager_layout, container, false);

        createPremiumPanel(view);
        initViewPager(view);
        listener.onFragmentViewCreated(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the subtitle of the page last made primary. Nothing is sent before the pager
        // has picked a page.
        updateTitle();
        refreshPremiumPanel();
    }

    private void updateTitle() {
        if (currentFragment != null)
            listener.onTitleChanged(currentFragment.getSubtitle());
    }

    private void refreshPremiumPanel() {
        if (premiumPanel != null)
            premiumPanel.refresh();

    }

    private void createPremiumPanel(View root) {
        premiumPanel = new CompareVersionsTemplate(root.findViewById(R.id.fragment_for_premium_panel), root.findViewById(R.id.fragment_for_premium_content), getContext(), dataManager, listener);
    }

    private void initViewPager(View root) {
        pager = (ViewPager) root.findViewById(R.id.base_fragment_container_view_pager);
        pager.setOffscreenPageLimit(offscreenPageLimit);
        setupPagerAdapter();
    }

    private void setupPagerAdapter() {
        // The child fragment manager makes the page fragments belong to this fragment, so they
        // follow its lifecycle.
        pager.setAdapter(new ByDayPagerAdapter(this, getChildFragmentManager()));
    }


    @Override
    public int getLayoutId() {
        return R.string.by_days;
    }
}
