/*
 * Checks archiving and the add gate on the profits list. setUp saves a user profit named Salary
 * through the profit manager and clears the cache's caches before opening the screen, so the list
 * is built with Salary in it. Archive results are read through TestApp.restart(), so they reflect
 * stored state rather than the screen's own list. rowOf and find fail the test when a name is
 * missing; rowOfOrMissing returns -1 so absence can be asserted.
 */
package com.ixrivan.keepfinance.ui.profits;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.ui.ShownText;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The profit categories screen (Wallet settings → Profits): long-press archive through the
 * profit store, its refusal for the system profit, and the free version's one-profit limit.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfitListScreenTest {
    private MainActivity activity;
    private ProfitListFragment screen;
    private WalletDataCache cache;

    @Before
    public void openScreen() {
        activity = ScreenDriver.launchReady();
        cache = WalletDataCache.getInstance(activity);
        Profit salary = new Profit(cache.getWallet());
        salary.name = "Salary";
        cache.getDataManager().profitManager.saveProfit(salary);
        // Clearing after the direct save makes the cache reload profit data that includes Salary.
        cache.clearAllCaches();
        ScreenDriver.walletSettings(activity, 2);
        screen = ScreenDriver.shown(activity, ProfitListFragment.class);
    }

    @Test
    public void longPressArchiveStoresTheUserProfitAsArchived() {
        ScreenDriver.rowAction(screen.itemsView, rowOf("Salary"), R.id.action_context_menu_archive);

        // The archived profit leaves the adapter at once.
        assertEquals(-1, rowOfOrMissing("Salary"));
        Profit stored = find(TestApp.restart().getProfits(), "Salary");
        assertEquals(ActiveStatusEnum.Archived, stored.status);
    }

    @Test
    public void archiveIsRefusedForTheSystemProfit() {
        String incomes = activity.getString(R.string.my_incomes);
        // The my_incomes profit is of kind FreeAllIncomes. Archiving it must show the refusal text
        // and leave it listed and Active.
        assertEquals(ProfitKindEnum.FreeAllIncomes, find(cache.getProfits(), incomes).profitKind);

        ScreenDriver.rowAction(screen.itemsView, rowOf(incomes), R.id.action_context_menu_archive);

        assertTrue(ShownText.in(activity, activity.getString(R.string.not_allow_archive_system_subcat)));
        assertTrue(rowOfOrMissing(incomes) >= 0);
        assertEquals(ActiveStatusEnum.Active, find(TestApp.restart().getProfits(), incomes).status);
    }

    @Test
    public void unpaidUserCannotAddASecondProfit() {
        // Here the add button is found through the activity rather than the fragment's view.
        activity.findViewById(R.id.base_list_fragment_fab_add).performClick();

        MaterialDialog dialog = (MaterialDialog) ScreenDriver.dialog();
        assertEquals(activity.getString(R.string.only_for_premium_version), dialog.getTitleView().getText().toString());
        // The refusal opens only the dialog; the list stays the shown screen.
        assertSame(screen, ScreenDriver.shown(activity));
    }

    private int rowOf(String name) {
        int row = rowOfOrMissing(name);
        if (row < 0) throw new AssertionError("No row " + name);
        return row;
    }

    private int rowOfOrMissing(String name) {
        List<?> items = screen.adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(((Profit) items.get(i)).name)) return i;
        }
        return -1;
    }

    private static Profit find(List<Profit> profits, String name) {
        for (Profit profit : profits) {
            if (name.equals(profit.name)) return profit;
        }
        throw new AssertionError("No profit " + name);
    }
}
