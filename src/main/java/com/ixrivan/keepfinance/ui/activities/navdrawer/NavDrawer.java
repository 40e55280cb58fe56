package com.ixrivan.keepfinance.ui.activities.navdrawer;

import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.sync.SyncManager;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.WalletPickerDialog;
import com.ixrivan.keepfinance.ui.dialogs2.WalletSelectorList;
import com.ixrivan.keepfinance.ui.appsettings.EnterPasswordFragment;
import com.ixrivan.keepfinance.ui.main.BaseActivity;
import com.ixrivan.keepfinance.ui.main.DrawerNavigator;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.Date;

/**
 * Drawer presenter. It shows the current wallet and user in the header and, when the lock
 * condition holds, replaces content with an EnterPasswordFragment.
 */
public class NavDrawer extends DrawerNavigator {

    private TextView userAccountNameView;
    private TextView walletNameView;

    private View walletNameLayout;

    /**
     * Together these decide whether onResume re-runs the lock check. firstResumePending stays true
     * only until the first onResume after onCreate.
     */
    private boolean lockRequired;
    private boolean firstResumePending;
    private WalletObserver walletObserver;

    public NavDrawer(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Both flags start true, so the first onResume always runs lockIfPasswordDue.
        firstResumePending = true;
        lockRequired = true;
        // Header view 0 must exist, and these views must be set before fillHeader fills them.
        userAccountNameView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.navUserAccountName);
        walletNameView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.navWalletName);
        setupWalletClick();
        fillHeader();
        observeWallet();
    }

    @Override
    public void onActivityResume() {
        // && binds tighter than ||. This runs on the first resume, or later when lockRequired is
        // set and isPasswordDue holds. Clearing both flags makes a repeat resume do nothing until
        // onActivityStop sets lockRequired again.
        if (firstResumePending || lockRequired && isPasswordDue())
        {
            firstResumePending=false;
            lockRequired= false;
            lockIfPasswordDue();
        }
    }

    @Override
    public void onActivityStop() {
        // Stamping passwordEnteredAt here starts the interval that isPasswordDue measures.
        WalletDataCache session = WalletDataCache.getInstance(activity);
        if (session.getWalletPreferences().passwordEntered) {
            UiStateHolder.passwordEnteredAt = new Date();
        }
        // Mirrors passwordEnabled, the same flag isPasswordDue requires.
        lockRequired = session.getWalletPreferences().passwordEnabled;
    }

    @Override
    public void onBackupRestored() {
        WalletDataCache session = WalletDataCache.getInstance(activity);
        // Read before selectFirstActiveWallet, so applyTheme gets the theme from before the
        // switch.
        AppSettings oldSettings = session.getWalletPreferences();
        session.selectFirstActiveWallet();
        applyTheme(oldSettings.colorTheme);
        lockIfPasswordDue();
        if (session.getWalletPreferences().verifyPassword() && session.getWalletPreferences().showEmptyDays){
            SyncManager.getInstance().fullSyncWithBlockUiAsync(null,true);
        }
        else {
            DialogFactory.showSimpleMessage(activity,activity.getString(R.string.backup_restored),activity.getString(R.string.ok));
        }
    }

    @Override
    public void onPasswordAccepted() {
        unlockDrawer();
        // After unlocking, the content under the lock screen is kept; otherwise the start screen
        // is shown.
        if (isPasswordScreenOnTop()) {
            onEditDone();
        } else {
            showDashboard();
        }
    }

    private void fillHeader() {
        showWalletNames();
    }

    private void observeWallet() {
        // Registered on every onCreate and removed in onActivityDestroy; the observer holds a
        // reference to this drawer.
        walletObserver = new WalletObserver(this);
        WalletDataCache.getInstance(activity).addObserver(walletObserver);
    }

    @Override
    public void onActivityDestroy() {
        WalletDataCache.getInstance(activity).removeObserver(walletObserver);
    }

    final void reloadWallet() {
        // Caches are cleared before reloading, so refresh sees no data from the previous wallet.
        WalletDataCache.getInstance(activity).clearAllCaches();
        WalletDataCache.getInstance(activity).reloadCaches();
        showDashboard();
    }

    final void showWalletNames() {
        Wallet wallet = WalletDataCache.getInstance(activity).getWallet();
        // Expects getWallet and its userAccount to be non-null.
        userAccountNameView.setText(wallet.userAccount.name);
        walletNameView.setText(wallet.name);
    }

    private void lockIfPasswordDue() {
        if (isPasswordDue()) {
            // With passwordEntered cleared, onActivityStop no longer restamps passwordEnteredAt, so the
            // check stays due across stops.
            WalletDataCache.getInstance(activity).getWalletPreferences().passwordEntered = false;
            lockDrawer();
            EnterPasswordFragment enterPasswordFragment = new EnterPasswordFragment();
            // With no content yet the lock screen becomes the main screen. Otherwise it is pushed
            // over the content, unless it is already shown.
            if (isMainFragmentNull()) {
                showMainFragment(enterPasswordFragment);
            } else if (!isPasswordScreenMain() && !isPasswordScreenOnTop()) {
                openFragment(enterPasswordFragment);
            }
        } else {
            unlockDrawer();
            showDashboard();
        }
    }

    private boolean isPasswordDue() {
        AppSettings settings = WalletDataCache.getInstance(activity).getWalletPreferences();
        // Due only when passwordEnabled is on and a password digest is stored.
        boolean passwordSet = settings.passwordEnabled && !StringHelper.isEmpty(settings.passwordDigest);
        if (passwordSet) {
            // No stored date counts as due.
            boolean passwordDue = UiStateHolder.passwordEnteredAt == null;
            // Example: stamped 90 s ago with passwordLifetime 60 gives 90 > 60, so it is due.
            // Exactly 60 s, or 60.9 s truncated to 60, is not due.
            if (!passwordDue) {
                // seconds passed since the stored date, compared with the configured limit
                passwordDue = (new Date().getTime() - UiStateHolder.passwordEnteredAt.getTime()) / 1000L > settings.passwordLifetime;
            }
            return passwordDue;
        }
        return false;
    }

    private void setupWalletClick() {
        walletNameLayout = navigationView.getHeaderView(0).findViewById(R.id.navWalletNameLayout);
        walletNameLayout.setOnClickListener(new WalletNameClickListener(this));
    }

    final void showWalletPicker() {
        WalletDataCache session = WalletDataCache.getInstance(activity);
        // The picker is offered only when verifyPassword holds; otherwise a premium message is
        // shown.
        if (session.getWalletPreferences().verifyPassword()) {
            WalletPickerDialog dialog = new WalletPickerDialog(activity, session, session.getWallet(), new WalletPickCallback(this, session), WalletSelectorList.WalletListMode.AllowDelete);
            dialog.showSelection(session.getWallet());
        } else {
            DialogFactory.showPremiumDialog(activity, activity.getString(R.string.in_free_one_wallet), activity);
        }
    }

    @Override
    public void onTitleChanged(String text) {
        // A null title is ignored and the current title stays.
        if (text == null){
            return;
        }
        activity.setTitle(text);
    }
}
