/*
 * Covers the premium screen and the features gated behind payment while billing answers unpaid.
 * The purchase test clicks both buy buttons, closes the error dialog after each one and checks
 * that nothing became paid. The gate test visits the gated features in turn on one activity.
 * assertRefused checks the premium dialog's title and the reason text and closes the dialog before
 * the next step.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.enums.FabActionKindEnum;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.ui.account.edit.AccountsFragment;
import com.ixrivan.keepfinance.ui.activities.IHaveWidgetActionActivity;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.profits.ProfitListFragment;
import com.ixrivan.keepfinance.ui.settings.PasswordSettingsFragment;
import com.ixrivan.keepfinance.ui.summary.SummaryFragment;
import com.ixrivan.keepfinance.util.StringHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The premium screen (drawer → Buy) against the billing stand-in, which answers unpaid, and the
 * premium gates across the app while the user has not paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest {
    private MainActivity activity;
    private WalletDataCache cache;

    @Before
    public void setUp() {
        activity = ScreenDriver.launchReady();
        cache = WalletDataCache.getInstance(activity);
    }

    @Test
    public void buyingPremiumOrCoffeeEndsUnpaid() {
        ScreenDriver.drawer(activity, R.id.main_nav_buy);
        View screen = ScreenDriver.shown(activity, PremiumVersionFragment.class).getView();
        // The screen starts out labelled as the free version.
        assertEquals(activity.getString(R.string.free_version), text(screen, R.id.premium_label));

        for (int button : new int[]{R.id.buy_premium_version, R.id.buy_coffee}) {
            // Reset before each click so that the dialog read afterwards is the one this button
            // opened.
            ShadowDialog.reset();
            screen.findViewById(button).performClick();
            MaterialDialog failed = (MaterialDialog) ScreenDriver.dialog();
            assertEquals(activity.getString(R.string.error_occurred), failed.getTitleView().getText().toString());
            ScreenDriver.confirm();
        }

        // Neither purchase stored a password hash or made verifyPassword true, and both the buy
        // button and the drawer's buy item stay visible.
        assertTrue(StringHelper.isEmpty(TestApp.restart().getWalletPreferences().passwordHash));
        assertFalse(cache.getWalletPreferences().verifyPassword());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buy_premium_version).getVisibility());
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.main_nav_buy).isVisible());
    }

    @Test
    public void everyPremiumGateRefusesWhileUnpaid() {
        // A second wallet: the wallet name in the drawer header.
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.nav_view);
        drawer.getHeaderView(0).findViewById(R.id.navWalletNameLayout).performClick();
        assertRefused(R.string.in_free_one_wallet);

        // Sync: the dashboard's menu.
        ScreenDriver.menu(activity, R.id.action_sync_load);
        assertRefused(R.string.sync_for_premium_only);

        // QR scanner: the dashboard button set to scan a receipt.
        cache.getWalletPreferences().primaryFabAction = FabActionKindEnum.QrCodeScanner;
        ScreenDriver.drawer(activity, R.id.main_nav_dashboard);
        activity.findViewById(R.id.dashboard_fab_normal).performClick();
        assertRefused(R.string.qrcode_is_for_premium);

        // Reports: export of the summary.
        ScreenDriver.drawer(activity, R.id.main_nav_summary);
        ScreenDriver.shown(activity, SummaryFragment.class);
        ScreenDriver.menu(activity, R.id.action_export_csv);
        assertRefused(R.string.report_export_onle_for_premium);

        // Accounts beyond five and profits beyond one.
        for (int i = cache.getActiveAccountCount(); i < 5; i++) {
            Account account = new Account(cache.getWallet());
            account.name = "Account " + i;
            cache.getDataManager().accountManager.saveAccount(account);
        }
        // Cleared so the accounts list reads the newly saved accounts.
        cache.clearAllCaches();
        ScreenDriver.walletSettings(activity, 1);
        ScreenDriver.shown(activity, AccountsFragment.class).getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        assertRefused(R.string.in_free_three_accounts);
        ScreenDriver.walletSettings(activity, 2);
        ScreenDriver.shown(activity, ProfitListFragment.class).getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        assertRefused(R.string.in_free_one_profit);

        // Fingerprint unlock: App settings → Password.
        ScreenDriver.drawer(activity, R.id.main_nav_app_settings);
        ScreenDriver.clickRow((RecyclerView) ScreenDriver.shown(activity, AppSettingsFragment.class).getView()
                .findViewById(R.id.base_list_fragment_items_view), 4);
        View password = ScreenDriver.shown(activity, PasswordSettingsFragment.class).getView();
        // The password screen shows the premium-only status in place of fingerprint controls.
        assertEquals(activity.getString(R.string.only_for_premium_version), text(password, R.id.fingerprint_status));

        // Quick add from a home screen widget.
        IHaveWidgetActionActivity quickAdd = Robolectric.buildActivity(IHaveWidgetActionActivity.class,
                new Intent("com.ixrivan.keepfinance.ADD_OUTCOME_ACTION")).setup().get();
        // Built from a quick-add widget intent, the activity is finishing at once and its latest
        // toast holds the premium-only message.
        assertTrue(quickAdd.isFinishing());
        assertEquals(activity.getString(R.string.only_for_premium_version), ShadowToast.getTextOfLatestToast());
    }

    /** The premium dialog is shown with the gate's reason; closing it leaves everything as it was. */
    private void assertRefused(int reason) {
        MaterialDialog dialog = (MaterialDialog) ScreenDriver.dialog();
        assertEquals(activity.getString(R.string.only_for_premium_version), dialog.getTitleView().getText().toString());
        assertEquals(activity.getString(reason), dialog.getContentView().getText().toString());
        // Closing with the negative button must dismiss the dialog, so the next gate starts with
        // no dialog open.
        ScreenDriver.dialogButton(com.afollestad.materialdialogs.DialogAction.NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
