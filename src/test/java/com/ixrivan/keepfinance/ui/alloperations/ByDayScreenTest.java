/*
 * Checks the By day screen on the report wallet, whose today holds spending of 20, 30 and 70 and
 * an income of 500. today() opens the screen and requires the full-version panel to be visible. It
 * then waits for the day list and scans the bound cards for the one whose date label matches
 * today's formatted date, failing if none does.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.util.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;

/** By day (drawer): the current period's page of day cards. */
@RunWith(RobolectricTestRunner.class)
public class ByDayScreenTest {

    private ReportWallet w;
    private RecyclerView days;

    /** Opens By day on the report wallet and returns the position of today's card. */
    private int today() throws Exception {
        w = new ReportWallet();
        w.launch();
        ByDayReportFragment byDay = (ByDayReportFragment) w.open(R.id.main_nav_day);
        assertEquals(View.VISIBLE, byDay.getView().findViewById(R.id.fragment_for_premium_panel).getVisibility());
        // The list is inside the screen's currentFragment, not in the screen's own view.
        days = w.awaitList(byDay.currentFragment.getView(), R.id.base_list_fragment_items_view);
        String today = DateHelper.formatDayMonth(new Date());
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            if (w.text(ScreenDriver.row(days, i).itemView, R.id.by_day_cal_card_item_date_lbl).equals(today)) return i;
        }
        throw new AssertionError("No card for today");
    }

    @Test
    public void todaysCardShowsItsSpendingAndIncomeUnderTheFullVersionOverlay() throws Exception {
        int today = today();
        View todayCard = ScreenDriver.row(days, today).itemView;
        // 120 is the sum 20 + 30 + 70.
        assertEquals("120 $", w.text(todayCard, R.id.by_day_cal_card_item_expenses_lbl));
        assertEquals("500 $", w.text(todayCard, R.id.by_day_cal_card_item_profits_lbl));
    }

    @Test
    public void aCardWithAmountsOpensItsDayWithBarsScaledToTheLargerSum() throws Exception {
        int today = today();
        // Clicking the card's clickable control opens a dialog for that day.
        ScreenDriver.row(days, today).itemView.findViewById(R.id.base_name_icon_card_item_clickable_control).performClick();

        View day = ((MaterialDialog) ScreenDriver.dialog()).getCustomView();
        assertEquals(DateHelper.formatDayMonth(new Date()), w.text(day, R.id.by_day_report_day_lbl));
        int first = ((ProgressBar) day.findViewById(R.id.by_day_report_summary_first_progress)).getProgress();
        int second = ((ProgressBar) day.findViewById(R.id.by_day_report_summary_second_progress)).getProgress();
        // The larger sum fills its bar to 100 and the smaller is scaled against it: 120 * 100 /
        // 500 = 24.
        assertEquals(100, Math.max(first, second));
        assertEquals(24, Math.min(first, second));
    }
}
