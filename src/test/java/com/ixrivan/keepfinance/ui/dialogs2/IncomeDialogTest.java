/*
 * Drives the income dialog under Robolectric, opened from the main menu either as a plain income
 * or as deposit interest. Balances are read by account name through the shared WalletDataCache. In
 * the launched data Cash holds 1000 and Bank card 500, as the unchanged balances asserted below
 * show. Deposit tests first add a 10000 deposit with its interest profit. Interest stays on the
 * deposit unless capitalization is switched off. Then per-account rows appear, and their sums must
 * add up to the whole interest before OK saves and closes.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ixrivan.keepfinance.ui.ScreenDriver.dialog;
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
import static org.junit.Assert.assertTrue;

/**
 * The income dialog (IncomeOperationController) as the dashboard's actions open it: a profit's
 * income with IncomeEditor, deposit interest with the deposit page (capitalized or distributed).
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeDialogTest {
    private MainActivity activity;
    private WalletDataCache cache;

    @Before
    public void setUp() {
        activity = OperationDialogs.launch();
        cache = WalletDataCache.getInstance(activity);
    }

    @Test
    public void anIncomeRaisesTheAccountAndIsListed() {
        menu(activity, R.id.action_add_income);
        Dialog dialog = dialog();
        View form = content(dialog);
        // The category starts set to the my-incomes profit, so only the sum, account and
        // description are filled in.
        assertEquals(activity.getString(R.string.my_incomes), OperationDialogs.shownName(form, R.id.add_profit_category_edit_selector));
        type(form, R.id.add_profit_sum_edit, "2500");
        pick(form, R.id.add_profit_account_control_selector, "Bank card");
        type(form, R.id.operation_description_edit, "Salary");
        press(dialog, DialogAction.POSITIVE);

        assertFalse(dialog.isShowing());
        // 500 + 2500 = 3000 on the card, and cash stays at 1000.
        assertEquals(3000, balance(cache, "Bank card"), 1e-9);
        assertEquals(1000, balance(cache, "Cash"), 1e-9);
        List<OperationTreeItem> listed = listed(activity);
        // The new income is the only operation listed, and its child is the my-incomes profit.
        assertEquals(1, listed.size());
        assertEquals("Salary", listed.get(0).operation.description);
        assertEquals(activity.getString(R.string.my_incomes), ((Profit) listed.get(0).operation.child).name);
    }

    @Test
    public void capitalizedDepositInterestStaysOnTheDeposit() {
        addDeposit();
        menu(activity, R.id.action_accrual_deposit);
        Dialog dialog = dialog();
        View form = content(dialog);
        // The deposit's interest profit is picked under the deposit's name.
        pick(form, R.id.add_profit_category_edit_selector, "Deposit");
        type(form, R.id.add_profit_sum_edit, "150");
        press(dialog, DialogAction.POSITIVE);

        assertFalse(dialog.isShowing());
        // Capitalized interest goes onto the deposit: 10000 + 150 = 10150. The other accounts are
        // untouched.
        assertEquals(10150, balance(cache, "Deposit"), 1e-9);
        assertEquals(1000, balance(cache, "Cash"), 1e-9);
        assertEquals(500, balance(cache, "Bank card"), 1e-9);
    }

    @Test
    public void moreOnDepositInterestClearsTheFormAndTheNextOkSavesToo() {
        addDeposit();
        menu(activity, R.id.action_accrual_deposit);
        Dialog dialog = dialog();
        View form = content(dialog);
        pick(form, R.id.add_profit_category_edit_selector, "Deposit");
        type(form, R.id.add_profit_sum_edit, "133.33");
        // The neutral button saves the 133.33 at once and keeps the dialog open with an empty sum
        // for the next entry.
        press(dialog, DialogAction.NEUTRAL);

        assertEquals(10133.33, balance(cache, "Deposit"), 1e-9);
        assertTrue(dialog.isShowing());
        assertEquals("", ((EditText) form.findViewById(R.id.add_profit_sum_edit)).getText().toString());
        type(form, R.id.add_profit_sum_edit, "140");
        press(dialog, DialogAction.POSITIVE);

        assertFalse(dialog.isShowing());
        // The second accrual adds onto the first: 10133.33 + 140 = 10273.33.
        assertEquals(10273.33, balance(cache, "Deposit"), 1e-9);
    }

    @Test
    public void distributedDepositInterestMustBeSharedOutWhole() {
        addDeposit();
        menu(activity, R.id.action_accrual_deposit);
        Dialog dialog = dialog();
        View form = content(dialog);
        pick(form, R.id.add_profit_category_edit_selector, "Deposit");
        type(form, R.id.add_profit_sum_edit, "150");
        // Off: the interest goes to the accounts typed in below instead of this deposit.
        form.findViewById(R.id.add_deposit_income_is_capitalization).performClick();
        RecyclerView accounts = (RecyclerView) form.findViewById(R.id.add_profit_account_rv);
        // Only 100 of the 150 is shared out, so OK shows not_all_income_distributed, keeps the
        // dialog open and saves nothing.
        typeInRow(accounts, "Cash", "100");
        press(dialog, DialogAction.POSITIVE);

        assertTrue(dialog.isShowing());
        assertTrue(shows(content(dialog), activity.getString(R.string.not_all_income_distributed)));
        assertEquals(1000, balance(cache, "Cash"), 1e-9);

        // With 50 more on Bank card the full 150 is shared: Cash 1100, Bank card 550, and the
        // deposit stays at 10000.
        typeInRow(accounts, "Bank card", "50");
        press(dialog, DialogAction.POSITIVE);

        assertFalse(dialog.isShowing());
        assertEquals(1100, balance(cache, "Cash"), 1e-9);
        assertEquals(550, balance(cache, "Bank card"), 1e-9);
        assertEquals(10000, balance(cache, "Deposit"), 1e-9);
    }

    /** A deposit of 10000 as the deposit editor stores it: the account and its interest profit. */
    private void addDeposit() {
        Account deposit = new Account(cache.getWallet());
        deposit.kind = AccountKindEnum.Deposit;
        deposit.name = "Deposit";
        deposit.balance.balance = 10000;
        cache.getDataManager().accountManager.saveAccount(deposit);
        cache.getDataManager().profitManager.saveDepositProfit(deposit, null, cache.getProfits());
        // Clears the caches so the dialog opened next lists the new deposit and its profit.
        cache.clearAllCaches();
    }

    /**
     * Finds the row that shows the account name and types the sum into its field. It fails when no
     * row shows the name.
     */
    private static void typeInRow(RecyclerView accounts, String account, String sum) {
        for (int i = 0; i < accounts.getAdapter().getItemCount(); i++) {
            View row = row(accounts, i).itemView;
            if (shows(row, account)) {
                ((EditText) row.findViewById(R.id.income_sum_account_item_balance_edit)).setText(sum);
                return;
            }
        }
        throw new AssertionError("No account row " + account);
    }
}
