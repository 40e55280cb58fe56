/*
 * Tests the date range dialog that an account's first action opens from the balances screen. setUp
 * launches, opens State from the drawer, taps Cash in the first balance card and picks the first
 * label of custom_balance_account_actions, keeping the dialog in picker. Each test answers the
 * dialog by a preset, a picked start date or a start past the end. It then checks whether
 * AllOperationsFragment opened with matching dates.
 */
package com.ixrivan.keepfinance.ui.balance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.alloperations.AllOperationsFragment;
import com.ixrivan.keepfinance.util.DateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;

/**
 * The date range picker of the balances screen (State): an account's statistics ask for a period,
 * by a preset or by picked dates, and open the account's operations for it.
 */
@RunWith(RobolectricTestRunner.class)
public class DateRangePickerTest {
    private MainActivity activity;
    private MaterialDialog picker;

    @Before
    public void setUp() {
        activity = launchReady();
        drawer(activity, R.id.main_nav_state);
        BalanceListFragment balances = shown(activity, BalanceListFragment.class);
        // the Cash row of the first balance card > Statistics
        ViewGroup accounts = (ViewGroup) row(balances.itemsView, 0).itemView.findViewById(R.id.custom_balance_item_accounts_list);
        for (int i = 0; i < accounts.getChildCount(); i++) {
            View account = accounts.getChildAt(i);
            if ("Cash".equals(((TextView) account.findViewById(R.id.base_list_fragment_account_item_name_txt)).getText().toString())) {
                account.findViewById(R.id.base_icon_balance_item_panel).performClick();
            }
        }
        // The action label is read from the string array, so the test picks whatever the first
        // entry of that array reads.
        dialogRow(activity.getResources().getStringArray(R.array.custom_balance_account_actions)[0]);
        picker = (MaterialDialog) dialog();
    }

    /**
     * A Calendar moved back by the given days from now; a negative count moves forward, so
     * daysAgo(-3) is three days ahead.
     */
    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    /**
     * Clicks a date selector in the dialog to open its date picker, then sets the year, month and
     * day.
     */
    private void pick(int selector, Calendar day) {
        picker.getCustomView().findViewById(selector).performClick();
        pickDate(activity, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void yesterdayPresetOpensTheStatisticsOfYesterday() {
        picker.getCustomView().findViewById(R.id.summary_date_range_yesterday_btn).performClick();

        // A preset closes the picker and opens the statistics at once, with no accept step.
        assertFalse(picker.isShowing());
        AllOperationsFragment statistics = shown(activity, AllOperationsFragment.class);
        // The yesterday preset spans from DateHelper's start of that day to its end.
        assertEquals(DateHelper.startOfDay(daysAgo(1).getTime()), statistics.startDate);
        assertEquals(DateHelper.endOfDay(daysAgo(1).getTime()), statistics.endDate);
    }

    @Test
    public void pickedStartIsAccepted() {
        pick(R.id.date_from_selector, daysAgo(10));
        picker.getCustomView().findViewById(R.id.summary_date_range_accept_period_btn).performClick();

        assertFalse(picker.isShowing());
        AllOperationsFragment statistics = shown(activity, AllOperationsFragment.class);
        Calendar start = Calendar.getInstance();
        start.setTime(statistics.startDate);
        // Only the day of the year is compared, so the time of day the picker stores doesn't
        // matter.
        assertEquals(daysAgo(10).get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void startAfterTheEndIsRefused() {
        // Three days ahead is after the range end, so accepting is refused: the picker stays open
        // and the balances screen remains.
        pick(R.id.date_from_selector, daysAgo(-3));
        picker.getCustomView().findViewById(R.id.summary_date_range_accept_period_btn).performClick();
        idle();

        assertTrue(picker.isShowing());
        assertTrue(shown(activity) instanceof BalanceListFragment);
    }
}
