/*
 * Robolectric tests of the summary-by-labels screen opened from the drawer of a ReportWallet,
 * whose operations give the sums asserted here. One test reads the label groups of the All page
 * and the outcome total, then switches the page's display kind. The other checks that the premium
 * panel shows over this report and takes a tap on it, while the plain summary screen hides that
 * panel and lets the tap through. thePanelTakesATapOnTheReport sends that one touch and reports
 * whether the panel consumed it.
 */
package com.ixrivan.keepfinance.ui.summary;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.ScreenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Summary by labels (drawer): its "All" page groups today's spending and incomes by label. */
@RunWith(RobolectricTestRunner.class)
public class SummaryByLabelsScreenTest {

    @Test
    public void labelGroupsShowTheirTotalsUnderTheFullVersionOverlay() throws Exception {
        ReportWallet w = new ReportWallet();
        w.launch();
        SummaryByLabelsFragment byLabels = (SummaryByLabelsFragment) w.open(R.id.main_nav_summary_by_labels);
        // The premium panel is visible while the wallet is unpaid, yet the groups below are still
        // filled.
        assertEquals(View.VISIBLE, byLabels.getView().findViewById(R.id.fragment_for_premium_panel).getVisibility());

        View all = byLabels.getAllFragment().getView();
        RecyclerView groups = w.awaitList(all, R.id.dashboard_expenditure_month_list_view);
        // Two groups, 90 $ with no label and 30 $ under Trip, together the 120 $ outcome total.
        assertEquals(2, groups.getAdapter().getItemCount());
        assertRow(w, groups, 0, "90 $", "Without label");
        assertRow(w, groups, 1, "30 $", "Trip");
        assertEquals("120 $", w.text(byLabels.getOutcomesFragment().getView(), R.id.summary_outcome_info_spend_edit));

        // Switching the display kind refills the same list, now with one group of 500 $ and no
        // label.
        all.findViewById(R.id.summary_display_kind_panel).performClick();
        assertEquals(1, groups.getAdapter().getItemCount());
        assertRow(w, groups, 0, "500 $", "Without label");
    }

    @Test
    public void thePromptLiesOverTheReportWhileUnpaidAndSummaryKeepsItsReport() throws Exception {
        ReportWallet w = new ReportWallet();
        w.launch();
        View byLabels = w.open(R.id.main_nav_summary_by_labels).getView();
        View panel = byLabels.findViewById(R.id.fragment_for_premium_panel);
        assertEquals(w.activity.getString(R.string.compare_versions), w.text(panel, R.id.compare_versions));
        assertTrue(thePanelTakesATapOnTheReport(byLabels));

        View summary = w.open(R.id.main_nav_summary).getView();
        assertEquals(View.GONE, summary.findViewById(R.id.fragment_for_premium_panel).getVisibility());
        // The summary screen's panel is GONE, so the same tap misses it.
        assertFalse(thePanelTakesATapOnTheReport(summary));
    }

    /** Taps the top of the screen's report pager; true when the premium panel takes the touch. */
    private static boolean thePanelTakesATapOnTheReport(View screen) {
        // Laid out first so the views have sizes and the tap point lands inside the pager.
        ScreenDriver.layOut(screen);
        View pager = screen.findViewById(R.id.base_fragment_container_view_pager);
        // An array, because the lambda can only write to an effectively final local.
        final boolean[] taken = {false};
        // The listener hands the event to the panel's own onTouchEvent and records whether it
        // consumed it; if the panel never gets the event, the flag stays false.
        screen.findViewById(R.id.fragment_for_premium_panel).setOnTouchListener((v, event) -> taken[0] = v.onTouchEvent(event));
        Rect area = new Rect();
        // The pager's drawing rectangle is moved into the screen's coordinates, since the event is
        // dispatched to the screen.
        pager.getDrawingRect(area);
        ((ViewGroup) screen).offsetDescendantRectToMyCoords(pager, area);
        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN just below the pager's top edge at its horizontal centre; no up event
        // follows.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, area.centerX(), area.top + 1, 0);
        screen.dispatchTouchEvent(down);
        down.recycle();
        return taken[0];
    }

    private static void assertRow(ReportWallet w, RecyclerView list, int position, String sum, String labels) {
        View row = ScreenDriver.row(list, position).itemView;
        assertEquals(labels, w.text(row, R.id.report_label_item_name_txt));
        assertEquals(sum, w.text(row, R.id.report_label_item_balance_txt));
    }
}
