/*
 * Tests the actions of the Cash account inside the first balance card of the balances screen, over
 * the operations ReportWallet seeds. open() launches, shows the balances screen and taps Cash, so
 * every test starts with the account's action dialog open. Each test picks an action by its label,
 * answers the date dialog, and reads amounts from the statistics list, the transactions report
 * dialog or the balance-on-date dialog.
 */
package com.ixrivan.keepfinance.ui.balance;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.ui.alloperations.AllOperationsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/**
 * Balances: a tap on the Cash row inside the "I have" balance opens the account's actions. Cash
 * this period: income 500, spending 30 and 20, 100 moved to the card.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRowActionsTest {
    private ReportWallet w;
    private BalanceListFragment screen;

    @Before
    public void open() {
        w = new ReportWallet();
        w.launch();
        screen = (BalanceListFragment) w.open(R.id.main_nav_state);
        tapCash();
    }

    /**
     * Scans the accounts listed in row 0, the first balance card, and taps the panel of each child
     * whose name equals Cash's. With no match nothing opens, and the dialog lookups that follow
     * fail.
     */
    private void tapCash() {
        RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.base_list_fragment_items_view);
        ViewGroup accounts = (ViewGroup) ScreenDriver.row(list, 0).itemView.findViewById(R.id.custom_balance_item_accounts_list);
        for (int i = 0; i < accounts.getChildCount(); i++) {
            View account = accounts.getChildAt(i);
            if (w.text(account, R.id.base_list_fragment_account_item_name_txt).equals(w.cash.name)) {
                account.findViewById(R.id.base_icon_balance_item_panel).performClick();
            }
        }
    }

    /** Picks the action, then accepts the date range dialog's preset: this period to now. */
    private void actionForThisPeriod(String action) {
        ScreenDriver.dialogRow(action);
        ((MaterialDialog) ScreenDriver.dialog()).getCustomView().findViewById(R.id.summary_date_range_accept_period_btn).performClick();
        // Lets pending UI work run so that the screen or report the action starts is present
        // before the checks.
        ScreenDriver.idle();
    }

    @Test
    public void statisticsListTheAccountsOperationsOfThePeriod() throws Exception {
        actionForThisPeriod("Statistics");
        AllOperationsFragment statistics = (AllOperationsFragment) w.shown();
        // The statistics load in the background. When the fragment's field named progressDialog
        // returns to null, the load is taken as done.
        w.await(() -> ScreenDriver.field(statistics, "progressDialog") == null);
        // The filter line must give the account filter with 1 and keep all profits, outcomes and
        // labels, so only the account narrows the list.
        assertEquals(w.activity.getString(R.string.filter) + ": " + w.activity.getString(R.string.accounts) + " 1, "
                        + w.activity.getString(R.string.all_profits) + ", " + w.activity.getString(R.string.all_outcomes) + ", "
                        + w.activity.getString(R.string.all_labels),
                w.text(statistics.getView(), R.id.operations_filter_info));
        RecyclerView list = (RecyclerView) statistics.getView().findViewById(R.id.dashboard_operations_op_view);
        StringBuilder amounts = new StringBuilder();
        // Rows with empty amount text are skipped, so only rows carrying an amount are collected,
        // in display order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String amount = w.text(ScreenDriver.row(list, i).itemView, R.id.operation_item_layout_balance_txt);
            if (!amount.isEmpty()) amounts.append(amount).append(';');
        }
        // Four Cash operations of the period: the 100 moved to the card, the 500 income, and the
        // 20 and 30 spendings.
        assertEquals("100 $;500 $;-20 $;-30 $;", amounts.toString());
    }

    @Test
    public void transactionsTotalTheAccountsMoneyInAndOut() throws Exception {
        actionForThisPeriod("Transactions");
        // The report fills its dialog after the dialog opens, so the test waits for the custom
        // view and one of its value fields before reading.
        w.await(() -> ((MaterialDialog) ScreenDriver.dialog()).getCustomView() != null
                && ((MaterialDialog) ScreenDriver.dialog()).getCustomView().findViewById(R.id.account_saldo_report_account_income_value) != null);
        View report = ((MaterialDialog) ScreenDriver.dialog()).getCustomView();
        // Worked numbers: outcome only is 50 = 30 + 20, transfer from is the 100 moved to the
        // card, and total outcome is 150 = 50 + 100. Income is 500 with nothing transferred in
        // (0).
        assertEquals("500 $", w.text(report, R.id.account_saldo_report_account_income_only_value));
        assertEquals("0 $", w.text(report, R.id.account_saldo_report_account_transfer_to_value));
        assertEquals("50 $", w.text(report, R.id.account_saldo_report_account_outcome_only_value));
        assertEquals("100 $", w.text(report, R.id.account_saldo_report_account_transfer_from_value));
        assertEquals("150 $", w.text(report, R.id.account_saldo_report_account_outcome_value));
    }

    /**
     * Balances are dated when they are recorded: the account, made today, held nothing yesterday
     * and holds its current 1,310 today.
     */
    @Test
    public void balanceOnDateShowsWhatTheAccountHeldThen() {
        assertEquals("0 $", balanceOn(ReportWallet.daysAgo(1)));
        // The first lookup dismissed its dialog, so Cash is tapped again to bring back the action
        // dialog for the second date.
        tapCash();
        assertEquals("1,310 $", balanceOn(new Date()));
    }

    /**
     * Chooses the action, sets the date in the picker and reads the balance dialog that follows.
     * The decor view is laid out first so that the account row's views can be read, and the row
     * must be Cash. The dialog is dismissed before returning so that the next action starts from
     * the balances screen.
     */
    private String balanceOn(Date date) {
        ScreenDriver.dialogRow("Balance on date");
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        ScreenDriver.pickDate(w.activity, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        MaterialDialog shown = (MaterialDialog) ScreenDriver.dialog();
        View decor = shown.getWindow().getDecorView();
        ScreenDriver.layOut(decor);
        assertEquals(w.cash.name, w.text(decor, R.id.base_list_fragment_account_item_name_txt));
        String balance = w.text(decor, R.id.base_list_fragment_account_item_balance_txt);
        shown.dismiss();
        return balance;
    }
}
