/*
 * Tests the drawer header's wallet picker on a prepared MainActivity. Only the refusal test uses
 * the real header tap; the others build WalletPickerDialog directly, with a WalletPickCallback
 * bound to the activity's NavDrawer, which is read from its private mainController field. Rows are
 * found by wallet name in the picker's RecyclerView adapter. Taps on a row's edit or clear image
 * open input or confirmation dialogs. Outcomes are checked three ways: with SQL counts on the
 * Wallet table, with the session's current wallet, and with the header's name text.
 */
package com.ixrivan.keepfinance.ui.activities.navdrawer;

import android.database.Cursor;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.adapter.BaseListAdapter;
import com.ixrivan.keepfinance.ui.dialogs2.WalletPickerDialog;
import com.ixrivan.keepfinance.ui.dialogs2.WalletSelectorList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;

/**
 * The drawer header's wallet picker. A second wallet is a premium feature: while unpaid the header
 * tap shows the premium refusal, so the picker is driven below that gate as the header opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPickerTest {
    private MainActivity activity;
    private NavDrawer drawer;

    @Before
    public void setUp() {
        activity = launchReady();
        // The callback in openPicker needs this same NavDrawer, the one that draws the header, so
        // the header checks see what the pick did.
        drawer = (NavDrawer) field(activity, "mainController");
    }

    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The navigation drawer's first header view, which holds the wallet name text and its tap
     * target.
     */
    private View header() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private String headerWalletName() {
        return ((TextView) header().findViewById(R.id.navWalletName)).getText().toString();
    }

    /** The picker as NavDrawer.showWalletPicker opens it past its premium check. */
    private MaterialDialog openPicker() {
        WalletDataCache session = data();
        // The current wallet is passed both as the dialog's wallet and as the row to select, and
        // AllowDelete lets rows be deleted from the list.
        new WalletPickerDialog(activity, session, session.getWallet(), new WalletPickCallback(drawer, session),
                WalletSelectorList.WalletListMode.AllowDelete).showSelection(session.getWallet());
        return (MaterialDialog) dialog();
    }

    private static RecyclerView list(MaterialDialog picker) {
        // Lays out the dialog window first, so the RecyclerView has bound its rows before they are
        // read or tapped.
        layOut(picker.getWindow().getDecorView());
        return (RecyclerView) picker.getCustomView().findViewById(R.id.base_list_fragment_items_view);
    }

    /**
     * Returns the first adapter index whose Wallet has the given name, or -1 when none does.
     */
    private static int rowOf(RecyclerView list, String name) {
        List<?> items = ((BaseListAdapter<?, ?>) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(((Wallet) items.get(i)).name)) return i;
        }
        return -1;
    }

    /**
     * True when a wallet of that name is stored and not deleted; read with SQL, since loading
     * wallets through the app refreshes the instances the screens hold.
     */
    private static boolean stored(String name) {
        // The name is bound as a query argument, and a count above zero means at least one wallet
        // of that name is not flagged as deleted.
        Cursor c = DatabaseHelper.getDatabase(false).rawQuery(
                "SELECT count(*) FROM Wallet WHERE IsDeleted = 0 AND Name = ?", new String[]{name});
        c.moveToFirst();
        boolean found = c.getInt(0) > 0;
        c.close();
        return found;
    }

    private static int storedCount() {
        // Deleted wallets stay in the table flagged by IsDeleted, so only rows with IsDeleted = 0
        // are counted.
        Cursor c = DatabaseHelper.getDatabase(false).rawQuery("SELECT count(*) FROM Wallet WHERE IsDeleted = 0", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private static void tapInRow(RecyclerView list, int position, int viewId) {
        // Taps the view inside the bound row, then idles so any dialog the tap opens is on screen
        // for the next step.
        row(list, position).itemView.findViewById(viewId).performClick();
        idle();
    }

    private static void typeInput(String text) {
        MaterialDialog input = (MaterialDialog) dialog();
        // Fills the latest dialog's input field and confirms it; used both for a new wallet name
        // and for a rename.
        input.getInputEditText().setText(text);
        confirm(input);
    }

    @Test
    public void secondWalletIsRefusedWhileUnpaid() {
        // The real header tap while unpaid must show a dialog titled with the premium-only text
        // and leave exactly one stored wallet.
        header().findViewById(R.id.navWalletNameLayout).performClick();

        MaterialDialog refusal = (MaterialDialog) dialog();
        assertEquals(activity.getString(R.string.only_for_premium_version), refusal.getTitleView().getText().toString());
        assertEquals(1, storedCount());
    }

    @Test
    public void createWalletSelectsIt() {
        String first = data().getWallet().name;
        // The picker's neutral button starts a new wallet. Naming it Travel must store it, make it
        // current and show it in the header, while the first wallet stays stored.
        openPicker().getActionButton(DialogAction.NEUTRAL).performClick();
        idle();
        typeInput("Travel");

        assertTrue(stored("Travel"));
        assertEquals("Travel", data().getWallet().name);
        assertEquals("Travel", headerWalletName());
        assertTrue(stored(first));
    }

    @Test
    public void renameSelectAndDeleteWallets() {
        String first = data().getWallet().name;
        openPicker().getActionButton(DialogAction.NEUTRAL).performClick();
        idle();
        typeInput("Travel");

        // rename the current wallet: the header follows
        MaterialDialog picker = openPicker();
        RecyclerView list = list(picker);
        // The edit image in the Travel row opens the rename input.
        tapInRow(list, rowOf(list, "Travel"), R.id.label_deletable_item_edit_img);
        typeInput("Holidays");
        assertTrue(stored("Holidays"));
        assertFalse(stored("Travel"));
        assertEquals("Holidays", headerWalletName());

        // select the first wallet by tapping its row
        clickRow(list, rowOf(list, first));
        // Tapping a row switches the current wallet and closes the picker, so the next step opens
        // a new one.
        assertEquals(first, data().getWallet().name);
        assertEquals(first, headerWalletName());
        assertFalse(picker.isShowing());

        // the current wallet cannot be deleted: only a notice
        picker = openPicker();
        list = list(picker);
        tapInRow(list, rowOf(list, first), R.id.label_deletable_item_clear_img);
        assertEquals(activity.getString(R.string.cannot_delete_current_selected_wallet),
                ((MaterialDialog) dialog()).getContentView().getText().toString());
        // Dismisses the notice, and the list from this picker is reused for the next tap.
        confirm();
        assertTrue(stored(first));

        // another wallet is deleted after the confirmation
        tapInRow(list, rowOf(list, "Holidays"), R.id.label_deletable_item_clear_img);
        confirm();
        assertFalse(stored("Holidays"));
        // The row leaves the same list, and the current wallet is unchanged.
        assertEquals(-1, rowOf(list, "Holidays"));
        assertEquals(first, data().getWallet().name);
    }

    @Test
    public void aRecreatedActivitysDrawerFollowsTheWalletSwitch() {
        // Builds a second activity and recreates it, then continues with the recreated instance
        // and its NavDrawer, so the header checked belongs to the new instance.
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        rotated.recreate();
        idle();
        activity = rotated.get();
        drawer = (NavDrawer) field(activity, "mainController");

        openPicker().getActionButton(DialogAction.NEUTRAL).performClick();
        idle();
        typeInput("Travel");

        assertEquals("Travel", headerWalletName());
    }
}
