/*
 * Opens the labels screen from wallet settings entry 6 and checks the adapter rows, the no-data
 * text and the stored labels. addLabel goes through the add button, the name field and a confirm.
 * pickColour reaches the colour picker by its fragment tag and clicks the ColorItem views found in
 * its window. storedLabels reads every label whatever its status, so archived ones still count
 * there.
 */
package com.ixrivan.keepfinance.ui.labels;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.ui.ShownText;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The labels screen (Wallet settings → Labels): adding and editing (name, colour) through
 * LabelEditDialog, archiving by long-press, and the dialog's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelsScreenTest {
    private MainActivity activity;
    private LabelsFragment screen;

    @Before
    public void openScreen() {
        activity = ScreenDriver.launchReady();
        ScreenDriver.walletSettings(activity, 6);
        screen = ScreenDriver.shown(activity, LabelsFragment.class);
    }

    /**
     * Adds, edits and archives one label, checking the store after each step.
     */
    @Test
    public void addsEditsAndArchivesALabel() {
        // The screen starts with no labels, so the no-data text shows.
        assertEquals(View.VISIBLE, noDataText().getVisibility());

        addLabel("Trip");
        Label trip = single(storedLabels());
        assertEquals("Trip", trip.name);
        // A label made without picking an icon gets this default icon.
        assertEquals("ic_local_offer_white_24dp", trip.icon);
        assertEquals(View.VISIBLE, screen.itemsView.getVisibility());
        assertEquals("Trip", ((Label) screen.adapter.getItems().get(0)).name);

        // Tapping the row opens the same dialog filled with the label; its icon offers the colours.
        ScreenDriver.clickRow(screen.itemsView, 0);
        MaterialDialog editDialog = (MaterialDialog) ScreenDriver.dialog();
        EditText name = nameEdit();
        assertEquals("Trip", name.getText().toString());
        name.setText("Travel");
        editDialog.findViewById(R.id.label_edit_dialog_icon).performClick();
        // Item 1 of the chooser the icon opens leads to the colour picker.
        ScreenDriver.dialogItem(1);
        // The returned colour assumes the ColorItem views come in the same order as
        // R.array.color_palette.
        int colour = pickColour(2);
        editDialog.getActionButton(DialogAction.POSITIVE).performClick();
        ScreenDriver.idle();
        Label travel = single(storedLabels());
        assertEquals("Travel", travel.name);
        assertEquals(colour, travel.color);
        // The same UUID shows the label was edited in place, not replaced.
        assertEquals(trip.getUuid(), travel.getUuid());

        // Archiving from the row menu asks no question, so the list empties at once.
        ScreenDriver.rowAction(screen.itemsView, 0, R.id.action_context_menu_archive);
        assertEquals(View.VISIBLE, noDataText().getVisibility());
        assertEquals(ActiveStatusEnum.Archived, single(storedLabels()).status);
        // After a restart the cache holds no active labels.
        assertTrue(TestApp.restart().getActiveLabels().isEmpty());
    }

    @Test
    public void dialogRefusesAnEmptyOrTakenName() {
        // An empty name stores nothing.
        addLabel("");
        assertTrue(storedLabels().isEmpty());

        addLabel("Trip");
        addLabel("Trip");
        // The second Trip is refused with the same-name message.
        assertTrue(ShownText.in(activity, activity.getString(R.string.label_with_same_name_exists)));
        assertEquals(1, storedLabels().size());
        // One stored label and two adapter rows: the refused name added nothing.
        assertEquals(2, screen.adapter.getItemCount());
    }

    /**
     * The confirm press is made whether or not the dialog accepts the name.
     */
    private void addLabel(String text) {
        activity.findViewById(R.id.base_list_fragment_fab_add).performClick();
        nameEdit().setText(text);
        ScreenDriver.confirm();
    }

    /** Taps the colour at the index in the colour picker; returns that colour. */
    private int pickColour(int index) {
        // The colour picker is found by its fragment tag dialog_color_choose.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_color_choose");
        View palette = picker.getDialog().getWindow().getDecorView();
        // Laid out first so the colour views exist before the search.
        ScreenDriver.layOut(palette);
        List<View> colours = colourItems(palette, new ArrayList<View>());
        colours.get(index).performClick();
        ScreenDriver.idle();
        return activity.getResources().getIntArray(R.array.color_palette)[index];
    }

    /**
     * Matches views by the simple class name ColorItem, depth-first, and adds them to found in
     * walk order.
     */
    private static List<View> colourItems(View view, List<View> found) {
        if (view.getClass().getSimpleName().equals("ColorItem")) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) colourItems(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Every label of the wallet as stored, whatever its status. */
    private List<Label> storedLabels() {
        WalletDataCache cache = WalletDataCache.getInstance(activity);
        return cache.getDataManager().labelManager.getLabels(cache.getWallet());
    }

    private View noDataText() {
        return screen.getView().findViewById(R.id.base_list_fragment_items_no_data_txt);
    }

    /**
     * Reads from whichever dialog is on top, so it must be called while the label dialog is
     * showing.
     */
    private static EditText nameEdit() {
        return (EditText) ScreenDriver.dialog().findViewById(R.id.label_edit_dialog_name_edit);
    }

    /**
     * Fails unless the list holds exactly one label, then returns it.
     */
    private static Label single(List<Label> labels) {
        assertEquals(1, labels.size());
        return labels.get(0);
    }
}
