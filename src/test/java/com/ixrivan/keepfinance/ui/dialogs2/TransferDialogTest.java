/*
 * Robolectric tests open the transfer dialog from three dashboard menu actions: between accounts,
 * credit payment and to another wallet. Each test fills the form through the OperationDialogs
 * helpers and presses the positive button. It then checks either that the dialog closed and the
 * stored balances moved by the sum, or that it stayed open showing a message with nothing stored.
 * The launched wallet starts with Cash at 1000 and Bank card at 500, which the balance arithmetic
 * relies on.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Dialog;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Wallet;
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
 * The transfer dialog (TransferController with MoveMoneyView) in the modes the dashboard's
 * actions open: between accounts, credit pay and to another wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferDialogTest {
    private MainActivity activity;
    private WalletDataCache cache;

    @Before
    public void setUp() {
        activity = OperationDialogs.launch();
        // The same cache instance the dialog writes through, so balances read here reflect the
        // transfer.
        cache = WalletDataCache.getInstance(activity);
    }

    @Test
    public void moneyMovesBetweenAccountsAndTheTransferIsListed() {
        menu(activity, R.id.action_move_money);
        Dialog dialog = dialog();
        View form = content(dialog);
        pick(form, R.id.move_money_from_account_selector, "Cash");
        pick(form, R.id.move_money_to_account_selector, "Bank card");
        type(form, R.id.move_money_from_sum_edit, "200");
        type(form, R.id.operation_description_edit, "To the card");
        press(dialog, DialogAction.POSITIVE);

        assertFalse(dialog.isShowing());
        // 1000 - 200 = 800 on Cash and 500 + 200 = 700 on the card.
        assertEquals(800, balance(cache, "Cash"), 1e-9);
        assertEquals(700, balance(cache, "Bank card"), 1e-9);
        List<OperationTreeItem> listed = listed(activity);
        // A transfer shows up as one listed operation carrying the typed description.
        assertEquals(1, listed.size());
        assertEquals("To the card", listed.get(0).operation.description);
    }

    @Test
    public void aTransferWithoutSumIsRefused() {
        menu(activity, R.id.action_move_money);
        Dialog dialog = dialog();
        View form = content(dialog);
        pick(form, R.id.move_money_from_account_selector, "Cash");
        pick(form, R.id.move_money_to_account_selector, "Bank card");
        // The sum field is left empty before pressing.
        press(dialog, DialogAction.POSITIVE);

        assertTrue(dialog.isShowing());
        assertTrue(shows(content(dialog), activity.getString(R.string.enter_sum)));
        // Nothing is moved when the sum is refused.
        assertEquals(1000, balance(cache, "Cash"), 1e-9);
    }

    @Test
    public void aCreditPaymentLowersTheDebt() {
        Account credit = new Account(cache.getWallet());
        credit.kind = AccountKindEnum.Credit;
        credit.name = "Loan";
        // A credit account holds its debt as a negative balance.
        credit.balance.balance = -3000;
        cache.getDataManager().accountManager.saveAccount(credit);
        // Clearing caches lets the dialog's account picker list the new account.
        cache.clearAllCaches();

        menu(activity, R.id.action_pay_credit);
        Dialog dialog = dialog();
        View form = content(dialog);
        pick(form, R.id.move_money_from_account_selector, "Bank card");
        pick(form, R.id.move_money_to_account_selector, "Loan");
        type(form, R.id.move_money_from_sum_edit, "400");
        press(dialog, DialogAction.POSITIVE);

        assertFalse(dialog.isShowing());
        assertEquals(100, balance(cache, "Bank card"), 1e-9);
        // 500 - 400 = 100 on the card, and the debt shrinks from -3000 to -2600.
        assertEquals(-2600, balance(cache, "Loan"), 1e-9);
    }

    @Test
    public void moneyMovesToAnAccountOfAnotherWallet() {
        Wallet family = addWallet("Family", "Savings");

        menu(activity, R.id.action_move_money_another_wallet);
        Dialog dialog = dialog();
        View form = content(dialog);
        // The source is the current wallet, so the cross-wallet transfer is allowed.
        pick(form, R.id.move_money_from_wallet_selector, cache.getWallet().name);
        pick(form, R.id.move_money_from_account_selector, "Cash");
        pick(form, R.id.move_money_to_wallet_selector, "Family");
        pick(form, R.id.move_money_to_account_selector, "Savings");
        type(form, R.id.move_money_from_sum_edit, "300");
        press(dialog, DialogAction.POSITIVE);

        assertFalse(dialog.isShowing());
        assertEquals(700, balance(cache, "Cash"), 1e-9);
        Account stored = null;
        for (Account a : cache.getDataManager().accountManager.loadAccounts(family)) {
            if ("Savings".equals(a.name)) stored = a;
        }
        // The other wallet's account was created empty, so its stored balance is exactly the 300
        // moved.
        assertEquals(300, stored.balance.balance, 1e-9);
    }

    @Test
    public void aTransferWithinAnotherWalletIsRefused() {
        // Two accounts in a wallet that is not the current one, so a transfer between them stays
        // inside it.
        addWallet("Family", "Savings", "Spare");

        menu(activity, R.id.action_move_money_another_wallet);
        Dialog dialog = dialog();
        View form = content(dialog);
        pick(form, R.id.move_money_from_wallet_selector, "Family");
        pick(form, R.id.move_money_from_account_selector, "Savings");
        pick(form, R.id.move_money_to_wallet_selector, "Family");
        pick(form, R.id.move_money_to_account_selector, "Spare");
        type(form, R.id.move_money_from_sum_edit, "10");
        press(dialog, DialogAction.POSITIVE);

        assertTrue(dialog.isShowing());
        // The message names the source and target wallet, here both "Family".
        String warning = String.format(activity.getString(R.string.transfer_for_not_current_wallet_warning), "Family", "Family");
        // The form is read from the currently shown dialog again.
        assertTrue(shows(content(dialog()), warning));
        // No operation of any kind is stored.
        assertEquals(0, cache.getDataManager().operationService.countOperations());
    }

    /** Another wallet with empty accounts, as the wallet picker and the account editor store them. */
    private Wallet addWallet(String name, String... accounts) {
        Wallet wallet = new Wallet();
        wallet.userAccount = cache.getUserAccount();
        wallet.name = name;
        // Settings are loaded for the wallet before it is saved, then saved once the wallet
        // exists.
        wallet.walletSettings = cache.getDataManager().walletSettingsManager.loadWalletSettings(wallet);
        cache.getDataManager().walletManager.saveWallet(wallet);
        cache.getDataManager().walletSettingsManager.saveWalletSettings(wallet);
        for (String accountName : accounts) {
            Account account = new Account(wallet);
            account.name = accountName;
            cache.getDataManager().accountManager.saveAccount(account);
        }
        // Cleared so the wallet and account pickers list the new wallet and its accounts.
        cache.clearAllCaches();
        return wallet;
    }
}
