/*
 * Robolectric tests that drive the real MainActivity through ScreenDriver helpers and check the
 * money boxes of a deposit account. setUp builds the deposit and its boxes through the accounts
 * list and the deposit editor, so every test starts from saved data. Each test opens a transfer,
 * an expense or the editor's distribute action, then types a sum into one box's row with allocate.
 * The results are read back with stored and box, which reload accounts from the shared
 * WalletDataCache singleton. The transfer test's figures also show that a seeded Cash account
 * starts at 1000.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.data.summary.MoneyBoxAllocation;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.account.edit.AccountMoneyBoxEditFragment;
import com.ixrivan.keepfinance.ui.account.edit.AccountsFragment;
import com.ixrivan.keepfinance.ui.account.edit.DepositAccountEditor;
import com.ixrivan.keepfinance.ui.account.edit.DepositMoneyBoxListFragment;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.adapter.BaseListAdapter;
import com.ixrivan.keepfinance.ui.dashboard.DashboardScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;

/**
 * The money box dialog over a deposit "Deposit" (balance 1000) with the boxes Holiday (300) and
 * Car (0): a transfer to the deposit puts money into a box, an expense from it takes money out,
 * and the deposit editor's distribute sets the boxes' sums.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyBoxDialogsTest {
    /**
     * The activity launched in setUp; the later ScreenDriver calls drive this instance.
     */
    private MainActivity activity;
    /**
     * The accounts list shown after setUp; distributeSetsTheMoneyBoxSums searches its adapter and
     * clicks its rows.
     */
    private AccountsFragment accounts;

    @Before
    public void setUp() {
        // Called before the launch so that launchReady starts against the state freshProcess
        // prepares.
        DashboardScreens.freshProcess();
        activity = launchReady();
        walletSettings(activity, 1);
        accounts = shown(activity, AccountsFragment.class);
        // The add FAB opens a choice dialog. The second entry, index 1, must lead to the deposit
        // editor, because the next step requires a DepositAccountEditor to be shown.
        accounts.getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        dialogItem(1);
        DepositAccountEditor editor = shown(activity, DepositAccountEditor.class);
        type(editor.getView(), R.id.account_edit_name_edit, "Deposit");
        type(editor.getView(), R.id.account_edit_balance_edit, "1000");
        // Index 2 is the third tab, where the DepositMoneyBoxListFragment lives; addBox finds that
        // fragment through the editor.
        tab(editor, 2);
        // The boxes are added before the account is saved, so they are stored with it. Together
        // they hold 300 + 0 = 300 of the 1000 balance.
        addBox(editor, "Holiday", "300");
        addBox(editor, "Car", "0");
        // Saving the deposit editor stores the account and its boxes; every test relies on this.
        menu(activity, R.id.menu_action_save);
    }

    /**
     * Taps the box list's add FAB, fills the box editor and saves it. Each call expects saving to
     * return to the deposit editor, so the next call can find the list again.
     */
    private void addBox(DepositAccountEditor editor, String name, String balance) {
        editor.findFragment(DepositMoneyBoxListFragment.class).getView()
                .findViewById(R.id.base_list_fragment_fab_add).performClick();
        View box = shown(activity, AccountMoneyBoxEditFragment.class).getView();
        type(box, R.id.account_edit_name_edit, name);
        type(box, R.id.account_deposit_edit_money_box_balance_edit, balance);
        menu(activity, R.id.menu_action_save);
    }

    /**
     * Selects the tab on the TabLayout and then idles, so that the fragment switch has run before
     * the caller looks fragments up.
     */
    private static void tab(DepositAccountEditor editor, int index) {
        ((TabLayout) editor.getView().findViewById(R.id.base_fragment_container_tabs)).getTabAt(index).select();
        idle();
    }

    /**
     * The app-wide cache singleton, holding the current wallet and its data manager.
     */
    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Loads the wallet's accounts through the account manager on every call, so each assertion
     * sees the values saved so far. Returns the first account whose name matches and fails the
     * test if none does.
     */
    private static Account stored(String name) {
        for (Account a : data().getDataManager().accountManager.loadAccounts(data().getWallet())) {
            if (name.equals(a.name)) return a;
        }
        throw new AssertionError("No account " + name);
    }

    /**
     * Searches only the active money boxes of "Deposit" and returns the first match's balance. An
     * unknown name fails the test.
     */
    private static double box(String name) {
        for (AccountMoneyBox b : stored("Deposit").accountDeposit.getActiveMoneyBoxList()) {
            if (name.equals(b.name)) return b.balance;
        }
        throw new AssertionError("No money box " + name);
    }

    /** Types the sum into the box's row of the money box dialog shown. */
    private static MaterialDialog allocate(String name, String sum) {
        // The latest dialog must be a MaterialDialog with a custom view holding the box list.
        MaterialDialog dialog = (MaterialDialog) dialog();
        // Forces measure and layout so that the RecyclerView has bound rows before row() asks for
        // one.
        layOut(dialog.getWindow().getDecorView());
        RecyclerView rows = (RecyclerView) dialog.getCustomView().findViewById(R.id.base_list_fragment_items_view);
        // Adapter positions match row positions, so index i in items is also row i.
        List<?> items = ((BaseListAdapter<?, ?>) rows.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            // Matches by the box's name and fills only the first matching row's sum field.
            if (name.equals(((MoneyBoxAllocation) items.get(i)).moneyBox.name)) {
                ((EditText) row(rows, i).itemView.findViewById(R.id.income_sum_account_item_balance_edit)).setText(sum);
                // The dialog is returned so that the caller can confirm it.
                return dialog;
            }
        }
        // Reached when no row names the box, for example a misspelt name.
        throw new AssertionError("No row " + name);
    }

    @Test
    public void transferToTheDepositPutsIntoAMoneyBox() {
        // Operation actions are taken from the dashboard screen's menu.
        drawer(activity, R.id.main_nav_dashboard);
        menu(activity, R.id.action_move_money);
        MaterialDialog transfer = (MaterialDialog) dialog();
        View form = transfer.getCustomView();
        form.findViewById(R.id.move_money_from_account_selector).performClick();
        dialogRowNamed("Cash");
        form.findViewById(R.id.move_money_to_account_selector).performClick();
        dialogRowNamed("Deposit");
        ((EditText) form.findViewById(R.id.move_money_from_sum_edit)).setText("200");
        // Confirming a transfer into the deposit opens a second dialog, the money box allocation.
        confirm(transfer);

        MaterialDialog put = allocate("Holiday", "200");
        // Checks that the allocation is a new dialog, not the transfer form left on top.
        assertNotSame(transfer, put);
        confirm(put);

        // Holiday receives the whole 200: 300 + 200 = 500, while Car keeps 0. The deposit gains
        // 1000 + 200 = 1200 and Cash loses 1000 − 200 = 800.
        assertEquals(500, box("Holiday"), 0.001);
        assertEquals(0, box("Car"), 0.001);
        assertEquals(1200, stored("Deposit").balance.balance, 0.001);
        assertEquals(800, stored("Cash").balance.balance, 0.001);
    }

    @Test
    public void expenseFromTheDepositTakesFromAMoneyBox() {
        drawer(activity, R.id.main_nav_dashboard);
        menu(activity, R.id.action_add_outcome);
        MaterialDialog expense = (MaterialDialog) dialog();
        View form = expense.getCustomView();
        form.findViewById(R.id.add_outcome_account_control_selector).performClick();
        dialogRowNamed("Deposit");
        form.findViewById(R.id.add_outcome_category_edit_selector).performClick();
        // Takes whichever expenditure is active first, since the test only needs some category.
        dialogRowNamed(data().getActiveExpenditures().get(0).name);
        ((EditText) form.findViewById(R.id.add_outcome_sum_edit)).setText("100");
        confirm(expense);

        // The 100 expense is taken out of Holiday.
        confirm(allocate("Holiday", "100"));

        // 300 − 100 = 200 in Holiday and 1000 − 100 = 900 on the deposit.
        assertEquals(200, box("Holiday"), 0.001);
        assertEquals(900, stored("Deposit").balance.balance, 0.001);
    }

    @Test
    public void distributeSetsTheMoneyBoxSums() {
        // Holds the last matching position; it stays −1 if no row is named "Deposit".
        int row = -1;
        List<?> items = accounts.adapter.getItems();
        for (int i = 0; i < items.size(); i++) if ("Deposit".equals(((Account) items.get(i)).name)) row = i;
        // Clicking the account's row opens its editor, and the next step requires that editor to
        // be the deposit kind.
        clickRow(accounts.itemsView, row);
        shown(activity, DepositAccountEditor.class);
        menu(activity, R.id.menu_action_distribute);
        // Only Car's row is typed in; Holiday's row keeps what it showed.
        confirm(allocate("Car", "500"));
        menu(activity, R.id.menu_action_save);

        // Distributing splits the balance without changing it: Holiday stays 300, Car becomes 500
        // and the deposit keeps 1000.
        assertEquals(300, box("Holiday"), 0.001);
        assertEquals(500, box("Car"), 0.001);
        assertEquals(1000, stored("Deposit").balance.balance, 0.001);
    }
}
