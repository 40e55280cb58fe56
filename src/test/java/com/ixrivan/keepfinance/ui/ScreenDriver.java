/*
 * Static helpers that act on MainActivity's screens through Robolectric. Each action idles the
 * main looper afterwards so posted work and fragment changes finish before the caller reads the
 * screen. Lists are measured and laid out at fixed pixel sizes so RecyclerView creates view
 * holders that can be found and clicked. Dialogs are reached through the latest dialog Robolectric
 * recorded, and private state is read by reflection through field(). launchReady resets static UI
 * state before starting the app so one test's values do not carry into the next.
 */
package com.ixrivan.keepfinance.ui;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.adapter.BaseListAdapter;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app's screens the way a user does: drawer items, list rows, menu items, dialogs.
 */
public final class ScreenDriver {
    private ScreenDriver() {
    }

    /** First start on an empty database, first-run prompt answered (cash 1000, card 500): dashboard shown. */
    public static MainActivity launchReady() {
        // Must run before launch, since screens read these statics while starting.
        freshProcessState();
        MainActivity activity = TestApp.launch();
        // The first screen shown on an empty database is taken to be the first-run prompt; its
        // fields are looked up on its view.
        View prompt = shown(activity).getView();
        ((EditText) prompt.findViewById(R.id.initial_settings_cash_edit)).setText("1000");
        ((EditText) prompt.findViewById(R.id.initial_settings_card_edit)).setText("500");
        // Idling after Continue lets the prompt's screen change finish so the dashboard is shown
        // on return.
        prompt.findViewById(R.id.initial_settings_continue_btn).performClick();
        idle();
        return activity;
    }

    /** The screens' process-wide state as a new process has it. */
    private static void freshProcessState() {
        // Sets every UiStateHolder field listed here back to false, null, zero or -1.
        UiStateHolder.isFileLogEnabled = false;
        UiStateHolder.isSmsParseErrorShown = false;
        UiStateHolder.isDarkTheme = false;
        UiStateHolder.passwordEnteredAt = null;
        UiStateHolder.isEnabled = false;
        UiStateHolder.counter = 0;
        UiStateHolder.reportPeriodText = null;
        UiStateHolder.selectedWalletId = -1;
        UiStateHolder.isNewPeriodMessageShown = false;
        UiStateHolder.isAccentBalance = false;
        UiStateHolder.screenHost = null;
        UiStateHolder.walletCreatedAt = null;
        UiStateHolder.reportStartDate = null;
        UiStateHolder.reportEndDate = null;
        UiStateHolder.pendingMessage = null;
    }

    public static void idle() {
        // Runs whatever is queued on the main looper now; nearly every helper here calls it after
        // acting.
        ShadowLooper.idleMainLooper();
    }

    /** The screen shown in the activity's main frame. */
    public static Fragment shown(MainActivity activity) {
        // Idling first commits posted fragment transactions, so the fragment returned is the one
        // now on screen.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout);
    }

    @SuppressWarnings("unchecked")
    public static <T> T shown(MainActivity activity, Class<T> type) {
        Fragment fragment = shown(activity);
        // isInstance is false for null, so an empty main frame also fails, and the message names
        // what was shown.
        if (!type.isInstance(fragment)) {
            throw new AssertionError("Shown is " + fragment + ", not " + type.getSimpleName());
        }
        return (T) fragment;
    }

    /** Taps a drawer item. */
    public static void drawer(MainActivity activity, int itemId) {
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);
        // Triggers the drawer item as if it were selected, with no flags.
        navigation.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Opens Wallet settings from the drawer and taps its row at the position given. */
    public static void walletSettings(MainActivity activity, int row) {
        drawer(activity, R.id.main_nav_wallet_settings);
        // The row is a position in the Wallet settings list; AccountEditorsTest uses 1 to reach
        // the accounts screen.
        clickRow((RecyclerView) shown(activity).getView().findViewById(R.id.base_list_fragment_items_view), row);
    }

    /** Taps a toolbar menu item of the shown screen. */
    public static boolean menu(MainActivity activity, int itemId) {
        // Calls the activity's handler directly with a menu item that carries only the id, so no
        // toolbar view is involved; the result says whether the activity handled it.
        boolean handled = activity.onOptionsItemSelected(new RoboMenuItem(itemId));
        idle();
        return handled;
    }

    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        idle();
        // Exact 1080 x 4000 px measure and layout make RecyclerView bind rows; a position that
        // does not fit in that height has no holder, and the method fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("No row " + position);
        return holder;
    }

    /** Taps a row (its click target where the row names one). */
    public static void clickRow(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = row(list, position);
        // Entry holders name their own click target; any other holder is clicked on its whole item
        // view.
        View target = holder instanceof AbstractEntryViewHolder
                ? ((AbstractEntryViewHolder<?>) holder).getClickTarget() : holder.itemView;
        target.performClick();
        idle();
    }

    /**
     * Long-presses a row, which opens the row's action mode, and taps the action's menu item.
     */
    public static void rowAction(RecyclerView list, int position, int actionId) {
        RecyclerView.ViewHolder holder = row(list, position);
        // performLongClick returns false when no listener handled the press.
        if (!((AbstractEntryViewHolder<?>) holder).getClickTarget().performLongClick()) {
            throw new AssertionError("Row has no actions");
        }
        idle();
        // Reads the holder's private contextMenu field and then its actionMode field by
        // reflection; field() throws IllegalArgumentException if either name is absent.
        ActionMode mode = (ActionMode) field(field(holder, "contextMenu"), "actionMode");
        if (mode == null) throw new AssertionError("No action mode");
        // Returns false when the action mode's menu has no item with that id.
        if (!mode.getMenu().performIdentifierAction(actionId, 0)) {
            throw new AssertionError("No action " + actionId);
        }
        idle();
    }

    public static Dialog dialog() {
        idle();
        // The latest dialog recorded may already be dismissed; callers that care check isShowing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) throw new AssertionError("No dialog");
        return dialog;
    }

    /** Taps a button of the latest (material) dialog. */
    public static void dialogButton(DialogAction action) {
        ((MaterialDialog) dialog()).getActionButton(action).performClick();
        idle();
    }

    public static void confirm() {
        // Taps the POSITIVE button of the latest dialog, which is a material dialog.
        dialogButton(DialogAction.POSITIVE);
    }

    /** Taps the row of the latest dialog's list. */
    public static void dialogItem(int position) {
        MaterialDialog dialog = (MaterialDialog) dialog();
        // clickRow lays out the dialog's list before looking up the row.
        clickRow(dialog.getRecyclerView(), position);
    }

    /**
     * Taps the row showing the entry of that name in a list inside the latest dialog (pickers
     * built on pages of lists).
     */
    public static void dialogRowNamed(String name) {
        // Measures the dialog's decor view at 1080 x 1920 so the lists inside have sizes before
        // their rows are read.
        View decor = dialog().getWindow().getDecorView();
        layOut(decor);
        // Lists are searched in depth-first view order, and the first item whose name matches is
        // clicked.
        for (RecyclerView list : lists(decor, new ArrayList<RecyclerView>())) {
            // Only BaseListAdapter lists are searched, because their items are read through
            // getItems.
            if (!(list.getAdapter() instanceof BaseListAdapter)) continue;
            List<?> items = ((BaseListAdapter<?, ?>) list.getAdapter()).getItems();
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if (name.equals(nameOf(item))) {
                    clickRow(list, i);
                    return;
                }
            }
        }
        throw new AssertionError("No row " + name + " in the dialog");
    }

    /** Taps the row showing the text in a list inside the latest dialog. */
    public static void dialogRow(String text) {
        View decor = dialog().getWindow().getDecorView();
        layOut(decor);
        for (RecyclerView list : lists(decor, new ArrayList<RecyclerView>())) {
            // Matches by the text shown rather than by item data, so any adapter works, but each
            // position is laid out by row() and must fit within its height.
            if (list.getAdapter() == null) continue;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = row(list, i);
                if (showsText(holder.itemView, text)) {
                    View target = holder instanceof AbstractEntryViewHolder
                            ? ((AbstractEntryViewHolder<?>) holder).getClickTarget() : clickable(holder.itemView);
                    target.performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("No row " + text + " in the dialog");
    }

    private static boolean showsText(View view, String text) {
        // Exact whole-text match; unlike ShownText, visibility is not checked.
        if (view instanceof TextView
                && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (showsText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static View clickable(View view) {
        // Depth-first: the row itself wins if it has a listener, otherwise the first descendant
        // that has one.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks a day in the date picker the screen opened and taps its OK. */
    public static void pickDate(MainActivity activity, int year, int month, int day) {
        // The picker is a platform fragment, so pending transactions of the platform fragment
        // manager run first, apart from the support manager's.
        activity.getFragmentManager().executePendingTransactions();
        idle();
        DatePickerDialog picker =
                (DatePickerDialog)
                        activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (picker == null) throw new AssertionError("No date picker");
        // Sets the day as if it were tapped; month is zero-based, as in Calendar.
        picker.onDayOfMonthSelected(year, month, day);
        // OK is clicked so the picker delivers the date to the screen.
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    /** Taps the positive button of the given dialog. */
    public static void confirm(Dialog dialog) {
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private static String nameOf(Object item) {
        try {
            // Reads a "name" field by reflection; String.valueOf turns a null name into the text
            // "null". Items with no such field fall back to toString.
            return String.valueOf(field(item, "name"));
        } catch (IllegalArgumentException e) {
            return String.valueOf(item);
        }
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        // Collects into the one list passed down the recursion, nested lists included, in
        // depth-first order.
        if (view instanceof RecyclerView) found.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) lists(group.getChildAt(i), found);
        }
        return found;
    }

    public static void layOut(View view) {
        idle();
        // A 1080 x 1920 size for whole windows, smaller than the 4000 px height row() uses for a
        // single list.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        idle();
    }

    /**
     * setText fills the field directly with no key events; throws ClassCastException when the id
     * is not an EditText.
     */
    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static Object field(Object owner, String name) {
        // Walks up the class chain so private fields declared in superclasses are found; the first
        // class declaring the name wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                // Needed to read private fields.
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // nameOf relies on this exception type to fall back to toString.
        throw new IllegalArgumentException("No field " + name + " in " + owner.getClass());
    }
}
