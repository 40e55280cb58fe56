package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.dashboard.DashboardOperationsFragment;
import com.ixrivan.keepfinance.ui.dashboard.DashboardScreens;

import java.util.ArrayList;
import java.util.List;

import static com.ixrivan.keepfinance.ui.ScreenDriver.dialog;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialogRowNamed;
import static com.ixrivan.keepfinance.ui.ScreenDriver.idle;
import static com.ixrivan.keepfinance.ui.ScreenDriver.layOut;

/**
 * The operation dialogs' own controls: the entry selectors (IconNameTemplate rows that open a
 * picker), the dialog's content, the stored accounts and the dashboard's operations list.
 */
final class OperationDialogs {
    private OperationDialogs() {
    }

    /**
     * The dashboard after the first-run prompt. Retrofit is set to deliver on the main looper
     * first, since the start already fetches currency rates through it.
     */
    static MainActivity launch() {
        TestServices.androidRetrofit();
        return ScreenDriver.launchReady();
    }

    /** The latest dialog's content, laid out. */
    static View content() {
        return content(dialog());
    }

    static View content(Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        layOut(root);
        return root;
    }

    /** Taps a button of the given (material) dialog. */
    static void press(Dialog dialog, DialogAction action) {
        ((MaterialDialog) dialog).getActionButton(action).performClick();
        idle();
    }

    /** True when a visible text view inside the view shows exactly the text. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps the entry selector (inside the view given) and picks the row of that name. */
    static void pick(View root, int selectorId, String name) {
        root.findViewById(selectorId).performClick();
        idle();
        dialogRowNamed(name);
    }

    /** Taps the view with the id inside the latest dialog's list row that shows the text. */
    static void tapInRow(String text, int viewId) {
        View decor = content();
        for (RecyclerView list : lists(decor, new ArrayList<RecyclerView>())) {
            if (list.getAdapter() == null) continue;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View row = ScreenDriver.row(list, i).itemView;
                if (shows(row, text)) {
                    row.findViewById(viewId).performClick();
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("No row " + text + " in the dialog");
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView) found.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) lists(group.getChildAt(i), found);
        }
        return found;
    }

    /** The name the entry selector shows. */
    static String shownName(View root, int selectorId) {
        View selector = root.findViewById(selectorId);
        return ((TextView) selector.findViewById(R.id.icon_name_template_name_txt)).getText().toString();
    }

    static Account account(WalletDataCache cache, String name) {
        for (Account account : cache.getActiveWalletAccounts()) {
            if (name.equals(account.name)) return account;
        }
        throw new AssertionError("No account " + name);
    }

    static double balance(WalletDataCache cache, String name) {
        return account(cache, name).balance.balance;
    }

    /** The dashboard operations page's list. */
    static RecyclerView operationsList(MainActivity activity) {
        DashboardOperationsFragment page = DashboardScreens.page(activity, DashboardOperationsFragment.class);
        return (RecyclerView) page.getView().findViewById(R.id.dashboard_operations_op_view);
    }

    /** The operations the dashboard's operations page lists (date headers and footer left out). */
    static List<OperationTreeItem> listed(MainActivity activity) {
        DashboardOperationsFragment page = DashboardScreens.page(activity, DashboardOperationsFragment.class);
        List<OperationTreeItem> operations = new ArrayList<>();
        for (OperationTreeItem item : page.operationsAdapter.getItems2()) {
            if (item.operation != null) operations.add(item);
        }
        return operations;
    }

    /** The position of the listed operation with that comment in the operations page's list. */
    static int rowOf(MainActivity activity, String description) {
        DashboardOperationsFragment page = DashboardScreens.page(activity, DashboardOperationsFragment.class);
        List<OperationTreeItem> items = page.operationsAdapter.getItems2();
        for (int i = 0; i < items.size(); i++) {
            OperationTreeItem item = items.get(i);
            if (item.operation != null && description.equals(item.operation.description)) return i;
        }
        throw new AssertionError("No listed operation " + description);
    }
}
