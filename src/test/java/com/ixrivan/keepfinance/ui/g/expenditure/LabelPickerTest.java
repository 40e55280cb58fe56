/*
 * Opens the editor of the expense list's top category and then its label picker in setUp, so every
 * test begins with the picker on top. Each test makes labels through the picker's neutral button
 * and the label dialog it opens. The results are checked in the wallet store, reached through the
 * application's WalletDataCache. pickIcon works inside the icon picker that the label dialog's
 * icon opens.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;

/**
 * The label picker of the expense category editor: a new label is made in the picker (with an
 * icon from the icon picker) and comes back checked, and the category is saved with it.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelPickerTest {
    private MainActivity activity;
    private ExpenditureEditFragment editor;
    /**
     * Name of the top category, captured before editing so the saved category can be found again
     * afterwards.
     */
    private String category;

    @Before
    public void setUp() {
        activity = launchReady();
        walletSettings(activity, 3);
        ExpenditureListFragment list = shown(activity, ExpenditureListFragment.class);
        // Row 0 is a real category, since the list's add row trails.
        category = ((Expenditure) list.adapter.getItems().get(0)).name;
        clickRow(list.itemsView, 0);
        editor = shown(activity, ExpenditureEditFragment.class);
        editor.getView().findViewById(R.id.expenditure_edit_change_list_lbl).performClick();
        // Runs pending looper work so the label picker dialog is showing before a test reads
        // dialog().
        idle();
    }

    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * First label of the wallet with that exact name, whatever its status, or null when none has
     * it.
     */
    private static Label storedLabel(String name) {
        for (Label l : data().getDataManager().labelManager.getLabels(data().getWallet())) {
            if (name.equals(l.name)) return l;
        }
        return null;
    }

    /** Taps an icon (not a group header) in the icon picker's shown page. */
    private static String pickIcon() {
        // Scans from the last position back and clicks the first row whose view type is not 0. It
        // checks that the picker then closes, and returns the clicked position as text, not the
        // icon's name.
        MaterialDialog icons = (MaterialDialog) dialog();
        layOut(icons.getWindow().getDecorView());
        RecyclerView list = (RecyclerView) icons.getCustomView().findViewById(R.id.base_list_fragment_items_view);
        for (int i = list.getAdapter().getItemCount() - 1; i >= 0; i--) {
            if (list.getAdapter().getItemViewType(i) != 0) {
                row(list, i).itemView.performClick();
                idle();
                assertFalse(icons.isShowing());
                return String.valueOf(i);
            }
        }
        throw new AssertionError("No icon");
    }

    @Test
    public void newLabelMadeInThePickerIsCheckedAndSaved() {
        MaterialDialog picker = (MaterialDialog) dialog();
        // The picker's neutral button opens the dialog for a new label.
        picker.getActionButton(DialogAction.NEUTRAL).performClick();
        idle();
        MaterialDialog labelDialog = (MaterialDialog) dialog();
        ((EditText) labelDialog.getCustomView().findViewById(R.id.label_edit_dialog_name_edit)).setText("Trip");
        // Confirming stores the label, and it is already active while the picker is still open.
        confirm(labelDialog);

        Label trip = storedLabel("Trip");
        assertNotNull(trip);
        assertTrue(data().getActiveLabels().contains(trip));
        // Confirming the picker carries the checked labels back to the editor, and saving stores
        // the category with them.
        confirm(picker);
        menu(activity, R.id.menu_action_save);

        Expenditure saved = null;
        for (Expenditure e : data().getDataManager().expenditureManager.getActiveExpenditures(data().getWallet())) {
            if (category.equals(e.name)) saved = e;
        }
        List<Label> labels = saved.bindLabels;
        // Exactly one bound label, Trip, shows that the new label came back checked.
        assertEquals(1, labels.size());
        assertEquals("Trip", labels.get(0).name);
    }

    @Test
    public void newLabelTakesTheIconPickedInTheIconPicker() {
        MaterialDialog picker = (MaterialDialog) dialog();
        picker.getActionButton(DialogAction.NEUTRAL).performClick();
        idle();
        MaterialDialog labelDialog = (MaterialDialog) dialog();
        // The label's icon opens a chooser, whose item 0 leads to the icon picker.
        labelDialog.getCustomView().findViewById(R.id.label_edit_dialog_icon).performClick();
        dialogItem(0);
        pickIcon();
        ((EditText) labelDialog.getCustomView().findViewById(R.id.label_edit_dialog_name_edit)).setText("Home");
        confirm(labelDialog);

        Label home = storedLabel("Home");
        assertNotNull(home);
        // The stored icon differs from ic_local_offer_white_24dp, the icon a label gets without
        // picking.
        assertNotEquals("ic_local_offer_white_24dp", home.icon);
        assertNotNull(home.icon);
    }

    @Test
    public void aSecondLabelOfTheSameNameIsRefused() {
        MaterialDialog picker = (MaterialDialog) dialog();
        // Two rounds try to add the same name; the count below proves that only one label was
        // stored.
        for (int i = 0; i < 2; i++) {
            picker.getActionButton(DialogAction.NEUTRAL).performClick();
            idle();
            MaterialDialog labelDialog = (MaterialDialog) dialog();
            ((EditText) labelDialog.getCustomView().findViewById(R.id.label_edit_dialog_name_edit)).setText("Trip");
            confirm(labelDialog);
        }
        int count = 0;
        for (Label l : data().getDataManager().labelManager.getLabels(data().getWallet())) {
            if ("Trip".equals(l.name)) count++;
        }
        assertEquals(1, count);
    }
}
