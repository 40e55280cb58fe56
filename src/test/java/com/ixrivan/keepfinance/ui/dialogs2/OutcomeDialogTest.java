/*
 * Robolectric tests of the expense dialog as seen from the dashboard. Each test launches through
 * OperationDialogs.launch and opens the dialog from the "add outcome" menu action, the primary FAB
 * or a listed row's Edit. It fills the form with the OperationDialogs helpers, presses a dialog
 * button, then checks balances in WalletDataCache and the operations page's list. The figures show
 * seeded accounts Cash at 1000 and Bank card at 500, plus expenditures named Transport and Cafe.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static com.ixrivan.keepfinance.ui.ScreenDriver.clickRow;
import static com.ixrivan.keepfinance.ui.ScreenDriver.confirm;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialog;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialogRow;
import static com.ixrivan.keepfinance.ui.ScreenDriver.idle;
import static com.ixrivan.keepfinance.ui.ScreenDriver.menu;
import static com.ixrivan.keepfinance.ui.ScreenDriver.pickDate;
import static com.ixrivan.keepfinance.ui.ScreenDriver.row;
import static com.ixrivan.keepfinance.ui.ScreenDriver.type;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.account;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.balance;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.content;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.listed;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.operationsList;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.pick;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.press;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.rowOf;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.shownName;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.tapInRow;
import static com.ixrivan.keepfinance.ui.dialogs2.OperationDialogs.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The expense dialog (OutcomeEditPresenter with AddOutcomeView) as the dashboard opens it: its
 * "add outcome" action and primary FAB for a new expense, a listed row's "Edit" for a stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class OutcomeDialogTest {
    /**
     * The dashboard activity; each test opens its dialogs from this instance.
     */
    private MainActivity activity;
    /**
     * The WalletDataCache singleton; the tests read balances and the current wallet from it.
     */
    private WalletDataCache cache;

    @Before
    public void setUp() {
        // Retrofit is prepared inside launch before the activity starts.
        activity = OperationDialogs.launch();
        cache = WalletDataCache.getInstance(activity);
    }

    @Test
    public void aNewExpenseLowersTheAccountAndIsListedWithItsDetails() {
        // The label is saved and added to the cache before the dialog opens, so that the label
        // list the dialog shows can offer Trip.
        Label trip = new Label(cache.getWallet());
        trip.name = "Trip";
        cache.getDataManager().labelManager.saveLabel(trip);
        cache.addLabel(trip);
        Calendar yesterday = Calendar.getInstance();
        // Yesterday, so the test can tell a picked date from the default one. The comparison later
        // uses DAY_OF_YEAR from this same Calendar.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        menu(activity, R.id.action_add_outcome);
        Dialog dialog = dialog();
        // The form is the dialog's decor view, so findViewById reaches every control of the
        // dialog.
        View form = content(dialog);
        type(form, R.id.add_outcome_sum_edit, "120");
        pick(form, R.id.add_outcome_account_control_selector, "Cash");
        pick(form, R.id.add_outcome_category_edit_selector, "Transport");
        // Opens a dialog that lists labels. tapInRow switches on the Trip row, and confirm closes
        // that list again.
        form.findViewById(R.id.image_button_layout).performClick();
        tapInRow("Trip", R.id.label_item_switch_panel);
        confirm();
        type(form, R.id.operation_description_edit, "Taxi home");
        // Tapping the date label opens the picker that pickDate fills.
        form.findViewById(R.id.add_outcome_date_time_control).findViewById(R.id.base_select_datetime_date_lbl).performClick();
        pickDate(activity, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        // The positive button saves the expense and closes the dialog.
        press(dialog, DialogAction.POSITIVE);

        assertFalse(dialog.isShowing());
        // 1000 − 120 = 880 on Cash, while Bank card keeps its 500.
        assertEquals(880, balance(cache, "Cash"), 1e-9);
        assertEquals(500, balance(cache, "Bank card"), 1e-9);
        List<OperationTreeItem> listed = listed(activity);
        // Date headers and the footer are filtered out, so only the single saved operation
        // remains.
        assertEquals(1, listed.size());
        OperationTreeItem expense = listed.get(0);
        assertEquals("Taxi home", expense.operation.description);
        // Expenses are stored with a negative sum.
        assertEquals(-120, expense.operation.sum, 1e-9);
        // The account is the operation's own child; the expenditure sits on the first child item.
        assertEquals("Cash", ((Account) expense.operation.child).name);
        assertEquals("Transport", ((Expenditure) expense.children.get(0).operation.child).name);
        assertEquals(1, expense.operation.labels.size());
        assertEquals("Trip", expense.operation.labels.get(0).name);
        Calendar stored = Calendar.getInstance();
        stored.setTime(expense.date);
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
        // The list row itself must display the comment, not just the stored operation hold it.
        assertTrue(shows(row(operationsList(activity), rowOf(activity, "Taxi home")).itemView, "Taxi home"));
    }

    @Test
    public void anExpenseInAnotherCurrencyTakesTheConvertedSumFromTheAccount() {
        menu(activity, R.id.action_add_outcome);
        Dialog dialog = dialog();
        View form = content(dialog);
        type(form, R.id.add_outcome_sum_edit, "20");
        pick(form, R.id.add_outcome_account_control_selector, "Cash");
        pick(form, R.id.add_outcome_category_edit_selector, "Cafe");
        // The currency control opens a list of currencies; the euro row is picked and confirm
        // closes the list.
        form.findViewById(R.id.add_outcome_currency_edit).findViewById(R.id.base_currency_selector_control).performClick();
        dialogRow(activity.getString(R.string.euro));
        confirm();
        // Finds the euro among all known currencies; the last match wins.
        Currency euro = null;
        for (Currency c : cache.getDataManager().currencyManager.getCurrencies()) {
            if ("EUR".equals(c.currencyCode)) euro = c;
        }
        // The rate for converting euros into Cash's own currency.
        double rate = CurrencyManager.getRate(euro, account(cache, "Cash").currency);
        // The rate must differ from 1 by more than 0.01, otherwise the converted and raw sums
        // could not be told apart.
        assertNotEquals(1, rate, 0.01);
        EditText converted = (EditText) form.findViewById(R.id.add_outcome_rate_control).findViewById(R.id.converted_sum_edit);
        // The dialog shows the converted sum, 20 × rate.
        assertEquals(20 * rate, Double.parseDouble(converted.getText().toString()), 0.001);
        press(dialog, DialogAction.POSITIVE);

        assertFalse(dialog.isShowing());
        // Cash loses the converted sum, not 20. For example, a rate of 0.5 would leave 1000 − 10 =
        // 990.
        assertEquals(1000 - 20 * rate, balance(cache, "Cash"), 0.001);
    }

    @Test
    public void editingTheListedExpenseReplacesIt() {
        // Saves a first expense of 45: 1000 − 45 = 955.
        addExpense("45", "Coffee");
        assertEquals(955, balance(cache, "Cash"), 1e-9);

        // Clicking a listed row opens a menu dialog, where Edit is then picked.
        clickRow(operationsList(activity), rowOf(activity, "Coffee"));
        dialogRow(activity.getString(R.string.edit));
        Dialog dialog = dialog();
        View form = content(dialog);
        // The form is loaded with the stored expense's category.
        assertEquals("Cafe", shownName(form, R.id.add_outcome_category_edit_selector));
        type(form, R.id.add_outcome_sum_edit, "60");
        type(form, R.id.operation_description_edit, "Coffee and cake");
        press(dialog, DialogAction.POSITIVE);

        // The edit replaces the old sum rather than adding to it: 1000 − 60 = 940, not 955 − 60 =
        // 895.
        assertEquals(940, balance(cache, "Cash"), 1e-9);
        List<OperationTreeItem> listed = listed(activity);
        // The edited operation replaces the old one, so still only one is listed.
        assertEquals(1, listed.size());
        assertEquals("Coffee and cake", listed.get(0).operation.description);
        assertEquals(-60, listed.get(0).operation.sum, 1e-9);
    }

    @Test
    public void moreSavesTheExpenseAndResetsTheFormForTheNextOne() {
        menu(activity, R.id.action_add_outcome);
        Dialog dialog = dialog();
        View form = content(dialog);
        type(form, R.id.add_outcome_sum_edit, "30");
        pick(form, R.id.add_outcome_account_control_selector, "Bank card");
        pick(form, R.id.add_outcome_category_edit_selector, "Cafe");
        type(form, R.id.operation_description_edit, "Tea");
        // The neutral button saves and keeps the dialog open for another expense.
        press(dialog, DialogAction.NEUTRAL);

        // 500 − 30 = 470 on Bank card.
        assertEquals(470, balance(cache, "Bank card"), 1e-9);
        assertTrue(dialog.isShowing());
        // The comment field is cleared for the next expense.
        assertEquals("", ((EditText) form.findViewById(R.id.operation_description_edit)).getText().toString());
        // The next expense keeps the account and the expenditure of the one saved.
        assertEquals("Bank card", shownName(form, R.id.add_outcome_account_control_selector));
        assertEquals("Cafe", shownName(form, R.id.add_outcome_category_edit_selector));
        type(form, R.id.add_outcome_sum_edit, "20");
        // The second expense uses the kept account and expenditure, so only the sum is typed: 470
        // − 20 = 450.
        press(dialog, DialogAction.POSITIVE);

        assertEquals(450, balance(cache, "Bank card"), 1e-9);
        assertEquals(2, listed(activity).size());
    }

    @Test
    public void anEmptySumIsRefusedAndNothingIsSaved() {
        menu(activity, R.id.action_add_outcome);
        Dialog dialog = dialog();
        View form = content(dialog);
        pick(form, R.id.add_outcome_account_control_selector, "Cash");
        pick(form, R.id.add_outcome_category_edit_selector, "Transport");
        // The sum field is emptied after both pickers are set, so the sum is the only missing
        // input.
        type(form, R.id.add_outcome_sum_edit, "");
        press(dialog, DialogAction.POSITIVE);

        // The dialog stays open and shows the "enter outcome sum" message, while Cash and the list
        // are unchanged.
        assertTrue(dialog.isShowing());
        assertTrue(shows(content(dialog), activity.getString(R.string.enter_outcome_sum)));
        assertEquals(1000, balance(cache, "Cash"), 1e-9);
        assertEquals(0, listed(activity).size());
    }

    /** Adds an expense from the dashboard's primary FAB (a new expense by default). */
    private void addExpense(String sum, String comment) {
        // The primary FAB opens a new expense dialog; idle lets that dialog appear before dialog()
        // fetches it.
        activity.findViewById(R.id.dashboard_fab_normal).performClick();
        idle();
        Dialog dialog = dialog();
        View form = content(dialog);
        type(form, R.id.add_outcome_sum_edit, sum);
        pick(form, R.id.add_outcome_account_control_selector, "Cash");
        pick(form, R.id.add_outcome_category_edit_selector, "Cafe");
        type(form, R.id.operation_description_edit, comment);
        press(dialog, DialogAction.POSITIVE);
        // A closed dialog means the expense was accepted and saved.
        assertFalse(dialog.isShowing());
    }
}
