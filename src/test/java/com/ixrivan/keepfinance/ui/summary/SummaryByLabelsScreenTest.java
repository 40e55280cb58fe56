package com.ixrivan.keepfinance.ui.summary;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.ScreenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Summary by labels (drawer): its "All" page groups today's spending and incomes by label. */
@RunWith(RobolectricTestRunner.class)
public class SummaryByLabelsScreenTest {

    @Test
    public void labelGroupsShowTheirTotalsUnderTheFullVersionOverlay() throws Exception {
        ReportWallet w = new ReportWallet();
        w.launch();
        SummaryByLabelsFragment byLabels = (SummaryByLabelsFragment) w.open(R.id.main_nav_summary_by_labels);
        assertEquals(View.VISIBLE, byLabels.getView().findViewById(R.id.fragment_for_premium_panel).getVisibility());

        View all = byLabels.getAllFragment().getView();
        RecyclerView groups = w.awaitList(all, R.id.dashboard_expenditure_month_list_view);
        assertEquals(2, groups.getAdapter().getItemCount());
        assertRow(w, groups, 0, "90 $", "Without label");
        assertRow(w, groups, 1, "30 $", "Trip");
        assertEquals("120 $", w.text(byLabels.getOutcomesFragment().getView(), R.id.summary_outcome_info_spend_edit));

        all.findViewById(R.id.summary_display_kind_panel).performClick();
        assertEquals(1, groups.getAdapter().getItemCount());
        assertRow(w, groups, 0, "500 $", "Without label");
    }

    private static void assertRow(ReportWallet w, RecyclerView list, int position, String sum, String labels) {
        View row = ScreenDriver.row(list, position).itemView;
        assertEquals(labels, w.text(row, R.id.report_label_item_name_txt));
        assertEquals(sum, w.text(row, R.id.report_label_item_balance_txt));
    }
}
