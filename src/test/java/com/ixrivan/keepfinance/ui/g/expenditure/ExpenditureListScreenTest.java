/*
 * Drives the expense category list of a Robolectric-launched MainActivity through ScreenDriver and
 * checks each change twice: once in the adapter's shown items, and once in the wallet store, often
 * after TestApp.restart() reloads it. openScreen runs before every test, so each test starts from
 * the eight first-start categories. The helpers drop the adapter's fake rows, map categories to
 * names and sort stored categories with ExpenditureListComparator. They also reach the icon
 * picker's lists and the list's ItemTouchHelper by walking views and reading private fields with
 * ScreenDriver.field.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.manager.ExpenditureManager;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.ui.ShownText;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.adapter.IconListAdapter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The expenditure categories screen (Wallet settings → Expenses categories), a BaseListFragment2
 * list: drag-reorder, long-press archive, and its name/icon/colour editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpenditureListScreenTest {
    private MainActivity activity;
    /**
     * Set anew by openScreen before every test; the assertions read its adapter and itemsView
     * directly.
     */
    private ExpenditureListFragment screen;

    @Before
    public void openScreen() {
        activity = ScreenDriver.launchReady();
        // Wallet settings entry 3 is the one expected to open the expense list that the next line
        // fetches.
        ScreenDriver.walletSettings(activity, 3);
        screen = ScreenDriver.shown(activity, ExpenditureListFragment.class);
    }

    @Test
    public void dragReordersTheCategoriesAndStoresTheirPositions() {
        // The eight first-start categories, highest list position first, then the "add" row.
        assertEquals(names(R.string.products, R.string.cafe, R.string.clothes, R.string.transport,
                R.string.communal, R.string.medicine, R.string.home, R.string.other), shownNames());
        // The list view, not the no-data text, is showing, because first start already holds
        // categories.
        assertEquals(View.VISIBLE, screen.itemsView.getVisibility());

        // Drag "Products" down two rows, one row at a time as ItemTouchHelper reports it.
        RecyclerView list = screen.itemsView;
        // The drag is played by calling the callback's onMove directly, once for each row crossed.
        ItemTouchHelper.Callback drag = touchCallback(list);
        RecyclerView.ViewHolder dragged = ScreenDriver.row(list, 0);
        // The same holder is passed both times; after the first move it sits at row 1, and row 2
        // then holds Clothes, so Products ends third.
        assertTrue(drag.onMove(list, dragged, ScreenDriver.row(list, 1)));
        assertTrue(drag.onMove(list, dragged, ScreenDriver.row(list, 2)));
        // The trailing "add" row is no drop target.
        int last = screen.adapter.getItemCount() - 1;
        // onMove returns false for the trailing add row, so the order traced above stays
        // unchanged.
        assertFalse(drag.onMove(list, dragged, ScreenDriver.row(list, last)));

        assertEquals(names(R.string.cafe, R.string.clothes, R.string.products, R.string.transport,
                R.string.communal, R.string.medicine, R.string.home, R.string.other), shownNames());

        // Leaving the screen stores the new order.
        activity.onBackPressed();
        // Running the pending looper work lets the back navigation finish before restart reloads
        // the cache, so the next checks read what was stored.
        ScreenDriver.idle();
        WalletDataCache cache = TestApp.restart();
        // Sorted with the list comparator, so the stored order can be compared with the shown
        // order.
        List<Expenditure> stored = sorted(cache.getActiveExpenditures());
        assertEquals(names(R.string.cafe, R.string.clothes, R.string.products, R.string.transport,
                R.string.communal, R.string.medicine, R.string.home, R.string.other), namesOf(stored));
        // Cafe at the top holds 9 and Products two rows down holds 7, which fits positions that
        // fall by one per row, highest first.
        assertEquals(9, stored.get(0).listPosition);
        assertEquals(7, stored.get(2).listPosition);
    }

    /**
     * Archives Home from its long-press menu, checks it in the store and in the archive screen,
     * then restores it from there.
     */
    @Test
    public void longPressArchiveMovesTheCategoryToTheArchive() {
        String home = activity.getString(R.string.home);
        // Indices from shownNames match adapter rows here because the fake add row comes last.
        int row = shownNames().indexOf(home);

        ScreenDriver.rowAction(screen.itemsView, row, R.id.action_context_menu_archive);
        // Answers the archive question with yes.
        ScreenDriver.confirm();

        assertFalse(shownNames().contains(home));
        WalletDataCache cache = WalletDataCache.getInstance(activity);
        ExpenditureManager store = cache.getDataManager().expenditureManager;
        // The store is read directly, without a restart, so the change is already written when the
        // dialog closes.
        assertFalse(namesOf(store.getActiveExpenditures(cache.getWallet())).contains(home));
        assertEquals(ActiveStatusEnum.Archived, find(store.getArchivedExpenditures(cache.getWallet()), home).status);

        // The screen's archive lists it.
        ScreenDriver.menu(activity, R.id.action_context_menu_archive);
        // The list's archive menu entry opens the category archive screen.
        ExpenditureArchiveFragment archive = ScreenDriver.shown(activity, ExpenditureArchiveFragment.class);
        // Home is the only category archived in this test, so it is the archive's first item.
        assertEquals(home, ((Expenditure) archive.adapter.getItems().get(0)).name);

        // Tapping it there restores it to the list.
        ScreenDriver.clickRow(archive.itemsView, 0);
        // Confirms the restore question, then back returns to the very same list fragment, which
        // must show Home again.
        ScreenDriver.confirm();
        activity.onBackPressed();
        assertSame(screen, ScreenDriver.shown(activity));
        assertTrue(shownNames().contains(home));
        assertEquals(ActiveStatusEnum.Active, find(store.getActiveExpenditures(cache.getWallet()), home).status);
    }

    @Test
    public void decliningTheArchiveQuestionKeepsTheCategory() {
        String home = activity.getString(R.string.home);

        ScreenDriver.rowAction(screen.itemsView, shownNames().indexOf(home), R.id.action_context_menu_archive);
        // The negative button declines the archive question.
        ScreenDriver.dialogButton(DialogAction.NEGATIVE);

        assertTrue(shownNames().contains(home));
        Expenditure shown = find(itemsOf(screen), home);
        assertEquals(ActiveStatusEnum.Active, shown.status);
        // The category stays active both in the shown item and in the store after a restart.
        assertEquals(ActiveStatusEnum.Active, find(TestApp.restart().getActiveExpenditures(), home).status);
    }

    @Test
    public void editorSavesANewCategoryWithItsIconAndAPaletteColour() {
        // The add button opens the editor for a new category.
        activity.findViewById(R.id.base_list_fragment_fab_add).performClick();
        ExpenditureEditFragment editor = ScreenDriver.shown(activity, ExpenditureEditFragment.class);
        ScreenDriver.type(editor.getView(), R.id.account_edit_name_edit, "Books");
        // Icon → "what to edit" → Icon → the icon in the picker's pages.
        editor.getView().findViewById(R.id.account_edit_icon_color_img).performClick();
        // Item 0 of the "what to edit" list chooses the icon.
        ScreenDriver.dialogItem(0);
        pickIcon("ic_multi_cake");
        ScreenDriver.menu(activity, R.id.menu_action_save);

        // Saving returns to the same list fragment instance.
        assertSame(screen, ScreenDriver.shown(activity));
        assertTrue(shownNames().contains("Books"));
        Expenditure books = find(TestApp.restart().getActiveExpenditures(), "Books");
        assertEquals("ic_multi_cake", books.icon);
        // The test never picks a colour, yet the stored colour must still be one of the palette's
        // colours.
        assertTrue(ColorUtils.getPalette(activity).contains(books.color));
    }

    @Test
    public void editorRenamesAnExistingCategoryInPlace() {
        int row = shownNames().indexOf(activity.getString(R.string.cafe));
        ScreenDriver.clickRow(screen.itemsView, row);
        ExpenditureEditFragment editor = ScreenDriver.shown(activity, ExpenditureEditFragment.class);
        // Opened from an existing row, the editor's getLayoutId() names the edit_cost string.
        assertEquals(activity.getString(R.string.edit_cost), activity.getString(editor.getLayoutId()));
        ScreenDriver.type(editor.getView(), R.id.account_edit_name_edit, "Coffee");
        ScreenDriver.menu(activity, R.id.menu_action_save);

        assertEquals("Coffee", shownNames().get(row));
        // The renamed category keeps its row and the count stays 8, so no new category was added.
        assertEquals(8, shownNames().size());
        List<String> stored = namesOf(TestApp.restart().getActiveExpenditures());
        assertTrue(stored.contains("Coffee"));
        assertFalse(stored.contains(activity.getString(R.string.cafe)));
    }

    @Test
    public void editorRefusesAnEmptyName() {
        activity.findViewById(R.id.base_list_fragment_fab_add).performClick();
        ExpenditureEditFragment editor = ScreenDriver.shown(activity, ExpenditureEditFragment.class);
        // An empty name is typed over whatever the field held.
        ScreenDriver.type(editor.getView(), R.id.account_edit_name_edit, "");
        ScreenDriver.menu(activity, R.id.menu_action_save);

        // Save is refused: the editor stays on screen, the enter-name message is shown and the
        // store still holds eight categories.
        assertSame(editor, ScreenDriver.shown(activity));
        assertTrue(ShownText.in(activity, activity.getString(R.string.enter_expenditure_name)));
        assertEquals(8, TestApp.restart().getActiveExpenditures().size());
    }

    /** Taps the icon of that name in the icon picker dialog's pages. */
    private static void pickIcon(String icon) {
        // The dialog's views are laid out first so its RecyclerViews have bound rows to click.
        // Only lists backed by IconListAdapter are searched, and the private items list is indexed
        // like the adapter positions, so item i is clicked through row i. The first match wins; if
        // no page holds the icon, an AssertionError names it.
        View decor = ScreenDriver.dialog().getWindow().getDecorView();
        ScreenDriver.layOut(decor);
        for (RecyclerView list : lists(decor, new ArrayList<RecyclerView>())) {
            if (!(list.getAdapter() instanceof IconListAdapter)) continue;
            List<?> items = (List<?>) ScreenDriver.field(list.getAdapter(), "items");
            for (int i = 0; i < items.size(); i++) {
                if (icon.equals(((MultiTemplateEntry) items.get(i)).icon)) {
                    ScreenDriver.row(list, i).itemView.performClick();
                    ScreenDriver.idle();
                    return;
                }
            }
        }
        throw new AssertionError("No icon " + icon + " in the picker");
    }

    /**
     * Depth-first walk that adds every RecyclerView, nested ones included, to found and returns
     * that same list.
     */
    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView) found.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The ItemTouchHelper the screen attached to its list, and the callback it drags with. */
    static ItemTouchHelper.Callback touchCallback(RecyclerView list) {
        // ItemTouchHelper attaches itself as an item decoration, so it is found among them and its
        // private mCallback is read; a list without one fails the test.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                return (ItemTouchHelper.Callback) ScreenDriver.field(list.getItemDecorationAt(i), "mCallback");
            }
        }
        throw new AssertionError("The list has no drag support");
    }

    private List<String> shownNames() {
        return namesOf(itemsOf(screen));
    }

    /**
     * Entries flagged isFake, such as the add row, are dropped, which is why first start shows
     * eight names.
     */
    private static List<Expenditure> itemsOf(ExpenditureListFragment screen) {
        ArrayList<Expenditure> items = new ArrayList<>();
        for (Object item : screen.adapter.getItems()) {
            Expenditure expenditure = (Expenditure) item;
            if (!expenditure.isFake) items.add(expenditure);
        }
        return items;
    }

    /**
     * Names are resolved from string ids through the activity, so they match whatever the current
     * resources say.
     */
    private List<String> names(int... ids) {
        ArrayList<String> names = new ArrayList<>();
        for (int id : ids) names.add(activity.getString(id));
        return names;
    }

    private static List<String> namesOf(List<Expenditure> expenditures) {
        ArrayList<String> names = new ArrayList<>();
        for (Expenditure expenditure : expenditures) names.add(expenditure.name);
        return names;
    }

    /**
     * The input list is copied, so the caller's list keeps its order.
     */
    private static List<Expenditure> sorted(List<Expenditure> expenditures) {
        ArrayList<Expenditure> copy = new ArrayList<>(expenditures);
        java.util.Collections.sort(copy, new com.ixrivan.keepfinance.data.comparators.ExpenditureListComparator());
        return copy;
    }

    /**
     * Returns the first category with that exact name; if none has it, the AssertionError lists
     * all the names present.
     */
    private static Expenditure find(List<Expenditure> expenditures, String name) {
        for (Expenditure expenditure : expenditures) {
            if (name.equals(expenditure.name)) return expenditure;
        }
        throw new AssertionError("No " + name + " in " + namesOf(expenditures));
    }
}
