/*
 * Checks the find-last pickers of the All operations screen. setUp launches the app, opens the
 * screen, waits for its list and opens the find-last dialog from the menu, so each test starts
 * with that dialog showing. A test then presses one of the dialog's buttons and picks a row by
 * name in the picker that opens. It waits for the list to be rebuilt and reads the picked name
 * from the filter info text.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;

/**
 * All operations > find last: the account, expenditure and profit pickers, each opened from the
 * find-last dialog's button, pick the entry whose last operations are then listed.
 */
@RunWith(RobolectricTestRunner.class)
public class FindLastPickersTest {
    private MainActivity activity;
    private AllOperationsFragment operations;

    @Before
    public void setUp() {
        activity = launchReady();
        drawer(activity, R.id.main_nav_all_operations);
        operations = shown(activity, AllOperationsFragment.class);
        awaitBuilt();
        menu(activity, R.id.action_find_last);
    }

    /**
     * Looked up from the application on each call rather than kept in a field.
     */
    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Waits until the screen's operations list is built (its progress dialog gone). */
    private void awaitBuilt() {
        try {
            TestServices.await(() -> field(operations, "progressDialog") == null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void findLast(int button) {
        ((MaterialDialog) dialog()).getCustomView().findViewById(button).performClick();
        idle();
    }

    private String shownEntry() {
        return ((TextView) operations.getView().findViewById(R.id.operations_filter_info)).getText().toString();
    }

    private void assertPicked(String name) {
        awaitBuilt();
        assertEquals(name, shownEntry());
    }

    @Test
    public void accountPicker() {
        // The transfer button opens the account picker; choosing a row also closes it.
        findLast(R.id.find_last_op_transfer);
        MaterialDialog picker = (MaterialDialog) dialog();
        dialogRowNamed("Cash");

        assertFalse(picker.isShowing());
        assertPicked("Cash");
    }

    @Test
    public void expenditurePicker() {
        String name = data().getActiveExpenditures().get(1).name;
        findLast(R.id.find_last_op_outcome);
        dialogRowNamed(name);

        assertPicked(name);
    }

    @Test
    public void profitPicker() {
        String name = data().getActiveWalletProfits().get(0).name;
        findLast(R.id.find_last_op_income);
        dialogRowNamed(name);

        assertPicked(name);
    }

    @Test
    public void anIncomeSplitBetweenTwoAccountsIsListedOnceForItsProfit() {
        Income income = new Income(data().getWallet());
        income.profit = data().getActiveWalletProfits().get(0);
        income.sum = 50;
        // The 50 is split 25 and 25 over the first two accounts loaded for the wallet.
        income.distributeToAccounts = true;
        income.accountDistributions = new ArrayList<>();
        for (Account account : data().getDataManager().accountManager.loadAccounts(data().getWallet()).subList(0, 2)) {
            CurrencyAccountRate rate = new CurrencyAccountRate();
            rate.account = account;
            rate.sum = 25;
            income.accountDistributions.add(rate);
        }
        data().getDataManager().operationService.addIncome(income, data().getUserAccount());
        findLast(R.id.find_last_op_income);
        dialogRowNamed(income.profit.name);

        assertPicked(income.profit.name);
        // The split income counts once in the pending report's todayItems, not once per account.
        assertEquals(1, data().getPendingReport().todayItems.size());
    }

    @Test
    public void closingThePickerPicksNothing() {
        // The filter info from before the picker opens is kept for comparison after the picker is
        // dismissed.
        String before = shownEntry();
        findLast(R.id.find_last_op_outcome);
        // Dismissing with the negative button picks nothing, so the filter info keeps its earlier
        // text.
        dialogButton(com.afollestad.materialdialogs.DialogAction.NEGATIVE);

        assertEquals(before, shownEntry());
        assertFalse(((MaterialDialog) dialog()).isShowing());
    }
}
