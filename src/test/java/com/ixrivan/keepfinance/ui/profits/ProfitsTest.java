/*
 * Drives the income sources screen. setUp opens the profits list, and the tests add, edit and
 * archive sources, checking each against both the list adapter and profits loaded through the
 * profit manager. openNewProfit builds the editor directly and opens it through the list's
 * fragment listener, which reaches the editor without the premium-gated add button. stored returns
 * null when no loaded profit has the name, and the refusal tests use that to prove nothing was
 * saved.
 */
package com.ixrivan.keepfinance.ui.profits;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.rey.material.widget.Switch;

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
 * Income sources (Wallet settings > Profits). The free version has one: the first start makes
 * "My incomes", so the add button is refused while unpaid and a new one is entered in the editor
 * the add button opens, below that gate.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfitsTest {
    private MainActivity activity;
    private ProfitListFragment profits;

    @Before
    public void setUp() {
        activity = launchReady();
        walletSettings(activity, 2);
        profits = shown(activity, ProfitListFragment.class);
    }

    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    private static Profit stored(String name) {
        for (Profit p : data().getDataManager().profitManager.loadProfits(data().getWallet())) {
            if (name.equals(p.name)) return p;
        }
        return null;
    }

    private int rowOf(String name) {
        for (int i = 0; i < profits.adapter.getItemCount(); i++) {
            if (name.equals(((Profit) profits.adapter.getItems().get(i)).name)) return i;
        }
        return -1;
    }

    /** The editor the add button opens for a new income source. */
    private View openNewProfit() {
        ProfitEditFragment editor = new ProfitEditFragment();
        // The editor is given a new Profit for the current wallet before it is opened.
        editor.onEntry(new Profit(data().getWallet()));
        profits.fragmentListener.openFragment(editor);
        return shown(activity, ProfitEditFragment.class).getView();
    }

    @Test
    public void secondProfitIsRefusedWhileUnpaid() {
        // Exactly one source exists at the start, so pressing add asks for a second one and meets
        // the premium dialog.
        assertEquals(1, data().getProfits().size());
        profits.getView().findViewById(R.id.base_list_fragment_fab_add).performClick();

        MaterialDialog dialog = (MaterialDialog) dialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.only_for_premium_version), dialog.getTitleView().getText().toString());
        // The refusal opens no editor; the list stays shown.
        assertSame(profits, shown(activity));
    }

    @Test
    public void addProfit() {
        View v = openNewProfit();
        type(v, R.id.account_edit_name_edit, "Salary");
        type(v, R.id.profit_edit_balance_edit, "300");
        menu(activity, R.id.menu_action_save);

        Profit salary = stored("Salary");
        assertEquals(ActiveStatusEnum.Active, salary.status);
        // The typed 300 lands in the profit's nested balance value.
        assertEquals(300.0, salary.balance.balance, 0.001);
        assertSame(profits, shown(activity));
        assertTrue(rowOf("Salary") >= 0);
    }

    @Test
    public void autoReplenishWithoutDateIsRefused() {
        View v = openNewProfit();
        type(v, R.id.account_edit_name_edit, "Salary");
        ((Switch) v.findViewById(R.id.profit_edit_adjust_auto_replenish_switch)).setChecked(true);
        menu(activity, R.id.menu_action_save);

        assertNull(stored("Salary"));
        assertTrue(shown(activity) instanceof ProfitEditFragment);
    }

    @Test
    public void editProfit() {
        String mine = activity.getString(R.string.my_incomes);
        // The built-in source is edited: renamed to Wages and given a replenish of 2500.
        clickRow(profits.itemsView, rowOf(mine));
        View v = shown(activity, ProfitEditFragment.class).getView();
        type(v, R.id.account_edit_name_edit, "Wages");
        ((Switch) v.findViewById(R.id.profit_edit_adjust_auto_replenish_switch)).setChecked(true);
        type(v, R.id.profit_edit_replenish_sum_edit, "2500");
        // The date control opens a kind dialog. The Monthly row sets replenishKind to Month, and
        // the picked day becomes replenishDate.
        v.findViewById(R.id.profit_edit_replenish_date_control).performClick();
        dialogRow("Monthly");
        pickDate(activity, 2030, Calendar.JANUARY, 5);
        menu(activity, R.id.menu_action_save);

        // Renaming replaces the old name, so no stored profit keeps the my_incomes name.
        assertNull(stored(mine));
        Profit wages = stored("Wages");
        assertTrue(wages.isAutoReplenish);
        assertEquals(2500.0, wages.replenishSum, 0.001);
        assertEquals(ExtraFeeKindEnum.Month, wages.replenishKind);
        // The stored date must equal local midnight of the picked day, which is what a
        // GregorianCalendar built from year, month and day yields.
        assertEquals(new GregorianCalendar(2030, Calendar.JANUARY, 5).getTime(), wages.replenishDate);
        assertTrue(rowOf("Wages") >= 0);
    }

    @Test
    public void archiveProfit() {
        View v = openNewProfit();
        type(v, R.id.account_edit_name_edit, "Salary");
        // Saved with just a name, then archived from the row's context menu.
        menu(activity, R.id.menu_action_save);
        rowAction(profits.itemsView, rowOf("Salary"), R.id.action_context_menu_archive);

        assertEquals(-1, rowOf("Salary"));
        assertEquals(ActiveStatusEnum.Archived, stored("Salary").status);
    }

    @Test
    public void theFreeIncomeSourceCannotBeArchived() {
        String mine = activity.getString(R.string.my_incomes);
        // Archiving the built-in source is refused: it stays listed and Active.
        rowAction(profits.itemsView, rowOf(mine), R.id.action_context_menu_archive);

        assertTrue(rowOf(mine) >= 0);
        assertEquals(ActiveStatusEnum.Active, stored(mine).status);
    }
}
