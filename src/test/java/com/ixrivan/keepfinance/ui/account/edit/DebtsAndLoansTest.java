/*
 * Drives the debts-and-loans screen under Robolectric, with setUp opening it from the drawer on a
 * prepared activity. Most tests first add a debt or loan through the SimpleDebtEditFragment form,
 * with Cash as the money account, and then act on its row through the row dialog. Results are
 * checked two ways: against accounts looked up again by name with stored, and against the Reminder
 * rows of the tab's list adapter with rowOf. Saving replaces the screen fragment, so screen and
 * the tab's list fragment are looked up again after each save rather than reused.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;

/**
 * Debts and loans (drawer > Debts): a new debt or loan books its transfer; rows offer pay/return,
 * change date and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class DebtsAndLoansTest {
    private MainActivity activity;
    /**
     * Reassigned in add after saving, because the save brings back a different
     * DebtsAndLoansFragment instance than the one found in setUp.
     */
    private DebtsAndLoansFragment screen;

    @Before
    public void setUp() {
        activity = launchReady();
        drawer(activity, R.id.main_nav_debts);
        screen = shown(activity, DebtsAndLoansFragment.class);
    }

    /**
     * Returns the WalletDataCache for the Robolectric application; stored reaches the wallet and
     * its account manager through it.
     */
    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Loads the current wallet's accounts and returns the first whose name matches exactly, or
     * null when none does. Tests call it after each action, so the balances they check are those
     * loadAccounts returns at that point.
     */
    private static Account stored(String name) {
        for (Account a : data().getDataManager().accountManager.loadAccounts(data().getWallet())) {
            if (name.equals(a.name)) return a;
        }
        return null;
    }

    /**
     * Selects the tab on the screen's TabLayout and runs pending work with idle. It then returns
     * the list fragment for that tab: index 0 gives DebtsFragment and any other index gives
     * LoansFragment.
     */
    private ReminderListFragment tab(int index) {
        ((TabLayout) screen.getView().findViewById(R.id.base_fragment_container_tabs)).getTabAt(index).select();
        idle();
        return (ReminderListFragment) screen.findFragment(index == 0 ? DebtsFragment.class : LoansFragment.class);
    }

    /** Adds a debt (tab 0) or a loan (tab 1) through the list's add button, money moved with Cash. */
    private ReminderListFragment add(int tab, String name, String sum) {
        ReminderListFragment list = tab(tab);
        list.getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        View v = shown(activity, SimpleDebtEditFragment.class).getView();
        type(v, R.id.account_edit_name_edit, name);
        type(v, R.id.account_edit_balance_edit, sum);
        // Opens the accrual-account chooser; newDebtWithoutAccountIsRefused skips this step and
        // picks no Cash.
        v.findViewById(R.id.account_credit_edit_general_accrual_account_edit).performClick();
        dialogRowNamed("Cash");
        menu(activity, R.id.menu_action_save);
        // The save returns to the debts screen, so both the screen and the tab's list are fetched
        // again before returning.
        screen = shown(activity, DebtsAndLoansFragment.class);
        return tab(tab);
    }

    /**
     * Returns the adapter position of the first Reminder whose accountOperationWith account has
     * the given name, or -1 when none does. Rows with no such account are skipped, and the tests
     * assert -1 once a row should be gone.
     */
    private static int rowOf(ReminderListFragment list, String name) {
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            Reminder r = (Reminder) list.adapter.getItems().get(i);
            if (r.accountOperationWith != null && name.equals(r.accountOperationWith.name)) return i;
        }
        return -1;
    }

    @Test
    public void addDebtBooksTheTransferToTheAccount() {
        // Cash is read before the add so the test checks the change in its balance, not its
        // absolute value.
        double cash = stored("Cash").balance.balance;
        ReminderListFragment debts = add(0, "Bob", "300");

        // A debt of 300 stores the new account at -300 and raises Cash by the same 300.
        assertEquals(-300.0, stored("Bob").balance.balance, 0.001);
        assertEquals(cash + 300, stored("Cash").balance.balance, 0.001);
        assertTrue(rowOf(debts, "Bob") >= 0);
    }

    @Test
    public void addLoanBooksTheTransferFromTheAccount() {
        double cash = stored("Cash").balance.balance;
        ReminderListFragment loans = add(1, "Ann", "200");

        // A loan mirrors the debt: the account holds +200 and Cash drops by 200.
        assertEquals(200.0, stored("Ann").balance.balance, 0.001);
        assertEquals(cash - 200, stored("Cash").balance.balance, 0.001);
        assertTrue(rowOf(loans, "Ann") >= 0);
    }

    @Test
    public void newDebtWithoutAccountIsRefused() {
        // Same form as in add, but no accrual account is picked. Save must then store nothing and
        // leave the form on screen.
        tab(0).getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        View v = shown(activity, SimpleDebtEditFragment.class).getView();
        type(v, R.id.account_edit_name_edit, "Bob");
        type(v, R.id.account_edit_balance_edit, "300");
        menu(activity, R.id.menu_action_save);

        assertNull(stored("Bob"));
        assertTrue(shown(activity) instanceof SimpleDebtEditFragment);
    }

    @Test
    public void payDebtSettlesIt() {
        ReminderListFragment debts = add(0, "Bob", "300");
        // Read after the add, so it already includes the 300 that the debt brought into Cash.
        double cash = stored("Cash").balance.balance;
        clickRow(debts.itemsView, rowOf(debts, "Bob"));
        dialogRow(activity.getString(R.string.pay_return));
        Dialog transfer = dialog();
        // For a debt the money leaves an account, so the source selector is set to Cash. The sum
        // is left as filled in, and the assertions expect the full 300 to be paid.
        transfer.findViewById(R.id.move_money_from_account_selector).performClick();
        dialogRowNamed("Cash");
        confirm(transfer);

        assertEquals(0.0, stored("Bob").balance.balance, 0.001);
        assertEquals(cash - 300, stored("Cash").balance.balance, 0.001);
        // A settled debt drops out of the list.
        assertEquals(-1, rowOf(debts, "Bob"));
    }

    @Test
    public void returnLoanPartly() {
        ReminderListFragment loans = add(1, "Ann", "200");
        clickRow(loans.itemsView, rowOf(loans, "Ann"));
        dialogRow(activity.getString(R.string.pay_return));
        Dialog transfer = dialog();
        // Only 50 of the 200 is returned, so the loan account falls to 150 and the row stays with
        // paySum 150.
        type(transfer.getWindow().getDecorView(), R.id.move_money_from_sum_edit, "50");
        // For a loan the money comes back, so the target selector is set here rather than the
        // source one.
        transfer.findViewById(R.id.move_money_to_account_selector).performClick();
        dialogRowNamed("Cash");
        confirm(transfer);

        assertEquals(150.0, stored("Ann").balance.balance, 0.001);
        Reminder row = (Reminder) loans.adapter.getItems().get(rowOf(loans, "Ann"));
        assertEquals(150.0, row.paySum, 0.001);
    }

    @Test
    public void changeDate() {
        ReminderListFragment debts = add(0, "Bob", "300");
        clickRow(debts.itemsView, rowOf(debts, "Bob"));
        dialogRow(activity.getString(R.string.change_date));
        // The picked day must come back as loanAt, compared with midnight of that day as
        // GregorianCalendar builds it in the default time zone.
        pickDate(activity, 2030, Calendar.MARCH, 15);

        assertEquals(new GregorianCalendar(2030, Calendar.MARCH, 15).getTime(), stored("Bob").loanAt);
    }

    @Test
    public void deleteDebt() {
        ReminderListFragment debts = add(0, "Bob", "300");
        clickRow(debts.itemsView, rowOf(debts, "Bob"));
        dialogRow(activity.getString(R.string.delete));
        // Delete asks a second time, and only the yes row carries it out.
        dialogRow(activity.getString(R.string.yes_delete_it));

        // The account is archived rather than removed, so stored still finds it with Archived
        // status while the list no longer shows it.
        assertEquals(ActiveStatusEnum.Archived, stored("Bob").status);
        assertEquals(-1, rowOf(debts, "Bob"));
    }
}
