/*
 * Robolectric tests of the receipt page inside the expense dialog. setUp opens the dialog with
 * Cash and Groceries already picked. Lines are typed into the page's fields, and changed through
 * the popup menu a row click opens. The scan test sets a system property to a local
 * FnsReceiptServer's URL and registers a user with FnsRegisterHttpHelper. It then stores that
 * login in the wallet preferences and hands a scanner result to MainActivity.onActivityResult
 * through reflection. tearDown clears the property after every test.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.DialogAction;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.TextTriple;
import com.ixrivan.keepfinance.network.PresenterView;
import com.ixrivan.keepfinance.network2.FnsRegisterHttpHelper;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubs.servers.FnsReceiptServer;

import static com.ixrivan.keepfinance.ui.ScreenDriver.clickRow;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialog;
import static com.ixrivan.keepfinance.ui.ScreenDriver.idle;
import static com.ixrivan.keepfinance.ui.ScreenDriver.menu;
import static com.ixrivan.keepfinance.ui.ScreenDriver.row;
import static com.ixrivan.keepfinance.ui.ScreenDriver.type;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.balance;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.content;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.listed;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.pick;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.press;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The expense dialog's receipt page (ReceiptOperationViewController): lines typed in, edited and
 * deleted, and a scanned QR code that fills the lines from the receipt service.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPageTest {
    /**
     * The scan test sets this property to the local server's URL; tearDown clears it so that later
     * tests do not inherit it.
     */
    private static final String URL_PROPERTY = "keepfinance.fns.url";
    /**
     * Used both in the sign-up request and as the stored receipt login; the server's password
     * lookup is keyed by it.
     */
    private static final String PHONE = "+79161234567";
    private MainActivity activity;
    private WalletDataCache cache;
    /**
     * The open expense dialog and its laid-out decor view, shared by the tests and the helpers.
     */
    private Dialog expense;
    private View form;

    @Before
    public void setUp() {
        activity = OperationDialogs.launch();
        cache = WalletDataCache.getInstance(activity);
        menu(activity, R.id.action_add_outcome);
        expense = dialog();
        form = content(expense);
        pick(form, R.id.add_outcome_account_control_selector, "Cash");
        // Account and category are chosen up front, so each test only has to deal with the sum and
        // the receipt lines.
        pick(form, R.id.add_outcome_category_edit_selector, "Groceries");
    }

    @After
    public void tearDown() {
        // Runs even after a failed test.
        System.clearProperty(URL_PROPERTY);
    }

    @Test
    public void linesAreAddedEditedAndDeletedAndSavedWithTheExpense() {
        // The lines add up to this sum: 50 + 60 + 40 = 150.
        type(form, R.id.add_outcome_sum_edit, "150");
        addLine("Milk", "50");
        addLine("Bread", "60");
        addLine("Eggs", "40");
        assertEquals(3, lines().getAdapter().getItemCount());

        // Edit loads the first line, Milk, back into the fields; the add button then commits it as
        // 90.
        lineAction(0, R.id.action_context_menu_edit);
        type(form, R.id.receipt_operation_position_sum_edit, "90");
        form.findViewById(R.id.receipt_operation_add_to_receipt_layout).performClick();
        // Deletes the third line, Eggs. 90 + 60 = 150 still matches the sum, so the save goes
        // through.
        lineAction(2, R.id.action_context_menu_delete);
        assertEquals(2, lines().getAdapter().getItemCount());
        press(expense, DialogAction.POSITIVE);

        assertFalse(expense.isShowing());
        // 1000 − 150 = 850 on Cash.
        assertEquals(850, balance(cache, "Cash"), 1e-9);
        List<OperationTreeItem> listed = listed(activity);
        assertEquals(1, listed.size());
        assertTrue(listed.get(0).hasReceipt());
        // The receipt lines are stored on the first child operation, in the order they were
        // entered.
        ArrayList<ReceiptOperation> stored = listed.get(0).children.get(0).operation.receiptOperations;
        assertEquals(2, stored.size());
        assertEquals("Milk", stored.get(0).description);
        assertEquals(90, stored.get(0).sum, 1e-9);
        assertEquals("Bread", stored.get(1).description);
    }

    @Test
    public void linesThatDoNotMakeUpTheSumAreRefused() {
        type(form, R.id.add_outcome_sum_edit, "150");
        addLine("Milk", "50");
        // A single line of 50 does not make up the 150 sum.
        press(expense, DialogAction.POSITIVE);

        // The dialog stays open with the "receipt not completed" message, and Cash keeps 1000.
        assertTrue(expense.isShowing());
        assertTrue(shows(content(expense), activity.getString(R.string.receipt_not_completed)));
        assertEquals(1000, balance(cache, "Cash"), 1e-9);
    }

    @Test
    public void scanningIsRefusedWhileUnpaid() {
        // Drains the activities started so far, so that the later assertNull sees only what the
        // scan tap starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission requests of the first start
        }
        form.findViewById(R.id.receipt_operation_receipt_scan).performClick();
        idle();

        // A dialog explains that scanning needs a premium account, and no scanner activity is
        // started.
        assertTrue(shows(content(dialog()), activity.getString(R.string.qrcode_is_for_premium)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aScannedReceiptFillsTheLines() throws Exception {
        FnsReceiptServer server = new FnsReceiptServer(TestServices.resource("/services/fns-receipts.json"), 0).start();
        // The finally block stops the server even when an await or the registration fails.
        try {
            System.setProperty(URL_PROPERTY, server.getUrl());
            // The FNS login the QR code settings screen stores: the phone and the password sent by SMS.
            TextTriple user = new TextTriple();
            user.first = "Ivan";
            user.second = "ivan@example.com";
            user.third = PHONE;
            SignUp signUp = new SignUp();
            // Registration answers asynchronously; await polls until onRegistered has set the
            // flag.
            new FnsRegisterHttpHelper(signUp).register(user);
            TestServices.await(() -> signUp.registered);
            // Stores the phone and the password the server issued as the wallet's receipt login.
            cache.getWalletPreferences().receiptLogin = PHONE;
            cache.getWalletPreferences().receiptPassword = server.getPassword(PHONE);

            // The scanner's result, as zxing hands it back to the activity.
            Intent result = new Intent();
            result.putExtra("SCAN_RESULT", "t=20240301T1530&s=150.00&fn=9289000100123456&i=12345&fp=3456789012&n=1");
            // Uses zxing's request code and RESULT_OK, as the scanner's return would.
            deliver(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, result);
            // Receipt lines arrive asynchronously from the server; the test waits for both.
            TestServices.await(() -> lines().getAdapter().getItemCount() == 2);
        } finally {
            server.stop();
        }
        assertTrue(shows(row(lines(), 0).itemView, "Milk 1 l"));
        assertTrue(shows(row(lines(), 1).itemView, "Bread"));
        // No sum was typed, yet Cash falls to 1000 − 150 = 850, so the expense sum came from the
        // scanned receipt.
        press(expense, DialogAction.POSITIVE);

        assertFalse(expense.isShowing());
        assertEquals(850, balance(cache, "Cash"), 1e-9);
        assertEquals(2, listed(activity).get(0).children.get(0).operation.receiptOperations.size());
    }

    /**
     * Typing the name and sum, then tapping add, appends one line; idle lets the list update.
     */
    private void addLine(String name, String sum) {
        type(form, R.id.receipt_operation_name_edit, name);
        type(form, R.id.receipt_operation_position_sum_edit, sum);
        form.findViewById(R.id.receipt_operation_add_to_receipt_layout).performClick();
        idle();
    }

    private RecyclerView lines() {
        // The decor view is laid out again on every call, so that the adapter and its rows reflect
        // the latest change.
        return (RecyclerView) content(expense).findViewById(R.id.receipt_operation_receipt_list);
    }

    /** Taps the line and the action of the menu it opens. */
    private void lineAction(int position, int actionId) {
        // Clicking a line opens a popup menu.
        clickRow(lines(), position);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the menu item, as a tap on that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(actionId));
        idle();
    }

    /** Notes the sign-up answer. */
    private static class SignUp implements PresenterView {
        /**
         * Set only by onRegistered and polled by the scan test.
         */
        boolean registered;

        @Override public void onRegistered() { registered = true; }
        @Override public void onRestored() { }
        @Override public void onUserExists() { }
        @Override public void onUserNotFound() { }
        @Override public void onWrongRequest() { }
        @Override public void onServiceUnavailable() { }
        @Override public void onNoInternetConnection() { }
        @Override public void onError() { }
    }

    private void deliver(int requestCode, int resultCode, Intent data) throws Exception {
        // onActivityResult is not public, so it is looked up and made accessible before the call.
        Method onActivityResult = MainActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onActivityResult.setAccessible(true);
        onActivityResult.invoke(activity, requestCode, resultCode, data);
        // Runs the work the result posts to the main looper.
        idle();
    }
}
