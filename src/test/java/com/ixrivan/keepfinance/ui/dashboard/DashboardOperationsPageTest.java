/*
 * Drives the dashboard's operations page under Robolectric. Each test resets the process-wide
 * dashboard state, builds a ReportWallet and launches the activity. It then taps an operation row,
 * picks an action from the dialog that follows, and checks account balances and today's operations
 * as read back through the wallet's cache. act matches rows against the page adapter's items, so
 * an adapter index is also the RecyclerView position that gets clicked. Data stored directly, as
 * in the receipt test, must be saved and the caches cleared before launch, so the page is built
 * from it.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.appsettings.SettingsScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;

import static com.ixrivan.keepfinance.ui.ScreenDriver.clickRow;
import static com.ixrivan.keepfinance.ui.ScreenDriver.confirm;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialog;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialogRow;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialogRowNamed;
import static com.ixrivan.keepfinance.ui.ScreenDriver.row;
import static com.ixrivan.keepfinance.ui.ScreenDriver.shown;
import static com.ixrivan.keepfinance.ui.dashboard.DashboardInfoPageTest.shows;
import static com.ixrivan.keepfinance.ui.dashboard.DashboardScreens.inDialog;
import static com.ixrivan.keepfinance.ui.dashboard.DashboardScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The dashboard's operations page: the actions offered on a tapped operation of ReportWallet
 * (among them "bus", 70 from the card on transport).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardOperationsPageTest {
    /**
     * Fixture wallet, built anew in setUp, so every test starts from the same accounts, categories
     * and operations.
     */
    private ReportWallet w;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Static flags and the SMS controller singleton keep their values across tests in one JVM,
        // so they are reset before the wallet is built.
        DashboardScreens.freshProcess();
        w = new ReportWallet();
    }

    /**
     * The page helpers below find fragments through the screen that shown returns for this
     * activity, so launch must run before any of them.
     */
    private void launch() {
        activity = w.launch();
        shown(activity, SettingsScreen.class);
    }

    /**
     * page throws an AssertionError when the dashboard pager holds no child fragment of this type.
     */
    private DashboardOperationsFragment operationsPage() {
        return page(activity, DashboardOperationsFragment.class);
    }

    /** Taps the operation with that description and picks the action. */
    private void act(String description, int action) {
        act(description, null, action);
    }

    /** Taps the operation with that description (or, for null, the first of that kind) and picks the action. */
    private void act(String description, OperationKind kind, int action) {
        DashboardOperationsFragment page = operationsPage();
        RecyclerView list = page.recyclerView;
        ArrayList<OperationTreeItem> items = page.operationsAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            OperationTreeItem item = items.get(i);
            // Rows flagged isFake, or rows with no operation, never match. With a null description
            // the first row whose kind equals kind wins, e.g. act(null, AddNewIncome, repeat)
            // takes the first income in list order.
            if (!item.isFake && item.operation != null
                    && (description != null ? description.equals(item.operation.description) : item.operation.operationKind == kind)) {
                // The action is picked by its label resolved through the activity, so the match
                // follows the strings the app shows.
                clickRow(list, i);
                dialogRow(activity.getString(action));
                return;
            }
        }
        // No match, including an empty list, fails the test instead of leaving it to assert on an
        // unchanged screen.
        throw new AssertionError("No operation " + description);
    }

    /**
     * getShownDialogs lists every dialog shown so far in the test, so dismissed ones are filtered
     * out with isShowing.
     */
    private static int showingDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) n++;
        return n;
    }

    /**
     * Reads the balance from the cache's current copy of the account rather than the fixture's
     * field, so it reflects operations saved since launch.
     */
    private double balance(Account account) {
        return w.cache.getActualAccount(account).balance.balance;
    }

    /**
     * Counts today's operations with that description, skipping cancelled ones, so a cancelled
     * outcome counts as 0.
     */
    private int outcomesOf(String description) {
        int count = 0;
        for (OperationTreeItem item : w.cache.getOperationsReport(true).todayItems) {
            if (!item.operation.isCancelled && description.equals(item.operation.description)) count++;
        }
        return count;
    }

    @Test
    public void repeatSavesTheSameOutcomeAgain() {
        launch();
        double before = balance(w.card);
        act("bus", R.string.repeat);
        // After picking repeat, exactly one dialog is showing: the prefilled outcome form.
        assertEquals(1, showingDialogs());
        Dialog d = dialog();
        assertEquals("70", ((TextView) inDialog(d, R.id.add_outcome_sum_edit)).getText().toString());
        confirm(d);

        // Repeat adds a second outcome rather than changing the first: the card drops by another
        // 70, and "bus" is counted twice.
        assertEquals(before - 70, balance(w.card), 0.001);
        assertEquals(2, outcomesOf("bus"));
    }

    @Test
    public void editReplacesTheOutcome() {
        launch();
        double before = balance(w.card);
        act("bus", R.string.edit);
        assertEquals(1, showingDialogs());
        Dialog d = dialog();
        ((EditText) inDialog(d, R.id.add_outcome_sum_edit)).setText("90");
        confirm(d);

        // Editing 70 to 90 replaces the outcome, so the card moves only by the difference: before
        // − (90 − 70) = before − 20. One "bus" remains.
        assertEquals(before - 20, balance(w.card), 0.001);
        assertEquals(1, outcomesOf("bus"));
    }

    @Test
    public void cancelAsksFirstThenReturnsTheMoney() {
        launch();
        double before = balance(w.card);
        act("bus", R.string.to_cancel);
        // Picking cancel only asks for confirmation; the balance stays unchanged until the
        // confirming row is picked.
        assertEquals(before, balance(w.card), 0.001);

        dialogRow(activity.getString(R.string.yes_cancel_this_operation));
        // Confirming returns the 70 to the card, and the cancelled outcome no longer counts.
        assertEquals(before + 70, balance(w.card), 0.001);
        assertEquals(0, outcomesOf("bus"));
    }

    @Test
    public void anIncomeIsRepeated() {
        launch();
        double before = balance(w.cash);
        // The income is found by kind. Its repeat form shows 500, and cash is chosen as the
        // account before confirming, so cash rises by 500.
        act(null, OperationKind.AddNewIncome, R.string.repeat);
        Dialog d = dialog();
        assertEquals("500", ((TextView) inDialog(d, R.id.add_profit_sum_edit)).getText().toString());
        inDialog(d, R.id.add_profit_account_control_selector).performClick();
        dialogRowNamed(w.cash.name);
        confirm(d);

        assertEquals(before + 500, balance(w.cash), 0.001);
    }

    @Test
    public void aTransferIsCancelled() {
        launch();
        double cash = balance(w.cash);
        double card = balance(w.card);
        // Cancelling the TransitionFrom operation moves 100 back, as asserted below: cash gains
        // 100 and the card loses 100.
        act(null, OperationKind.TransitionFrom, R.string.to_cancel);
        dialogRow(activity.getString(R.string.yes_cancel_this_operation));

        assertEquals(cash + 100, balance(w.cash), 0.001);
        assertEquals(card - 100, balance(w.card), 0.001);
    }

    @Test
    public void receiptOfAnOutcomeIsShown() {
        // The outcome is saved through the operation service before launch, with two receipt lines
        // of 30 + 15 that add up to its sum of 45.
        Outcome outcome = new Outcome(w.wallet);
        outcome.account = w.cash;
        outcome.expenditure = w.food;
        outcome.sum = 45;
        outcome.resultMoneyFromAccount = 45;
        outcome.calcResultMoneyToExpenditure();
        outcome.operationDate = new Date();
        outcome.description = "market";
        outcome.labels = new ArrayList<>();
        outcome.receiptOperations = new ArrayList<>();
        outcome.receiptOperations.add(line("Apples", 30));
        outcome.receiptOperations.add(line("Bread", 15));
        w.session.operationService.addOutcome(outcome, w.cache.getUserAccount());
        // Clears the caches so the page launched next reads the outcome just saved.
        w.cache.clearAllCaches();
        launch();

        act("market", R.string.view_receipt);
        Dialog d = dialog();
        assertTrue(d.isShowing());
        RecyclerView lines = (RecyclerView) inDialog(d, R.id.receipt_operation_receipt_list);
        // Two lines are listed. Their order isn't asserted, so each name is accepted in either
        // row.
        assertEquals(2, lines.getAdapter().getItemCount());
        assertTrue(shows(row(lines, 0).itemView, "Apples") || shows(row(lines, 1).itemView, "Apples"));
        assertTrue(shows(row(lines, 0).itemView, "Bread") || shows(row(lines, 1).itemView, "Bread"));
    }

    /**
     * Builds a receipt line booked to food in the wallet's currency.
     */
    private ReceiptOperation line(String description, double sum) {
        ReceiptOperation line = new ReceiptOperation();
        line.description = description;
        line.sum = sum;
        line.expenditure = w.food;
        line.currency = w.wallet.walletSettings.currency;
        return line;
    }
}
