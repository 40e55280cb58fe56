/*
 * Tests adding, editing and deleting custom balances on the balances screen over ReportWallet's
 * wallet, where Cash holds 1,310 and the card 2,030. Each test opens the screen, adds a balance
 * through the add menu's kind row and its editor, and saves with the save menu item. Results are
 * checked twice: as "name value" rows in the shown list and as names among the balance manager's
 * active balances, so the UI and storage must agree. Refused saves leave the editor shown and the
 * stored count at its starting three.
 */
package com.ixrivan.keepfinance.ui.balance;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.CustomBalance;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.ScreenDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Balances (drawer): custom balances added from the add menu's three kinds, edited and deleted
 * from a row's actions. Cash holds 1,310 $ and the card 2,030 $ after the wallet's operations.
 */
@RunWith(RobolectricTestRunner.class)
public class BalancesScreenTest {
    private ReportWallet w;
    private BalanceListFragment screen;

    @Before
    public void open() {
        w = new ReportWallet();
        w.launch();
        screen = (BalanceListFragment) w.open(R.id.main_nav_state);
    }

    private RecyclerView list() {
        return (RecyclerView) screen.getView().findViewById(R.id.base_list_fragment_items_view);
    }

    /** The balance rows shown, each as "name value". */
    private List<String> shownBalances() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            View row = ScreenDriver.row(list(), i).itemView;
            // Name and value text are joined by one space, giving strings such as "Pocket 1,310
            // $".
            rows.add(w.text(row, R.id.custom_balance_item_name) + " " + w.text(row, R.id.custom_balance_item_value_lbl));
        }
        return rows;
    }

    private List<String> storedBalances() {
        List<String> names = new ArrayList<>();
        // Only active balances are listed, so an archived balance drops out of this list.
        for (CustomBalance balance : w.session.balanceManager.getActiveBalances(w.wallet)) names.add(balance.name);
        return names;
    }

    /** Add menu → the kind: its editor. */
    private View add(String kind) {
        // Opens the add menu and picks the kind by its label; the editor returned is whatever
        // screen is shown next.
        w.menu(R.id.menu_action_add);
        ScreenDriver.dialogRow(kind);
        return w.shown().getView();
    }

    private void save() {
        w.menu(R.id.menu_action_save);
    }

    @Test
    public void allWalletsAllAccountsBalanceSumsEveryAccount() {
        View editor = add(w.activity.getString(R.string.all_wallets_all_accounts));
        ScreenDriver.type(editor, R.id.custom_balance_edit_name_edit, "Everything");
        // Switches on the simple accounts kind. Without an account kind, saving is refused, as
        // savingAWalletBalanceIsRefusedWithoutAnAccountKind shows.
        editor.findViewById(R.id.custom_balance_edit_system_simple_accounts_control).performClick();
        save();

        assertTrue(w.shown() instanceof BalanceListFragment);
        // 3,340 = 1,310 in cash + 2,030 on the card, the sum of every account.
        assertTrue(shownBalances().contains("Everything 3,340 $"));
        assertTrue(storedBalances().contains("Everything"));
    }

    @Test
    public void oneWalletAllAccountsBalanceSumsTheWalletsAccounts() {
        View editor = add(w.activity.getString(R.string.one_wallet_all_accounts));
        // The one-wallet editor preselects the current wallet in its wallet selector.
        assertEquals(w.wallet.name, w.text(editor.findViewById(R.id.custom_balance_edit_wallet_selector), R.id.icon_name_template_name_txt));
        ScreenDriver.type(editor, R.id.custom_balance_edit_name_edit, "This wallet");
        editor.findViewById(R.id.custom_balance_edit_system_simple_accounts_control).performClick();
        save();

        // The value is the same 3,340 as the all-wallets balance, because this wallet holds both
        // accounts.
        assertTrue(shownBalances().contains("This wallet 3,340 $"));
    }

    @Test
    public void customBalanceOfChosenAccountsSumsThem() {
        View editor = add(w.activity.getString(R.string.custom_balance));
        ScreenDriver.type(editor, R.id.custom_balance_edit_name_edit, "Pocket");
        // Opens the accounts dialog, switches on Cash by name and confirms. The editor's list then
        // holds that one account, and the balance equals Cash alone: 1,310.
        editor.findViewById(R.id.custom_balance_edit_accounts_selector_panel).performClick();
        ScreenDriver.dialogRowNamed(w.cash.name);
        ScreenDriver.confirm();
        assertEquals(1, ((RecyclerView) editor.findViewById(R.id.custom_balance_edit_accounts_list)).getAdapter().getItemCount());
        save();

        assertTrue(shownBalances().contains("Pocket 1,310 $"));
    }

    @Test
    public void savingIsRefusedWithoutANameOrWithoutAccounts() {
        View editor = add(w.activity.getString(R.string.custom_balance));
        // With neither a name nor accounts, the name check is the one reported.
        save();
        assertTrue(w.shown() instanceof CustomBalanceUserEditFragment);
        assertTrue(ReportWallet.shows(w.activity.getWindow().getDecorView(), w.activity.getString(R.string.enter_name)));
        ScreenDriver.type(editor, R.id.custom_balance_edit_name_edit, "Pocket");
        // With a name but no account, the account check refuses the save next.
        save();
        assertTrue(w.shown() instanceof CustomBalanceUserEditFragment);
        assertTrue(ReportWallet.shows(w.activity.getWindow().getDecorView(), w.activity.getString(R.string.specify_one_account)));
        // Three balances existed before the test, so an unchanged count means nothing was stored.
        assertEquals(3, storedBalances().size());
    }

    @Test
    public void savingAWalletBalanceIsRefusedWithoutAnAccountKind() {
        View editor = add(w.activity.getString(R.string.all_wallets_all_accounts));
        ScreenDriver.type(editor, R.id.custom_balance_edit_name_edit, "Everything");
        save();
        // A system balance with a name but no account kind stays on its own editor,
        // CustomBalanceSystemEditFragment.
        assertTrue(w.shown() instanceof CustomBalanceSystemEditFragment);
        assertTrue(ReportWallet.shows(w.activity.getWindow().getDecorView(), w.activity.getString(R.string.specify_one_account_type)));
        assertEquals(3, storedBalances().size());
    }

    @Test
    public void aBalanceIsEditedAndDeletedFromItsRowActions() {
        View editor = add(w.activity.getString(R.string.all_wallets_all_accounts));
        ScreenDriver.type(editor, R.id.custom_balance_edit_name_edit, "Everything");
        editor.findViewById(R.id.custom_balance_edit_system_simple_accounts_control).performClick();
        save();
        // The new row's position, reused for the edit action, the rename check and the delete
        // action.
        int row = shownBalances().indexOf("Everything 3,340 $");

        // The settings action opens the editor filled with the stored name.
        ScreenDriver.rowAction(list(), row, R.id.action_context_menu_settings);
        editor = w.shown().getView();
        assertEquals("Everything", w.text(editor, R.id.custom_balance_edit_name_edit));
        ScreenDriver.type(editor, R.id.custom_balance_edit_name_edit, "All I have");
        save();
        // Renaming keeps the row at the same position and the same 3,340 value.
        assertEquals("All I have 3,340 $", shownBalances().get(row));
        assertTrue(storedBalances().contains("All I have"));

        // Archiving asks for confirmation. The positive button removes the balance from both the
        // shown list and the active balances.
        ScreenDriver.rowAction(list(), row, R.id.action_context_menu_archive);
        ScreenDriver.dialogButton(DialogAction.POSITIVE);
        assertTrue(!shownBalances().contains("All I have 3,340 $"));
        assertTrue(!storedBalances().contains("All I have"));
    }
}
