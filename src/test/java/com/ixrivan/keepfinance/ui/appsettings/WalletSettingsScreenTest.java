/*
 * Drives the wallet settings screen of a launched MainActivity through ScreenDriver and checks the
 * results against the WalletDataCache. Each test opens a row of the wallet settings menu by its
 * index. Row 0 is the general settings editor, rows 1 to 9 open the listed fragments, and row 10
 * opens the currencies dialog. Stored values are read back through TestApp.restart(), so the
 * assertions see what was saved, not what the open screens hold. The pick helper chooses an item
 * in the dialog now open, and the currency helpers find positions by code in the currency
 * manager's list.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.summary.MonthlyPeriod;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.ui.account.edit.AccountsFragment;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.g.expenditure.ExpenditureListFragment;
import com.ixrivan.keepfinance.ui.labels.LabelsFragment;
import com.ixrivan.keepfinance.ui.paytemplates.PaymentTemplatesFragment;
import com.ixrivan.keepfinance.ui.planedit.BudgetPlansFragment;
import com.ixrivan.keepfinance.ui.planedit.StrategiesFragment;
import com.ixrivan.keepfinance.ui.profits.ProfitListFragment;
import com.ixrivan.keepfinance.ui.reminder.ReminderListFragment;
import com.ixrivan.keepfinance.ui.smstemplates.SmsTemplatesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Wallet settings (drawer → Wallet settings): the general settings editor, the currencies dialog
 * and the lists the menu opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletSettingsScreenTest {
    private MainActivity activity;
    private WalletDataCache cache;

    @Before
    public void setUp() {
        activity = ScreenDriver.launchReady();
        cache = WalletDataCache.getInstance(activity);
    }

    @Test
    public void generalSettingsStoreCurrencyReportDayAndDecimals() throws Exception {
        // Precondition: the wallet starts in USD, so choosing EUR below is a real change that the
        // final check can tell apart.
        assertEquals("USD", cache.getWallet().walletSettings.currency.currencyCode);
        ScreenDriver.walletSettings(activity, 0);
        View screen = ScreenDriver.shown(activity, WalletBaseSettingsFragment.class).getView();

        screen.findViewById(R.id.wallet_base_settings_decimals_count_edit).performClick();
        // Position 3 of the decimals list shows as "3" and is stored as decimalsCount 3, as
        // checked after the restart.
        pick(3);
        assertEquals("3", text(screen, R.id.wallet_base_settings_decimals_count_edit));

        screen.findViewById(R.id.wallet_base_settings_period_day_selector).performClick();
        // Position 9 of the day list becomes reportDay 10, as the check after the restart expects.
        pick(9);

        screen.findViewById(R.id.base_currency_selector_control).performClick();
        // The position comes from names built over every currency in the manager's order. It lands
        // on EUR only while the picker lists all currencies in that same order, and the currencies
        // dialog test shows that this list can be limited.
        pick(currencyNames().indexOf(eur().translatedName));
        assertEquals(eur().translatedName, text(screen, R.id.base_currency_selector_control));

        // A new currency or report day recalculates the plans on a worker thread, then closes.
        ScreenDriver.menu(activity, R.id.menu_action_save);
        // Waiting for WalletSettingsFragment to come back makes sure the save has finished before
        // the restart below reads storage.
        TestServices.await(() -> ScreenDriver.shown(activity) instanceof WalletSettingsFragment);
        // restart() hands back data loaded again, so the three checks test persisted values.
        MonthlyPeriod stored = TestApp.restart().getWallet().walletSettings;
        assertEquals("EUR", stored.currency.currencyCode);
        assertEquals(10, stored.reportDay);
        assertEquals(3, stored.decimalsCount);
    }

    @Test
    public void currenciesDialogLimitsTheCurrencyPicker() {
        // Row 10 opens the currencies dialog, whose MaterialDialog custom view holds the "all
        // currencies" switch and the currency list.
        ScreenDriver.walletSettings(activity, 10);
        View content = ((MaterialDialog) ScreenDriver.dialog()).getCustomView();
        // Off: "use all currencies"; then the two wanted currencies are switched on.
        content.findViewById(R.id.use_currencies_all_switch_description).performClick();
        RecyclerView list = (RecyclerView) content.findViewById(R.id.use_currencies_all_list);
        // List rows are addressed by each currency's position in the manager's list, so the dialog
        // is expected to follow that order. indexOf fails the test if a code is absent.
        List<Currency> all = cache.getDataManager().currencyManager.getCurrencies();
        for (String code : Arrays.asList("USD", "EUR")) {
            ScreenDriver.row(list, indexOf(all, code)).itemView.findViewById(R.id.label_item_switch_panel).performClick();
        }
        // Confirming the dialog is what stores the selection that is read back after the restart.
        ScreenDriver.confirm();

        // The names are compared as sets, so the order in which they are stored doesn't matter.
        // The stored names are currency codes.
        assertEquals(new HashSet<>(Arrays.asList("USD", "EUR")),
                new HashSet<>(TestApp.restart().getWalletPreferences().getTemplateSettings().names));
        // The general settings' currency picker now offers only those two.
        ScreenDriver.walletSettings(activity, 0);
        ScreenDriver.shown(activity).getView().findViewById(R.id.base_currency_selector_control).performClick();
        // Only the two switched-on currencies appear in the general settings' picker.
        assertEquals(2, ((MaterialDialog) ScreenDriver.dialog()).getItems().size());
    }

    @Test
    public void eachListOfTheMenuOpens() {
        // Order matters here: entry i is the screen that menu row i + 1 must open.
        Class<?>[] screens = {AccountsFragment.class, ProfitListFragment.class, ExpenditureListFragment.class,
                PaymentTemplatesFragment.class, ReminderListFragment.class, LabelsFragment.class,
                SmsTemplatesFragment.class, BudgetPlansFragment.class, StrategiesFragment.class};
        // Rows start at 1 because row 0 is the general settings editor. shown() with a class
        // expects the screen opened to be of that class.
        for (int row = 1; row <= screens.length; row++) {
            ScreenDriver.walletSettings(activity, row);
            ScreenDriver.shown(activity, screens[row - 1]);
        }
    }

    /**
     * Picks an item in the dialog now open. A single-choice list may close on the click by itself,
     * while a list that stays open is confirmed, so the same helper serves both kinds.
     */
    private void pick(int position) {
        MaterialDialog dialog = (MaterialDialog) ScreenDriver.dialog();
        ScreenDriver.dialogItem(position);
        if (dialog.isShowing()) ScreenDriver.confirm();
    }

    /**
     * Names in the order of getCurrencies(), the list that the picker positions are matched
     * against.
     */
    private List<String> currencyNames() {
        return cache.getDataManager().currencyManager.getCurrencyNames(cache.getDataManager().currencyManager.getCurrencies());
    }

    private Currency eur() {
        List<Currency> all = cache.getDataManager().currencyManager.getCurrencies();
        // The EUR Currency, whose translatedName is both looked up in the names list and compared
        // with the selector's text.
        return all.get(indexOf(all, "EUR"));
    }

    private static int indexOf(List<Currency> currencies, String code) {
        // A linear search that returns the first match; an AssertionError naming the code fails
        // the test when none matches.
        for (int i = 0; i < currencies.size(); i++) {
            if (code.equals(currencies.get(i).currencyCode)) return i;
        }
        throw new AssertionError("No currency " + code);
    }

    private static String text(View root, int id) {
        // The view must be a TextView, or the cast throws ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
