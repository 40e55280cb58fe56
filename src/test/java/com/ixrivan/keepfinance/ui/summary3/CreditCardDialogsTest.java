/*
 * Drives the dashboard's credit card panel under Robolectric. setUp builds the card through the
 * wallet settings screens, then books a purchase of 300 directly through the operation service and
 * announces it to the cache, so each test starts with one card row holding one purchase period.
 * Tests open dialogs from that row, edit fields found through edit(), confirm, and compare the
 * storage copy from stored() with the in-memory copy from cached().
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.dashboard.DashboardFragment;
import com.ixrivan.keepfinance.ui.dashboard.DashboardScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;

/**
 * The dashboard's credit cards panel: a card's balance dialog and its purchase period's settings
 * dialog, over a card "Visa" (limit 5000) with a purchase of 300.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardDialogsTest {
    private MainActivity activity;
    private RecyclerView cards;

    @Before
    public void setUp() {
        DashboardScreens.freshProcess();
        activity = launchReady();
        // Wallet settings > Accounts > add > credit card
        walletSettings(activity, 1);
        shown(activity).getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        dialogItem(3);
        View v = shown(activity).getView();
        type(v, R.id.account_edit_name_edit, "Visa");
        type(v, R.id.account_credit_card_edit_limit_edit, "5000");
        type(v, R.id.account_credit_card_edit_grace_day_count_selector, "55");
        type(v, R.id.account_credit_card_edit_credit_rate, "24");
        menu(activity, R.id.menu_action_save);
        drawer(activity, R.id.main_nav_dashboard);

        WalletDataCache c = data();
        Account visa = cached("Visa");
        // The purchase is built directly rather than through the UI: 300 taken from the card and
        // charged to the first active expenditure.
        Outcome purchase = new Outcome(c.getWallet());
        purchase.account = visa;
        purchase.expenditure = c.getActiveExpenditures().get(0);
        purchase.sum = 300;
        purchase.resultMoneyFromAccount = 300;
        purchase.calcResultMoneyToExpenditure();
        c.getDataManager().operationService.addOutcome(purchase, c.getUserAccount());
        // The save is announced to the cache by hand, passing the operations it collected as a
        // list to add, so views listening to the cache can show the purchase before the card list
        // is read.
        c.notifyChanged("WALLET_BALANCE_CHANGED_TAG", new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToAdd,
                purchase.previousOperationInfo.collectOperations(), null));
        cards = (RecyclerView) DashboardScreens.page(activity, DashboardFragment.class).getView()
                .findViewById(R.id.dashboard_credits_card_list_view);
    }

    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads from the cache's active accounts; the AssertionError makes a missing name fail the
     * test with that name in its message.
     */
    private static Account cached(String name) {
        for (Account a : data().getActiveWalletAccounts()) {
            if (name.equals(a.name)) return a;
        }
        throw new AssertionError("No account " + name);
    }

    /**
     * Reloads accounts through the data manager instead of the cache, so a test can tell a value
     * that reached storage from one held only in memory.
     */
    private static Account stored(String name) {
        for (Account a : data().getDataManager().accountManager.loadAccounts(data().getWallet())) {
            if (name.equals(a.name)) return a;
        }
        throw new AssertionError("No account " + name);
    }

    /**
     * Looks inside the custom view of whatever dialog() reports at the moment of the call.
     */
    private static EditText edit(int id) {
        return (EditText) ((MaterialDialog) dialog()).getCustomView().findViewById(id);
    }

    /** Taps the card's first purchase period and picks the option. */
    private void periodOption(int option) {
        ViewGroup periods = (ViewGroup) row(cards, 0).itemView.findViewById(R.id.dashboard_credit_card_item_periods_list);
        // The single purchase from setUp must yield exactly one period row, or getChildAt(0) would
        // be ambiguous.
        assertEquals(1, periods.getChildCount());
        periods.getChildAt(0).performClick();
        // Lets the click's posted work run so the options list is showing before a row is picked
        // by its text.
        idle();
        dialogRow(activity.getString(option));
    }

    @Test
    public void balanceDialogSavesTheTypedBalance() {
        clickRow(cards, 0);
        MaterialDialog dialog = (MaterialDialog) dialog();
        assertEquals("Visa", dialog.getTitleView().getText().toString());
        // the field starts at the balance after the purchase of 300
        assertEquals(-300, Double.parseDouble(edit(R.id.credit_card_update_balance_edit).getText().toString()), 0.001);
        edit(R.id.credit_card_update_balance_edit).setText("4200");
        confirm();

        assertEquals(4200, stored("Visa").balance.balance, 0.001);
        assertEquals(4200, cached("Visa").balance.balance, 0.001);
    }

    @Test
    public void balanceDialogSavedUntouchedKeepsTheBalance() {
        clickRow(cards, 0);
        // Confirming without an edit must leave the balance at the -300 the field was filled with.
        confirm();

        assertEquals(-300, stored("Visa").balance.balance, 0.001);
    }

    @Test
    public void balanceDialogTakesTheCreditLimit() {
        clickRow(cards, 0);
        ((MaterialDialog) dialog()).getCustomView().findViewById(R.id.credit_card_update_balance_get_from_limit).performClick();
        assertEquals(5000, Double.parseDouble(edit(R.id.credit_card_update_balance_edit).getText().toString()), 0.001);
        confirm();

        assertEquals(5000, stored("Visa").balance.balance, 0.001);
    }

    @Test
    public void periodSettingsSaveTheEditedSums() {
        // The period is taken from the cache before editing and checked afterwards, so the dialog
        // must change this same object.
        CreditCardPurchasePeriod period = cached("Visa").creditCard.getPurchasePeriods().get(0);
        assertEquals(300, period.totalSpent, 0.001);
        periodOption(R.string.edit_this_period);
        edit(R.id.credit_card_period_settings_purchases_sum_edit).setText("350");
        edit(R.id.credit_card_period_settings_returned_sum_edit).setText("50");
        confirm();

        // A dismissed dialog shows the values passed its checks; in the end-date test it stays
        // open instead.
        assertFalse(dialog().isShowing());
        assertEquals(350, period.totalSpent, 0.001);
        assertEquals(50, period.totalReturned, 0.001);
        CreditCardPurchasePeriod saved = stored("Visa").creditCard.getPurchasePeriods().get(0);
        assertEquals(350, saved.totalSpent, 0.001);
        assertEquals(50, saved.totalReturned, 0.001);
    }

    @Test
    public void periodSettingsRefuseAnEndBeforeTheStart() {
        CreditCardPurchasePeriod period = cached("Visa").creditCard.getPurchasePeriods().get(0);
        periodOption(R.string.edit_this_period);
        MaterialDialog settings = (MaterialDialog) dialog();
        edit(R.id.credit_card_period_settings_purchases_sum_edit).setText("350");
        settings.getCustomView().findViewById(R.id.credit_card_period_settings_to_date).performClick();
        Calendar before = Calendar.getInstance();
        // Three days before the period's start; Calendar.add rolls over months, so a start on the
        // 2nd gives a date late in the previous month, and the zero-based MONTH is passed to
        // pickDate as read.
        before.setTime(period.startedAt);
        before.add(Calendar.DAY_OF_MONTH, -3);
        pickDate(activity, before.get(Calendar.YEAR), before.get(Calendar.MONTH), before.get(Calendar.DAY_OF_MONTH));
        // Confirmed by reference because the date picker was opened after the settings dialog.
        confirm(settings);

        // Refusal shows as the dialog staying open, with the 350 typed earlier reaching neither
        // the cache nor storage.
        assertTrue(settings.isShowing());
        assertEquals(300, period.totalSpent, 0.001);
        assertEquals(300, stored("Visa").creditCard.getPurchasePeriods().get(0).totalSpent, 0.001);
    }
}
