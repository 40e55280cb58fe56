/*
 * Runs the dashboard screen: a three-page ViewPager with icon-only tabs, an options menu of money
 * actions, and sync handling. onAttach reads the default page, registers the fragment as a
 * dataManager observer and loads the tab icons; onCreateView builds the pager and tabs; onResume
 * returns to the default page and rebuilds the report once the day has changed. onChanged
 * dispatches observer tags to the same actions as the menu, adds new loan accounts, hides the sync
 * dialog and shows the sync hint. The static lastRefreshDate is shared by all instances and
 * mirrored into the wallet preferences' startOfToday.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.DashboardDefaultViewEnum;
import com.ixrivan.keepfinance.data.domain.enums.FabActionKindEnum;
import com.ixrivan.keepfinance.sync.SyncManager;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.ResourceUtils;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.DashboardDisplaySettings;
import com.ixrivan.keepfinance.ui.dialogs2.EditModeKind;
import com.ixrivan.keepfinance.ui.dialogs2.IncomeOperationController;
import com.ixrivan.keepfinance.ui.dialogs2.MoveMoneyView;
import com.ixrivan.keepfinance.ui.dialogs2.OutcomeEditPresenter;
import com.ixrivan.keepfinance.ui.dialogs2.TransferController;
import com.ixrivan.keepfinance.ui.account.edit.SimpleDebtEditFragment;
import com.ixrivan.keepfinance.ui.dashboard.DashboardFragment;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SettingsScreen extends BaseEditFragment2 implements Observer {

    /**
     * Set by DashboardPagerAdapter when it builds page 1 and null until then; showSyncHint returns
     * early while it is null.
     */
    DashboardFragment infoFragment;
    /**
     * Used both as the pager's page count and as its offscreen limit, so all three pages stay
     * created while the user swipes.
     */
    int offscreenPageLimit = 3;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Page index used by initViews and selectDefaultPage; onAttach replaces the initial 1 with the
     * configured default.
     */
    private int currentPage = 1;//1 - INFO_PAGE
    private int[] tabIcons;
    /**
     * Static, so a refresh date recorded by one instance is seen by the next one; onAttach sets it
     * only while it is still null.
     */
    private static Date lastRefreshDate;
    /**
     * Non-null while a progress dialog is open; showSyncDialog and hideSyncDialog keep this as the
     * only reference to it.
     */
    private MaterialDialog syncDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here, before any view exists, so initViews can open the pager directly on that
        // page.
        currentPage = getDefaultPage();
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        // Paired with removeObserver in onDetach so a detached screen no longer receives tags.
        dataManager.addObserver(this);
        // The order matches the pager positions (operations, info, quick pay); styleTabs indexes
        // this array by tab position.
        tabIcons = new int[]{
                R.drawable.ic_dns_white_24dp,
                R.drawable.ic_dashboard_white_24dp,
                R.drawable.ic_shopping_basket_white_24dp
        };
        // Only the first attach sets the date and startOfToday; after that refreshBalance is what
        // moves them forward.
        if (lastRefreshDate == null) {
            lastRefreshDate = new Date();
            dataManager.getWalletPreferences().startOfToday = lastRefreshDate;
        }
    }

    /**
     * Maps the stored default view to a pager index; ByDefault and any other value fall through to
     * 1, the info page. Example: QuickPayPage gives 2.
     */
    private int getDefaultPage() {
        DashboardDefaultViewEnum ddve = dataManager.getWalletPreferences().defaultView;
        switch (ddve) {
            case OperationsPage:
                return 0;
            case InfoPage:
                return 1;
            case QuickPayPage:
                return 2;
        }
        return 1;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //select default page
        selectDefaultPage();
        //refresh balance
        refreshBalance();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dashboard_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sync_load:
                syncLoad();
                return true;
            case R.id.action_pay_credit:
                payCredit();
                return true;
            case R.id.action_adjust_display:
                openAdjustDisplay();
                return true;
            case R.id.action_wallet_settings:
                openWalletSettings();
                return true;
            case R.id.action_add_income:
                addProfit();
                return true;
            case R.id.action_accrual_deposit:
                addDeposit();
                return true;
            case R.id.action_add_outcome:
                addExpense();
                return true;
            case R.id.action_borrow_lend_loan:
                addLoan();
                return true;
            case R.id.action_move_money:
                moveMoney();
                return true;
            case R.id.action_move_money_another_wallet:
                moveMoneyToAnotherWallet();
                return true;
        }
        // Ids not listed above go to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashobard_viewpager_layout, container, false);
        initViews(view);
        listener.onFragmentViewCreated(view);
        return view;
    }

    private void openWalletSettings() {
        WalletSettingsFragment walletSettingsFragment = new WalletSettingsFragment();
        listener.openFragment(walletSettingsFragment);
    }

    private void syncLoad() {
        // Sync is premium only: if verifyPassword fails, the premium dialog is shown with the
        // sync_for_premium_only message and no sync starts.
        if (!dataManager.getWalletPreferences().verifyPassword()) {
            DialogFactory.showPremiumDialog(getContext(), getString(R.string.sync_for_premium_only), listener);
            return;
        }
        startSync();
    }

    private void addLoan() {
        // The new account belongs to the current wallet and is marked SimpleLoan; that kind is
        // what onChanged checks under EDIT_ACCOUNT_TAG before calling addAccount.
        Account account = new Account(dataManager.getWallet());
        account.kind = AccountKindEnum.SimpleLoan;
        account.icon = "ic_money_hand";
        SimpleDebtEditFragment simpleDebtEditFragment = new SimpleDebtEditFragment();
        simpleDebtEditFragment.onEntry(account);
        listener.openFragment(simpleDebtEditFragment);
    }

    private void refreshBalance() {
        // The date is advanced before the report is rebuilt, so a second resume on the same day
        // sees no change. The report is then rebuilt with true, and WALLET_BALANCE_CHANGED_TAG
        // goes to observers with a null value.
        if (isDayChanged()) {
            lastRefreshDate = new Date();
            dataManager.getWalletPreferences().startOfToday = lastRefreshDate;
            dataManager.getOperationsReport(true);
            dataManager.notifyChanged("WALLET_BALANCE_CHANGED_TAG", null);
        }
    }

    private boolean isDayChanged() {
        if (lastRefreshDate == null)
            return true;
        // Compares only the day-of-year fields of now and of the last refresh. Example: a refresh
        // on day 45 checked on day 46 gives true; two times on day 45 give false.
        Calendar c = new GregorianCalendar();
        c.setTime(new Date());
        int currentDay = c.get(Calendar.DAY_OF_YEAR);
        c.setTime(lastRefreshDate);
        int refreshDay = c.get(Calendar.DAY_OF_YEAR);
        return currentDay != refreshDay;
    }

    private void openAdjustDisplay() {
        new DashboardDisplaySettings(getContext(), dataManager).showDialog();
    }

    private void addProfit() {
        // Each money action builds its own controller with the current context and dataManager and
        // hands it viewPager as the view to work against.
        new IncomeOperationController(getContext(), dataManager, IncomeOperationController.OperationKind2.Profit, EditModeKind.EditMode.CanEdit).showSaveDialog(viewPager);
    }

    private void addDeposit() {
        new IncomeOperationController(getContext(), dataManager, IncomeOperationController.OperationKind2.Deposit, EditModeKind.EditMode.CanEdit).showSaveDialog(viewPager);
    }

    private void addExpense() {
        new OutcomeEditPresenter(false, getContext(), dataManager).showDialog(viewPager);
    }

    private void openQrScanner() {
        new OutcomeEditPresenter(false, getContext(), dataManager).show(viewPager);
    }

    private void payCredit() {
        new TransferController(getContext(), dataManager, MoveMoneyView.Mode.CreditPay).showConfirmDialog(viewPager);
    }

    private void moveMoney() {
        new TransferController(getContext(), dataManager, MoveMoneyView.Mode.General).showConfirmDialog(viewPager);
    }

    private void moveMoneyToAnotherWallet() {
        new TransferController(getContext(), dataManager, MoveMoneyView.Mode.ToAnotherWallet).showConfirmDialog(viewPager);
    }

    private void initViews(View view) {
        //view pager
        viewPager = (ViewPager) view.findViewById(R.id.base_fragment_container_view_pager);
        // Give the TabLayout the ViewPager
        tabLayout = (TabLayout) view.findViewById(R.id.base_fragment_container_tabs);
        // The tab strip takes the theme's window background colour.
        tabLayout.setBackgroundColor(ColorUtils.getWindowBackgroundColor(getContext()));
        // The adapter must be set before setupWithViewPager, because the tabs are created from the
        // adapter's pages; styleTabs then needs those tabs to exist to attach the icons.
        setupAdapter();
        tabLayout.setupWithViewPager(viewPager);
        styleTabs();
        int currentPage = getCurrentPage();
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        viewPager.setCurrentItem(currentPage);
        highlightTab(currentPage);
        // The page listener is added last, so the initial setCurrentItem and highlightTab above do
        // not go through it and do not write UiStateHolder.selectedWalletId.
        viewPager.addOnPageChangeListener(new DashboardPageListener(this));
    }

    private void selectDefaultPage() {
        // With ByDefault the pager stays on the page the user left; a null viewPager means
        // onCreateView has not run yet.
        if (dataManager.getWalletPreferences().defaultView == DashboardDefaultViewEnum.ByDefault) return;
        if (viewPager == null) return;
        int currentPage = getCurrentPage();
        viewPager.setCurrentItem(currentPage);
        highlightTab(currentPage);
    }

    private int getCurrentPage() {
        return currentPage;
    }

    private void setupAdapter() {
        DashboardPagerAdapter adapter = new DashboardPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private void styleTabs() {
        // Both colours come from theme attributes: colorPrimary for unselected icons and
        // colorAccent for the selected one.
        int defaultIconColorAttr = ResourceUtils.resolveAttrResourceId(getContext(), R.attr.colorPrimary);
        int defaultColor = getContext().getResources().getColor(defaultIconColorAttr);

        int selectedIconColorAttr = ResourceUtils.resolveAttrResourceId(getContext(), R.attr.colorAccent);
        int selectedColor = getContext().getResources().getColor(selectedIconColorAttr);

        // The indicator line is made transparent, so the icon colour alone marks the selected tab.
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Tab count and tabIcons length are both three here, matching the adapter count.
            tabLayout.getTabAt(i).setIcon(tabIcons[i]);
            // Compares against the field currentPage, the page initViews opens on.
            if (i == currentPage)
                tabLayout.getTabAt(i).getIcon().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
            else
                tabLayout.getTabAt(i).getIcon().setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Called on every page change through DashboardPageListener; it only recolours icons that
     * styleTabs has already set.
     */
    void highlightTab(int position) {
        int defaultIconColorAttr = ResourceUtils.resolveAttrResourceId(getContext(), R.attr.colorPrimary);
        int defaultColor = getContext().getResources().getColor(defaultIconColorAttr);

        int selectedIconColorAttr = ResourceUtils.resolveAttrResourceId(getContext(), R.attr.colorAccent);
        int selectedColor = getContext().getResources().getColor(selectedIconColorAttr);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (i == position)
                tabLayout.getTabAt(i).getIcon().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
            else
                tabLayout.getTabAt(i).getIcon().setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onChanged(String tag, Object value) {
        // For this tag the value is cast to FabActionKindEnum; kinds without a case do nothing.
        if (tag.equals("DASHBOARD_FAB_ACTION_TAG")) {
            FabActionKindEnum fabActionKindEnum = (FabActionKindEnum) value;
            switch (fabActionKindEnum) {
                case Profit:
                    addProfit();
                    break;
                case Expense:
                    addExpense();
                    break;
                case Transition:
                    moveMoney();
                    break;
                case QrCodeScanner:
                    openQrScanner();
                    break;
            }
        }
        //after loan operation (borrow , lend)
        else if (tag.equals("EDIT_ACCOUNT_TAG")) {
            // Only SimpleLoan accounts, the kind addLoan creates, are added; other edited accounts
            // are ignored here.
            if (value instanceof Account) {
                Account account = (Account) value;
                if (account.kind == AccountKindEnum.SimpleLoan) {
                    dataManager.addAccount((Account) value);
                }
            }
        }
        //sync
        else if (tag.equals("SYNC_MANAGER_FINISH_FULL_SYNC_TAG") || tag.equals("SYNC_FINISHED_TAG")) {
            // Both sync-finished tags end in hideSyncDialog; runOnUiThread makes the dismissal
            // happen on the UI thread whichever thread sent the tag.
            getHostActivity().runOnUiThread(new HideSyncDialogTask(this));
        } else if (tag.equals("DASHBOARD_MAIN_PAGE_CREATED")) {
            showSyncHint();
        }
    }

    private void showSyncHint() {
        // Needs the info page and its view. The panel is wired and shown only when SyncManager
        // reports it is ready for sync and the panel is still GONE, so repeated notifications do
        // not rebind the buttons.
        if (infoFragment == null) return;
        boolean isSyncReady = SyncManager.getInstance().isReadyForSync();
        View v = infoFragment.getView();
        if (isSyncReady && v != null) {
            View panel = v.findViewById(R.id.dashboard_sync_hint_panel);
            if (panel.getVisibility() == View.GONE) {
                View yes = panel.findViewById(R.id.sync_banner_yes);
                View no = panel.findViewById(R.id.sync_banner_no);
                no.setOnClickListener(new HideViewOnClickListener(this, panel));
                yes.setOnClickListener(new HideViewAndRefreshOnClickListener(this, panel));
                panel.setVisibility(View.VISIBLE);
            }
        }
    }

    final void startSync() {
        // The dialog is created only when fullSyncWithBlockUiAsync returns true; otherwise none is
        // opened.
        boolean wentToSyncMode = SyncManager.getInstance().fullSyncWithBlockUiAsync(viewPager, false);
        if (wentToSyncMode) {
            showSyncDialog(getString(R.string.synchronization));
        }

    }

    private void showSyncDialog(String label) {
        // The null check keeps at most one progress dialog per screen.
        if (syncDialog == null) {
            FileLogger.log("[DashboardFragment] : SHOW DIALOG ------------------------");
            syncDialog = DialogFactory.createIndeterminateProgress(getContext(), label);
        }
    }

    final void hideSyncDialog() {
        FileLogger.log("[DashboardFragment] : HIDE DIALOG ------------------------");
        // Clearing the field lets the next sync create a fresh dialog; with no dialog open, only
        // the log line is written.
        if (syncDialog != null) {
            syncDialog.dismiss();
            syncDialog = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.string.dashboard;
    }

}
