/*
 * Checks the home-screen widgets under Robolectric against a wallet seeded with default items of
 * 1000 and 2500. Widgets are created through Robolectric's shadow widget manager, which runs the
 * provider's update and keeps the resulting views, so each test reads drawn text or clicks a view
 * and inspects the next started intent. setUp resets process state and clears the cache before any
 * widget is created.
 */
package com.ixrivan.keepfinance.widgets;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.IHaveWidgetActionActivity;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.dashboard.DashboardScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home-screen widgets: the balance widget draws the wallet's balance; its buttons start the quick
 * add screen, which an unpaid user is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Application app;
    private WalletDataCache cache;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        DashboardScreens.freshProcess();
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        cache = TestApp.start();
        cache.getDataManager().createDefaultItems(1000, 2500);
        // Cleared after seeding so the first widget update computes from the seeded items.
        cache.clearAllCaches();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void anUpdateDrawsTheBalance() {
        int id = widgets.createWidget(BalanceWithMeAppWidget.class, R.layout.balance_with_me_app_widget);
        View widget = widgets.getViewFor(id);

        String symbol = cache.getWallet().walletSettings.currency.symbol;
        // The main balance is the sum of both seeded items, 1000 + 2500 = 3500, with a grouping
        // comma and the wallet's currency symbol; the extra value need only contain the 1000 part.
        assertEquals("3,500 " + symbol, text(widget, R.id.balance_with_days_balance_value));
        assertTrue(text(widget, R.id.balance_with_days_extra_balance_value).contains("1,000 " + symbol));
        // Creating the widget must also record its id among the wallet preferences' hidden ids.
        assertTrue(cache.getWalletPreferences().getHiddenIds().contains(id));
    }

    @Test
    public void theAppRedrawsItsWidgetsWhenItStops() {
        int id = widgets.createWidget(BalanceWithMeAppWidget.class, R.layout.balance_with_me_app_widget);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The cache instance is fetched again after the activity has started, and the new account
        // is saved through it.
        cache = WalletDataCache.getInstance(app);
        Account savings = new Account(cache.getWallet());
        savings.name = "Savings";
        savings.balance.balance = 200;
        cache.getDataManager().accountManager.saveAccount(savings);
        // Cleared so the redraw reads the 200 Savings account from storage.
        cache.clearAllCaches();

        // Stopping the activity triggers the redraw: 3500 + 200 = 3700 is expected in a widget
        // created before the account existed.
        main.pause().stop();
        String symbol = cache.getWallet().walletSettings.currency.symbol;
        assertEquals("3,700 " + symbol, text(widgets.getViewFor(id), R.id.balance_with_days_balance_value));
    }

    @Test
    public void anActionTapWhileUnpaidIsRefused() {
        int id = widgets.createWidget(BalanceWithMeAppWidget.class, R.layout.balance_with_me_app_widget);
        widgets.getViewFor(id).findViewById(R.id.balance_with_me_widget_add_expense_btn).performClick();
        // The click is delivered on the main looper, so it is idled before the started activity is
        // read.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IHaveWidgetActionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.ixrivan.keepfinance.ADD_OUTCOME_ACTION", started.getAction());

        // Running the activity with that intent must refuse the unpaid user: a premium-only toast,
        // the activity finishing, and no dialog left behind.
        IHaveWidgetActionActivity action = Robolectric.buildActivity(IHaveWidgetActionActivity.class, started).setup().get();
        assertEquals(app.getString(R.string.only_for_premium_version), ShadowToast.getTextOfLatestToast());
        assertTrue(action.isFinishing());
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void theActionsWidgetOpensTheApp() {
        int id = widgets.createWidget(GeneralActionsAppWidget.class, R.layout.general_actions_app_widget);
        widgets.getViewFor(id).findViewById(R.id.balance_with_me_widget_app_icon).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
