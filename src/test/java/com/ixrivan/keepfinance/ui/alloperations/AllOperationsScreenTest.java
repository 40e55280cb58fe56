/*
 * Exercises the All operations screen on the report wallet. open() adds four food outcomes of 1 to
 * 4, spent 1 to 4 days back, launches the app, opens the screen from the drawer and waits for its
 * list. Each test then acts through the toolbar menu, the search view or a dialog, and reads the
 * result with rows(). rows() binds every adapter position itself and flattens each operation into
 * one string.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * All operations (drawer): today's list, search, filter, find the last N (5 by default), CSV
 * export. Besides the wallet's operations, 1, 2, 3 and 4 are spent on food 1 to 4 days ago.
 */
@RunWith(RobolectricTestRunner.class)
public class AllOperationsScreenTest {
    private ReportWallet w;
    private AllOperationsFragment screen;

    @Before
    public void open() throws Exception {
        w = new ReportWallet();
        // The screens share their filter through a static field; a new process starts without one.
        AllOperationsFragment.selection = null;
        for (int day = 1; day <= 4; day++) {
            w.outcome(w.cash, w.food, day, ReportWallet.daysAgo(day), null, null);
        }
        w.launch();
        screen = (AllOperationsFragment) w.open(R.id.main_nav_all_operations);
        awaitBuilt();
    }

    private void awaitBuilt() throws Exception {
        // Polls until the screen's private progressDialog field is null, which the tests take as
        // the list having been rebuilt after a launch, filter or find-last.
        TestServices.await(() -> ScreenDriver.field(screen, "progressDialog") == null);
    }

    /** The rows shown, each as "name amount from→to description". */
    private List<String> rows() {
        RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.dashboard_operations_op_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = boundRow(list, i);
            String amount = w.text(row, R.id.operation_item_layout_balance_txt);
            // Positions whose amount text is empty add nothing, so only operation rows end up in
            // the result.
            if (amount.isEmpty()) continue;
            // An empty from or to label still leaves the ">" in place, as in ">cash" for an
            // outcome, and an empty description leaves a trailing space before the list's comma.
            rows.add(w.text(row, R.id.operation_item_layout_name_txt) + " " + amount + " "
                    + w.text(row, R.id.operation_item_layout_from_lbl).trim() + ">" + w.text(row, R.id.operation_item_layout_to_lbl).trim()
                    + " " + w.text(row, R.id.operation_item_layout_description_text));
        }
        return rows;
    }

    /** The row at the position as the list's adapter makes and binds it (long lists included). */
    @SuppressWarnings("unchecked")
    private static View boundRow(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder is created and bound for each position, without relying on which rows
        // RecyclerView has laid out.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void listsTodaysOperationsNewestFirst() {
        String cash = w.cash.name, card = w.card.name;
        // Only today's five operations appear, newest first; the four older food outcomes from
        // open() are left out.
        assertEquals("[Move money 100 $ " + cash + ">" + card + " , "
                + w.profit.name + " 500 $ Income>" + cash + " , "
                + w.transport.name + " -70 $ >" + card + " bus, "
                + w.food.name + " -20 $ >" + cash + " , "
                + w.food.name + " -30 $ >" + cash + " coffee beans]", rows().toString());
    }

    @Test
    public void searchKeepsTheOperationsWithTheText() {
        Toolbar toolbar = (Toolbar) w.activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("coffee", false);
        // setQuery without submitting only changes the text; idling lets the screen filter before
        // the rows are read.
        ScreenDriver.idle();
        assertEquals("[" + w.food.name + " -30 $ >" + w.cash.name + " coffee beans]", rows().toString());
    }

    @Test
    public void filterByAnExpenditureDropsTheOtherExpendituresOperations() throws Exception {
        w.menu(R.id.action_filter);
        RecyclerView items = (RecyclerView) ((MaterialDialog) ScreenDriver.dialog()).getCustomView().findViewById(R.id.base_view_holder_options_list);
        // Only the transport row's switch is clicked. After confirming, the food outcomes go,
        // while the transfer and the income stay.
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            View row = boundRow(items, i);
            TextView name = (TextView) row.findViewById(R.id.label_item_txt);
            if (name != null && name.getText().toString().equals(w.transport.name)) {
                row.findViewById(R.id.label_item_switch_panel).performClick();
            }
        }
        ScreenDriver.confirm();
        awaitBuilt();
        assertEquals("[Move money 100 $ " + w.cash.name + ">" + w.card.name + " , "
                + w.profit.name + " 500 $ Income>" + w.cash.name + " , "
                + w.transport.name + " -70 $ >" + w.card.name + " bus]", rows().toString());
    }

    @Test
    public void findLastListsTheLastFiveOperationsOfTheExpenditure() throws Exception {
        w.menu(R.id.action_find_last);
        ((MaterialDialog) ScreenDriver.dialog()).getCustomView().findViewById(R.id.find_last_op_outcome).performClick();
        ScreenDriver.dialogRowNamed(w.food.name);
        awaitBuilt();
        List<String> amounts = new ArrayList<>();
        // The amount is taken as the second space-separated word, which holds only while the food
        // name has no space in it.
        for (String row : rows()) amounts.add(row.split(" ")[1]);
        // Sorted as strings, so -20 comes before -3. The five newest food outcomes are today's 20
        // and 30 plus the 1, 2 and 3 from the last three days; the 4 from four days ago would be
        // the sixth, so it is left out.
        Collections.sort(amounts);
        assertEquals("[-1, -2, -20, -3, -30]", amounts.toString());
        assertEquals(w.food.name, w.text(screen.getView(), R.id.operations_filter_info));
    }

    @Test
    public void csvExportIsRefusedWhileUnpaid() {
        w.menu(R.id.action_export_csv);
        MaterialDialog dialog = (MaterialDialog) ScreenDriver.dialog();
        assertEquals(w.activity.getString(R.string.report_export_onle_for_premium), dialog.getContentView().getText().toString());
        // No export folder, or an empty one, shows that nothing was written.
        File exports = FileUtils.getExportFolder();
        assertTrue(exports == null || exports.list().length == 0);
    }
}
