/*
 * Shows one tab of checkable labels inside a MaterialDialog and reports the result through a
 * ValueListener. The constructor builds the LabelSelectionFragment and its TabbedPagerView, and
 * show wraps that view in a dialog with autoDismiss off, so each button's handler decides whether
 * to close it. The OK button runs confirmSelection. The neutral button runs the current
 * PickerAction: it either opens the add-label dialog or clears every check and reports null.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.outcome.fragments.TabbedPagerView;

import java.util.ArrayList;

public class LabelPickerDialog {
    private Context context;
    private ArrayList<LabelItem> selectedLabels;
    /**
     * Passed to the page as its full label list, from which its adapter is built. The selected
     * list only marks which of those start checked.
     */
    private ArrayList<LabelItem> originalLabels;
    private WalletDataCache dataSource;
    private ValueListener<ArrayList<LabelItem>> callback;
    private PickerAction action;
    private TabbedPagerView pageAdapter;
    private PageFragment[] pages;
    private MaterialDialog dialog;
    private LabelSelectionFragment labelsPage;
    private boolean singleSelect;

    public LabelPickerDialog(
            Context context,
            WalletDataCache dataSource,
            ArrayList<LabelItem> selectedLabels,
            ArrayList<LabelItem> originalLabels,
            ValueListener<ArrayList<LabelItem>> callback,
            boolean singleSelect
    ) {
        this.context = context;
        this.dataSource = dataSource;
        this.selectedLabels = selectedLabels;
        this.originalLabels = originalLabels;
        this.callback = callback;
        this.singleSelect = singleSelect;
        // AddNewLabel is the default. Call setAction before show, because the neutral button's
        // text is read once when the dialog is built, while onNeutralClick reads the action at
        // click time.
        this.action = PickerAction.AddNewLabel;
        initPages();
    }

    public void setAction(PickerAction action) {
        this.action = action;
    }

    public void initPages() {
        labelsPage = new LabelSelectionFragment(context, dataSource, selectedLabels, originalLabels, singleSelect);
        // Repeats the marking done while the page was built. It also sets the page's fixed flag,
        // which confirmSelection needs before it reports anything.
        labelsPage.setSelectedLabels(selectedLabels);
        pages = new PageFragment[]{labelsPage};
        pageAdapter = new TabbedPagerView(context, pages);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        // Each call builds a new dialog and replaces the field, so dismiss closes only the latest
        // one.
        dialog = new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .neutralText(getNeutralTextRes())
                .customView(pageAdapter.createView(), false)
                .autoDismiss(false)
                .onPositive(new ConfirmClickListener2(this))
                .onNegative(new DismissClickListener())
                .onNeutral(new SubmitClickListener(this))
                .show();
    }

    private int getNeutralTextRes() {
        switch (action) {
            case AddNewLabel:
                return R.string.new_label;
            case ClearSelections:
                return R.string.clear;
        }
        // Both constants return above; this line satisfies the compiler for the switch.
        return R.string.new_label;
    }

    void onNeutralClick() {
        switch (action) {
            case AddNewLabel:
                addNewLabel();
                break;
            case ClearSelections:
                clearSelections();
                break;
        }
    }

    /**
     * The dialog closes first, and the callback then gets null rather than an empty list to signal
     * a cleared selection.
     */
    private void clearSelections() {
        dismiss();
        labelsPage.clearSelection();
        if (callback != null) {
            callback.onValue(null);
        }
    }

    private void addNewLabel() {
        labelsPage.showAddLabelDialog();
    }

    /**
     * Sends the page's checked items, which come as a new list that is empty when nothing is
     * checked. Nothing is sent while the page is not fixed.
     */
    void confirmSelection() {
        if (labelsPage.isFixed()) {
            ArrayList<LabelItem> result = labelsPage.getItems();
            if (result != null && callback != null) {
                callback.onValue(result);
            }
        }
    }

    public enum PickerAction {
        AddNewLabel,
        ClearSelections
    }


}
