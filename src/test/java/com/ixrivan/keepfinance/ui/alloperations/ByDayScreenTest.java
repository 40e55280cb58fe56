package com.ixrivan.keepfinance.ui.alloperations;

import android.support.v7.widget.RecyclerView;
import android.view.View;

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

    @Test
    public void todaysCardShowsItsSpendingAndIncomeUnderTheFullVersionOverlay() throws Exception {
        ReportWallet w = new ReportWallet();
        w.launch();
        ByDayReportFragment byDay = (ByDayReportFragment) w.open(R.id.main_nav_day);
        assertEquals(View.VISIBLE, byDay.getView().findViewById(R.id.fragment_for_premium_panel).getVisibility());

        RecyclerView days = w.awaitList(byDay.currentFragment.getView(), R.id.base_list_fragment_items_view);
        String today = DateHelper.formatDayMonth(new Date());
        View todayCard = null;
        for (int i = 0; i < days.getAdapter().getItemCount(); i++) {
            View card = ScreenDriver.row(days, i).itemView;
            if (w.text(card, R.id.by_day_cal_card_item_date_lbl).equals(today)) todayCard = card;
        }
        assertEquals("120 $", w.text(todayCard, R.id.by_day_cal_card_item_expenses_lbl));
        assertEquals("500 $", w.text(todayCard, R.id.by_day_cal_card_item_profits_lbl));
    }
}
