/*
 * Builds a deposit account with one money box named Holiday in setUp, then opens the current
 * month's planning period and adds a planned purchase by picking that box. The saved period is
 * read back through the strategy manager by matching its id, so the assertions see what was stored
 * rather than the editor's copy. openThisMonth must run after setUp, because the box has to exist
 * before the picker lists it.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.account.edit.AccountMoneyBoxEditFragment;
import com.ixrivan.keepfinance.ui.account.edit.DepositAccountEditor;
import com.ixrivan.keepfinance.ui.account.edit.DepositMoneyBoxListFragment;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.util.DateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static com.ixrivan.keepfinance.TestServices.await;
import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;

/**
 * The money box picker of the planning editor: a planned purchase is chosen from the money boxes
 * of the deposits (a deposit with the box "Holiday", desired sum 900).
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyBoxPickerTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = launchReady();
        // Wallet settings > Accounts > add > deposit, with one money box
        walletSettings(activity, 1);
        shown(activity).getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        // dialogItem(1) picks the second entry of the account kind dialog, which opens the
        // DepositAccountEditor expected next.
        dialogItem(1);
        DepositAccountEditor editor = shown(activity, DepositAccountEditor.class);
        type(editor.getView(), R.id.account_edit_name_edit, "Deposit");
        type(editor.getView(), R.id.account_edit_balance_edit, "1000");
        ((TabLayout) editor.getView().findViewById(R.id.base_fragment_container_tabs)).getTabAt(2).select();
        idle();
        editor.findFragment(DepositMoneyBoxListFragment.class).getView()
                .findViewById(R.id.base_list_fragment_fab_add).performClick();
        View box = shown(activity, AccountMoneyBoxEditFragment.class).getView();
        type(box, R.id.account_edit_name_edit, "Holiday");
        type(box, R.id.account_deposit_edit_money_box_balance_edit, "300");
        // Two saves: the first closes the money box editor back to the deposit editor, and the
        // second saves the deposit itself.
        menu(activity, R.id.menu_action_save);
        menu(activity, R.id.menu_action_save);
    }

    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Planning > this year's card > this month's period: its editor. */
    private Strategy openThisMonth() throws Exception {
        // The 9 opens Planning among the wallet settings, as the fragment class expected next
        // shows.
        walletSettings(activity, 9);
        StrategiesFragment planning = shown(activity, StrategiesFragment.class);
        // Waits for the single year card before item 0 is read.
        await(() -> planning.adapter.getItemCount() == 1);
        StrategyGroup year = (StrategyGroup) planning.adapter.getItems().get(0);
        Strategy period = null;
        // Keeps the period whose start and end range contains the current moment; if several
        // match, the last one wins.
        for (Strategy s : year.getStrategies()) {
            if (DateHelper.isInRange(new Date(), s.startAt, s.endAt)) period = s;
        }
        ViewGroup periods = (ViewGroup) row(planning.itemsView, 0).itemView.findViewById(R.id.strategy_year_card_item_periods_list);
        // Rows on the year card are matched by their primary text against the period description,
        // and the matching row's layout is clicked to open it.
        for (int i = 0; i < periods.getChildCount(); i++) {
            TextView name = (TextView) periods.getChildAt(i).findViewById(R.id.icon_primary_secondary_text_template_primary);
            if (name != null && period.getPeriodDescription().equals(name.getText().toString())) {
                periods.getChildAt(i).findViewById(R.id.icon_name_template_layout).performClick();
                idle();
            }
        }
        shown(activity, StrategyEditFragment.class);
        return period;
    }

    @Test
    public void purchasePlannedFromAMoneyBox() throws Exception {
        Strategy period = openThisMonth();
        shown(activity).getView().findViewById(R.id.strategy_edit_plan_to_buy_add_btn).performClick();
        // The add-purchase button offers a choice dialog. Its choose-from-money-box row opens a
        // second dialog listing the boxes, captured before a row is picked so its closing can be
        // checked.
        dialogRow(activity.getString(R.string.choose_from_money_box));
        MaterialDialog picker = (MaterialDialog) dialog();
        dialogRowNamed("Holiday");
        // Picking a box closes the picker by itself, with no confirm step.
        assertFalse(picker.isShowing());
        menu(activity, R.id.menu_action_save);

        Strategy saved = null;
        // Scans every loaded year's periods for the one with the same id as the edited period.
        for (StrategyGroup year : data().getDataManager().strategyManager.loadYears(data())) {
            for (Strategy s : year.getStrategies()) if (s.getId() == period.getId()) saved = s;
        }
        assertEquals(1, saved.getStrategyPlanPurchases().size());
        StrategyPlanPurchase holiday = saved.getStrategyPlanPurchases().get(0);
        assertEquals("Holiday", holiday.name);
        // The purchase carries a money box id other than 0, so it is tied to a box rather than
        // only sharing its name.
        assertNotEquals(0, holiday.getMoneyBoxId());
    }
}
