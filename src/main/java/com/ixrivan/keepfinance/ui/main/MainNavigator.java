/*
 * Keeps one root screen in the activity's main frame and a stack of screens pushed over it,
 * holding its own list in step with the support FragmentManager back stack. showMainFragment
 * replaces the root and empties the stack, openFragment pushes onto both, and popBackStack and
 * clearBackStack pop both. Back presses, menu items and activity results go to the top pushed
 * screen, otherwise to the root. Each drawer selection builds a new fragment and makes it the
 * root. refresh must run before showDashboard, because it looks up the NavigationView and
 * registers this object as its item listener.
 */
package com.ixrivan.keepfinance.ui.main;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.callbacks.OptionsScreen;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.account.edit.DebtsAndLoansFragment;
import com.ixrivan.keepfinance.ui.alloperations.AllOperationsFragment;
import com.ixrivan.keepfinance.ui.alloperations.ByDayReportFragment;
import com.ixrivan.keepfinance.ui.appsettings.AppSettingsFragment;
import com.ixrivan.keepfinance.ui.appsettings.EnterPasswordFragment;
import com.ixrivan.keepfinance.ui.appsettings.PremiumVersionFragment;
import com.ixrivan.keepfinance.ui.appsettings.SettingsScreen;
import com.ixrivan.keepfinance.ui.appsettings.WalletSettingsFragment;
import com.ixrivan.keepfinance.ui.balance.BalanceListFragment;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.planedit.StrategiesFragment;
import com.ixrivan.keepfinance.ui.g.report.DynamicReportFragment;
import com.ixrivan.keepfinance.ui.summary.SummaryByLabelsFragment;
import com.ixrivan.keepfinance.ui.summary.SummaryFragment;
import com.ixrivan.keepfinance.ui.d.ThemeColor;

import java.util.ArrayList;

public abstract class MainNavigator implements NavigationView.OnNavigationItemSelectedListener, OptionsScreen {
    /**
     * Screens pushed by openFragment, oldest first; the root screen is never in this list. Each
     * entry matches one FragmentManager back-stack entry, so an empty list means the root is
     * showing.
     */
    private ArrayList<BaseEditFragment2> fragmentStack;
    protected BaseActivity activity;
    protected BaseEditFragment2 mainFragment;
    /**
     * Last entry of fragmentStack, or null when nothing is pushed; popBackStack and clearBackStack
     * keep this rule.
     */
    protected BaseEditFragment2 topFragment;
    /**
     * Created lazily on the first push and added once; later pushes reuse it.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    protected NavigationView navigationView;
    /**
     * Replaced each time createDashboard builds a dashboard, so it refers to the latest one.
     */
    protected SettingsScreen dashboardFragment;
    protected WalletSettingsFragment walletSettingsFragment;

    public MainNavigator(BaseActivity activity){
        this.activity = activity;
        fragmentStack = new ArrayList<>();
    }

    @Override
    public void refresh() {
        navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
        hideBuyItemIfPurchased();
        hideRateItemIfRated();

        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean handleBackPressed(){
        boolean hasHandledByCurrentFragment = false;
        // The shown screen gets the first chance to consume the press; the steps below run only if
        // it returns false.
        BaseEditFragment2 activeFragment = activeFragment();

        hasHandledByCurrentFragment = activeFragment != null
                ? activeFragment.onBackPressed()
                : false;

        if(!hasHandledByCurrentFragment){
            if(hasBackStack()){
                popBackStack();
                hasHandledByCurrentFragment = true;
            }
            else{
                // Trace: the root is a summary screen and nothing is pushed, so back shows the
                // dashboard and returns true. A second back, now on the dashboard, or a back on
                // the password screen, returns false and leaves the press to the caller.
                boolean navTripleLogicEnabled = mainFragment != null
                        && !(mainFragment instanceof SettingsScreen)
                        && !(mainFragment instanceof EnterPasswordFragment);

                // While paused, no fragment transaction is started and the press is reported as
                // unhandled.
                if(activity.isActivityResumed() && navTripleLogicEnabled){
                    showDashboard();
                    hasHandledByCurrentFragment = true;
                }
                else{
                    hasHandledByCurrentFragment = false;
                }
            }
        }

        return hasHandledByCurrentFragment;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a pushed screen receives results; with nothing pushed, the root screen is not given
        // the result.
        if (topFragment != null)
            topFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTitleChanged(String newTitle) {
        activity.setTitle(newTitle);
    }

    @Override
    public void onFragmentViewCreated(View view) {
        // The view must contain a toolbar; each time a screen's view is created, that toolbar
        // becomes the support action bar.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if(UiStateHolder.isDarkTheme) {
            toolbar.setPopupTheme(R.style.AppTheme_PopupOverlay_Dark);
        }
        activity.setSupportActionBar(toolbar);
        // Pushed screens show an up arrow that pops one level, just like the back key.
        if (hasBackStack()) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new BackButtonListener(this));
        }

        // The title comes from the top pushed screen, otherwise from the root: its subtitle, or if
        // that is null, the string found by its getLayoutId value.
        String title = null;
        if (topFragment != null) {
            title = topFragment.getSubtitle();
            title = title == null ? activity.getString(topFragment.getLayoutId()) : title;
        } else if (mainFragment != null) {
            title = mainFragment.getSubtitle();
            title = title == null ? activity.getString(mainFragment.getLayoutId()) : title;
        }
        activity.setTitle(title);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        BaseEditFragment2 newFragment = null;
        // Each item builds a new fragment, so reopening an item starts that screen with a new
        // instance instead of reusing one.
        switch (item.getItemId()) {
            case R.id.main_nav_dashboard:
                newFragment = createDashboard();
                break;
            case R.id.main_nav_wallet_settings:
                newFragment = createWalletSettings();
                break;
            case R.id.main_nav_app_settings:
                newFragment = createAppSettings();
                break;
            case R.id.main_nav_state:
                newFragment = createState();
                break;
            case R.id.main_nav_summary:
                newFragment = createSummary();
                break;
            case R.id.main_nav_summary_by_labels:
                newFragment = createSummaryByLabels();
                break;
            case R.id.main_nav_all_operations:
                newFragment = createAllOperations();
                break;
            case R.id.main_nav_dynamics:
                newFragment = createDynamics();
                break;
            case R.id.main_nav_planning:
                newFragment = createPlanning();
                break;
            case R.id.main_nav_favorite:
                // Dialog-only items return false, so NavigationView does not mark them as selected
                // and the current screen stays.
                DialogFactory.showRateAppDialog(activity, WalletDataCache.getInstance(activity));
                return false;
            case R.id.main_nav_buy:
                newFragment = createBuy();
                break;
            case R.id.main_nav_day:
                newFragment = createDay();
                break;
            case R.id.main_nav_debts:
                newFragment = createDebts();
                break;
            case R.id.main_nav_app_help:
                DialogFactory.showGoToSiteDialog(activity);
                return false;
        }

        // Replacing the root also discards any pushed screens.
        showMainFragment(newFragment);

        return true;
    }

    public void showDashboard() {
        // Checks the dashboard item so the drawer highlight matches the screen shown when back
        // presses redirect here.
        navigationView.setCheckedItem(R.id.main_nav_dashboard);
        showMainFragment(createDashboard());
    }

    @Override
    public boolean handleMenuItem(MenuItem item) {
        if (topFragment != null) {
            return topFragment.onOptionsItemSelected(item);
        } else if (mainFragment != null) {
            return mainFragment.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    public void onEditDone() {
        popBackStack();
    }

    @Override
    public void openFragment(BaseEditFragment2 fragment) {
        // Nothing is committed once the activity is finishing, so the stack and the title stay
        // unchanged.
        if (activity.isFinishing()) {
            return;
        }

        topFragment = fragment;
        // addToBackStack gives one FragmentManager entry per push, matching the fragmentStack.add
        // below, so each later pop removes one from both.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_frame_layout, topFragment).addToBackStack((String) null).commit();
        // The title set here is the root's; onFragmentViewCreated later picks the pushed screen's
        // own title. A root must already be shown, since mainFragment is read without a null
        // check.
        String title = mainFragment.getSubtitle();
        title = title == null ? activity.getString(mainFragment.getLayoutId()) : title;
        activity.setTitle(title);
        fragmentStack.add(topFragment);
        registerBackStackListener();
    }

    public void showMainFragment(BaseEditFragment2 fragment) {
        if (activity.isFinishing()) {
            return;
        }

        // Pushed screens are dropped before the swap, so the new root never sits under stale
        // back-stack entries.
        clearBackStack();
        mainFragment = fragment;
        // The root is not added to the back stack, so it can never be popped; what back does on a
        // root is decided in handleBackPressed.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_frame_layout, fragment).commit();

        String title = fragment.getSubtitle();
        title = title == null ? activity.getString(fragment.getLayoutId()) : title;
        activity.setTitle(title);
    }

    protected boolean hasBackStack() {
        return fragmentStack.size() > 0;
    }

    protected void popBackStack() {
        // Updates the list and the FragmentManager together. For example, with two pushed screens
        // the first one becomes topFragment; with one, topFragment becomes null and the root shows
        // again.
        if (fragmentStack.size() > 0) {
            fragmentStack.remove(fragmentStack.size() - 1);
        }

        if (fragmentStack.size() > 0) {
            topFragment = fragmentStack.get(fragmentStack.size() - 1);
        } else {
            topFragment = null;
        }

        // Hides the soft keyboard of the screen that is leaving, before it is removed.
        KeyboardUtils.hideKeyboard(activity, activity.findViewById(R.id.main_frame_layout));
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * The listener is added at most once per navigator, however many screens are pushed.
     */
    private void registerBackStackListener() {
        if (backStackListener == null) {
            backStackListener = new BackStackChangedListener(this);
            activity.getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        }
    }

    protected void clearBackStack() {
        if (hasBackStack()) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, matching the cleared
            // list; when nothing is pushed, neither is touched.
            activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentStack.clear();
            topFragment = null;
        }
    }

    /**
     * The screen that receives back presses: the top pushed screen, then the root, or null before
     * any root is shown.
     */
    private BaseEditFragment2 activeFragment() {
        if (topFragment != null) {
            return topFragment;
        } else if (mainFragment != null) {
            return mainFragment;
        } else {
            return null;
        }
    }

    protected boolean isMainFragmentNull() {
        return mainFragment == null;
    }

    protected boolean isPasswordScreenMain() {
        return !isMainFragmentNull() && mainFragment instanceof EnterPasswordFragment;
    }

    protected boolean isPasswordScreenOnTop() {
        return topFragment != null && topFragment instanceof EnterPasswordFragment;
    }

    protected SettingsScreen createDashboard() {
        dashboardFragment = new SettingsScreen();
        return dashboardFragment;
    }

    protected WalletSettingsFragment createWalletSettings() {
        walletSettingsFragment = new WalletSettingsFragment();
        return walletSettingsFragment;
    }

    protected AppSettingsFragment createAppSettings() {
        return new AppSettingsFragment();
    }

    protected SummaryFragment createSummary() {
        return new SummaryFragment();
    }

    protected SummaryByLabelsFragment createSummaryByLabels() {
        return new SummaryByLabelsFragment();
    }

    protected DynamicReportFragment createDynamics() {
        return new DynamicReportFragment();
    }

    protected AllOperationsFragment createAllOperations() {
        return new AllOperationsFragment();
    }

    private StrategiesFragment createPlanning() {
        return new StrategiesFragment();
    }

    private PremiumVersionFragment createBuy() {
        return new PremiumVersionFragment();
    }

    private BalanceListFragment createState() {
        return new BalanceListFragment();
    }

    private ByDayReportFragment createDay() {
        return new ByDayReportFragment();
    }

    private DebtsAndLoansFragment createDebts() {
        return new DebtsAndLoansFragment();
    }


    /**
     * Looks only at the menu's top-level items and stops at the first match.
     */
    private void hideBuyItemIfPurchased() {
        if (WalletDataCache.getInstance(activity).getWalletPreferences().verifyPassword()) {
            Menu menu = navigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == R.id.main_nav_buy) {
                    item.setVisible(false);
                    break;
                }
            }
        }
    }

    private void hideRateItemIfRated() {
        // Set once the user has rated the app (RateAppListener); the rate item is then hidden.
        if (WalletDataCache.getInstance(activity).getWalletPreferences().rateAppDisabled) {
            Menu menu = navigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == R.id.main_nav_favorite) {
                    item.setVisible(false);
                    break;
                }
            }
        }
    }

    @Override
    public boolean createOptionsMenu(Menu menu) {
        // Adds no items of its own and reports that no menu was created.
        return false;
    }

    @Override
    public void navigateUp() {
        openFragment(new PremiumVersionFragment());
    }

    @Override
    public void applyTheme(ThemeColor color) {
        // Theme and language calls are passed to the activity, which owns setTheme and the
        // resource configuration.
        activity.applyTheme(color);
    }

    @Override
    public void applyLanguage(String text) {
        activity.applyLanguage(text);
    }
}
