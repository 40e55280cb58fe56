/*
 * Each test starts from a fresh first run and reaches the accounts screen through Wallet settings.
 * It then drives the editors with ScreenDriver: typing fields, switching tabs, saving through the
 * toolbar menu and answering dialogs. Results are checked two ways: in storage through stored(),
 * which loads accounts straight from accountManager, and on screen through rowOf on the live list
 * adapters. The free-limit tests add accounts directly to storage and clear caches before the UI
 * counts them.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.GracePeriodKindEnum;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;

/**
 * Accounts screen (Wallet settings > Accounts): the editors of each account kind, the row actions,
 * the account archive and the free-version limit.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountEditorsTest {
    /**
     * Row positions of each kind in the type picker dialog, passed to dialogItem.
     */
    private static final int SIMPLE = 0, DEPOSIT = 1, CREDIT = 2, CARD = 3;

    private MainActivity activity;

    @Before
    public void setUp() {
        // A fresh first run for each test, with the two default accounts.
        activity = launchReady();
    }

    private static WalletDataCache data() {
        // Looks the singleton up on each call so writes made through the UI and directly share one
        // cache.
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    private AccountsFragment openAccounts() {
        // Row 1 of Wallet settings opens the accounts screen; shown() asserts the fragment type.
        walletSettings(activity, 1);
        return shown(activity, AccountsFragment.class);
    }

    /** Taps the add button and picks the kind's row in the type picker. */
    private void addAccount(AccountsFragment accounts, int kindRow) {
        // The add button opens the type picker; dialogItem taps the kind's row in that latest
        // dialog.
        accounts.getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        dialogItem(kindRow);
    }

    /** The account as stored in the database. */
    private static Account stored(String name) {
        // Loads accounts whatever their status, since the archive and delete tests read archived
        // and deleted ones here. Returns the first name match, or null.
        for (Account a : data().getDataManager().accountManager.loadAccounts(data().getWallet())) {
            if (name.equals(a.name)) return a;
        }
        return null;
    }

    private static int rowOf(RecyclerView list, String name) {
        // Returns -1 when no Account item in the adapter has the name; the adapter must be a
        // BaseListAdapter.
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = ((com.ixrivan.keepfinance.ui.adapter.BaseListAdapter<?, ?>) adapter).getItems().get(i);
            if (item instanceof Account && name.equals(((Account) item).name)) return i;
        }
        return -1;
    }

    /**
     * Selecting a tab and idling attaches that tab's fragment before the test looks it up.
     */
    private static void tab(com.ixrivan.keepfinance.ui.listfragment.BaseListFragment<?> editor, int index) {
        ((TabLayout) editor.getView().findViewById(R.id.base_fragment_container_tabs)).getTabAt(index).select();
        idle();
    }

    @Test
    public void addSimpleAccount() {
        AccountsFragment accounts = openAccounts();
        addAccount(accounts, SIMPLE);
        View v = shown(activity, AccountEditFragment.class).getView();
        type(v, R.id.account_edit_name_edit, "Savings");
        type(v, R.id.account_edit_balance_edit, "250");
        menu(activity, R.id.menu_action_save);

        Account saved = stored("Savings");
        assertEquals(AccountKindEnum.General, saved.kind);
        assertEquals(250.0, saved.balance.balance, 0.001);
        // After saving, the same accounts fragment instance is back on screen.
        assertSame(accounts, shown(activity));
        assertTrue(rowOf(accounts.itemsView, "Savings") >= 0);
    }

    @Test
    public void addCreditCard() {
        addAccount(openAccounts(), CARD);
        CreditCardAccountEditFragment editor = shown(activity, CreditCardAccountEditFragment.class);
        View v = editor.getView();
        type(v, R.id.account_edit_name_edit, "Visa");
        type(v, R.id.account_credit_card_edit_limit_edit, "5000");
        // Typed as text, because type() casts the view to EditText.
        type(v, R.id.account_credit_card_edit_grace_day_count_selector, "55");
        type(v, R.id.account_credit_card_edit_credit_rate, "24");
        v.findViewById(R.id.account_credit_card_edit_grace_kind_selector).performClick();
        // Second grace kind row, asserted below as FirstPurchase.
        dialogItem(1);
        menu(activity, R.id.menu_action_save);

        Account saved = stored("Visa");
        assertEquals(AccountKindEnum.CreditCard, saved.kind);
        assertEquals(5000.0, saved.creditCard.creditLimit, 0.001);
        assertEquals(55, saved.creditCard.gracePeriodDayCount);
        assertEquals(24.0, saved.creditCard.creditRate, 0.001);
        assertEquals(GracePeriodKindEnum.FirstPurchase, saved.creditCard.gracePeriodKind);
    }

    /** Adds the credit "Car loan" of 10000, paid out to Cash. */
    private void addCarLoan(AccountsFragment accounts) {
        addAccount(accounts, CREDIT);
        View v = shown(activity, AccountCreditEditFragment.class).getView();
        type(v, R.id.account_edit_name_edit, "Car loan");
        type(v, R.id.account_credit_edit_general_credit_sum_edit, "10000");
        v.findViewById(R.id.account_credit_edit_general_accrual_account_edit).performClick();
        // Picks the accrual account by the item's name field in the picker's lists.
        dialogRowNamed("Cash");
        menu(activity, R.id.menu_action_save);
    }

    @Test
    public void addCreditTransfersTheSumToTheAccrualAccount() {
        // Read before the credit is added. With Cash at 1000 it should end at 11000, and the
        // credit's own balance at -10000.
        double cashBefore = stored("Cash").balance.balance;
        addCarLoan(openAccounts());

        Account saved = stored("Car loan");
        assertEquals(AccountKindEnum.Credit, saved.kind);
        assertEquals(10000.0, saved.accountCredit.creditSum, 0.001);
        assertEquals(cashBefore + 10000, stored("Cash").balance.balance, 0.001);
        assertEquals(-10000.0, saved.balance.balance, 0.001);
    }

    @Test
    public void aClearedClosingDateOfACreditStaysCleared() {
        AccountsFragment accounts = openAccounts();
        addCarLoan(accounts);
        Account credit = stored("Car loan");
        // Closing date set directly in storage so the editor opens with a date to clear.
        credit.accountCredit.closedAt = new Date();
        data().getDataManager().accountManager.saveAccount(credit);

        clickRow(accounts.itemsView, rowOf(accounts.itemsView, "Car loan"));
        AccountCreditEditFragment editor = shown(activity, AccountCreditEditFragment.class);
        // Tab 1 holds the additional fragment with the closing-date control.
        tab(editor, 1);
        editor.findFragment(AccountCreditAdditionalFragment.class).getView()
                .findViewById(R.id.account_credit_edit_additional_closed_at_control)
                .findViewById(R.id.base_select_date_clear_img).performClick();
        menu(activity, R.id.menu_action_save);

        assertNull(stored("Car loan").accountCredit.closedAt);
    }

    @Test
    public void creditWithoutSumIsRefused() {
        addAccount(openAccounts(), CREDIT);
        type(shown(activity).getView(), R.id.account_edit_name_edit, "Car loan");
        menu(activity, R.id.menu_action_save);

        assertNull(stored("Car loan"));
        // The editor stays open and nothing is stored when the sum is missing.
        assertTrue(shown(activity) instanceof AccountCreditEditFragment);
    }

    @Test
    public void addDepositWithMoneyBox() {
        AccountsFragment accounts = openAccounts();
        addAccount(accounts, DEPOSIT);
        DepositAccountEditor editor = shown(activity, DepositAccountEditor.class);
        type(editor.getView(), R.id.account_edit_name_edit, "Deposit");
        type(editor.getView(), R.id.account_edit_balance_edit, "1000");
        // Tab 1 holds the rate field, and tab 2 holds the money box list.
        tab(editor, 1);
        type(editor.findFragment(DepositEditContentFragment.class).getView(), R.id.account_deposit_edit_rate_edit, "7");
        tab(editor, 2);
        editor.findFragment(DepositMoneyBoxListFragment.class).getView()
                .findViewById(R.id.base_list_fragment_fab_add).performClick();
        View box = shown(activity, AccountMoneyBoxEditFragment.class).getView();
        type(box, R.id.account_edit_name_edit, "Holiday");
        type(box, R.id.account_deposit_edit_money_box_balance_edit, "300");
        // The first save closes the box editor back to the deposit editor (asserted); the second
        // save stores the deposit with its box.
        menu(activity, R.id.menu_action_save);
        assertSame(editor, shown(activity));
        menu(activity, R.id.menu_action_save);

        Account saved = stored("Deposit");
        assertEquals(AccountKindEnum.Deposit, saved.kind);
        assertEquals(1000.0, saved.balance.balance, 0.001);
        assertEquals(7.0, saved.accountDeposit.rateIncrease, 0.001);
        assertEquals(1, saved.accountDeposit.getActiveMoneyBoxList().size());
        AccountMoneyBox holiday = saved.accountDeposit.getActiveMoneyBoxList().get(0);
        assertEquals("Holiday", holiday.name);
        assertEquals(300.0, holiday.balance, 0.001);
    }

    @Test
    public void moneyBoxOverTheDepositBalanceTakesTheAvailableSum() {
        AccountsFragment accounts = openAccounts();
        addAccount(accounts, DEPOSIT);
        DepositAccountEditor editor = shown(activity, DepositAccountEditor.class);
        type(editor.getView(), R.id.account_edit_name_edit, "Deposit");
        type(editor.getView(), R.id.account_edit_balance_edit, "1000");
        menu(activity, R.id.menu_action_save);

        clickRow(accounts.itemsView, rowOf(accounts.itemsView, "Deposit"));
        editor = shown(activity, DepositAccountEditor.class);
        tab(editor, 2);
        editor.findFragment(DepositMoneyBoxListFragment.class).getView()
                .findViewById(R.id.base_list_fragment_fab_add).performClick();
        View box = shown(activity, AccountMoneyBoxEditFragment.class).getView();
        type(box, R.id.account_edit_name_edit, "Car");
        // 1500 is more than the deposit's 1000 balance, so saving keeps the box editor open and a
        // dialog offers the available sum.
        type(box, R.id.account_deposit_edit_money_box_balance_edit, "1500");
        menu(activity, R.id.menu_action_save);
        assertTrue(shown(activity) instanceof AccountMoneyBoxEditFragment);
        confirm(); // use the available sum
        // Saves the box editor; the next line saves the deposit, leaving the box at 1000.
        menu(activity, R.id.menu_action_save);
        menu(activity, R.id.menu_action_save);

        AccountMoneyBox car = stored("Deposit").accountDeposit.getActiveMoneyBoxList().get(0);
        assertEquals(1000.0, car.balance, 0.001);
    }

    @Test
    public void editAccount() {
        AccountsFragment accounts = openAccounts();
        clickRow(accounts.itemsView, rowOf(accounts.itemsView, "Cash"));
        View v = shown(activity, AccountEditFragment.class).getView();
        type(v, R.id.account_edit_name_edit, "Wallet cash");
        type(v, R.id.account_edit_balance_edit, "1200");
        menu(activity, R.id.menu_action_save);

        // A rename leaves no account under the old name.
        assertNull(stored("Cash"));
        assertEquals(1200.0, stored("Wallet cash").balance.balance, 0.001);
        assertTrue(rowOf(accounts.itemsView, "Wallet cash") >= 0);
    }

    @Test
    public void archiveAndRestoreFromTheArchive() {
        AccountsFragment accounts = openAccounts();
        // Long-press opens the row's action mode and taps its archive item.
        rowAction(accounts.itemsView, rowOf(accounts.itemsView, "Bank card"), R.id.action_context_menu_archive);
        assertEquals(ActiveStatusEnum.Archived, stored("Bank card").status);
        assertEquals(-1, rowOf(accounts.itemsView, "Bank card"));

        // The same archive id is used as the toolbar item that opens the archive screen.
        menu(activity, R.id.action_context_menu_archive);
        ArchivedAccountsFragment archive = shown(activity, ArchivedAccountsFragment.class);
        clickRow(archive.itemsView, rowOf(archive.itemsView, "Bank card"));
        // Confirms the restore dialog that tapping the archived row opened.
        confirm();

        assertEquals(ActiveStatusEnum.Active, stored("Bank card").status);
        assertEquals(-1, rowOf(archive.itemsView, "Bank card"));
        assertTrue(rowOf(accounts.itemsView, "Bank card") >= 0);
    }

    @Test
    public void deleteAccount() {
        AccountsFragment accounts = openAccounts();
        rowAction(accounts.itemsView, rowOf(accounts.itemsView, "Bank card"), R.id.action_context_menu_delete);
        confirm();

        assertEquals(ActiveStatusEnum.Deleted, stored("Bank card").status);
        assertEquals(-1, rowOf(accounts.itemsView, "Bank card"));
    }

    @Test
    public void accountPastTheFreeLimitIsRefusedWhileUnpaid() {
        // Three added to the two defaults gives the five active accounts asserted below.
        for (String name : new String[]{"A3", "A4", "A5"}) {
            Account account = new Account(data().getWallet());
            account.name = name;
            data().getDataManager().accountManager.saveAccount(account);
        }
        // Cleared after the direct writes so the active count reloads them.
        data().clearAllCaches();
        AccountsFragment accounts = openAccounts();
        assertEquals(5, data().getActiveAccountCount());

        accounts.getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        assertPremiumRefusal();
        // A null typeDialog shows the type picker was never opened.
        assertNull(accounts.typeDialog);
    }

    @Test
    public void restorePastTheFreeLimitIsRefusedWhileUnpaid() {
        AccountsFragment accounts = openAccounts();
        rowAction(accounts.itemsView, rowOf(accounts.itemsView, "Bank card"), R.id.action_context_menu_archive);
        // Bank card is archived first, then four are added: Cash plus A3 to A6 makes five active,
        // the count at which adding is refused above.
        for (String name : new String[]{"A3", "A4", "A5", "A6"}) {
            Account account = new Account(data().getWallet());
            account.name = name;
            data().getDataManager().accountManager.saveAccount(account);
        }
        data().clearAllCaches();
        menu(activity, R.id.action_context_menu_archive);
        ArchivedAccountsFragment archive = shown(activity, ArchivedAccountsFragment.class);
        clickRow(archive.itemsView, rowOf(archive.itemsView, "Bank card"));

        assertPremiumRefusal();
        assertEquals(ActiveStatusEnum.Archived, stored("Bank card").status);
    }

    private static void assertPremiumRefusal() {
        // Uses the latest dialog, so isShowing is asserted because a stale dialog could also be
        // returned.
        MaterialDialog dialog = (MaterialDialog) dialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.only_for_premium_version),
                dialog.getTitleView().getText().toString());
    }
}
