/*
 * Shows labels on two tabs: the labels of a LabelsSource, and every other active label. It returns
 * the checked Label objects through a ValueListener. Both pages start from the same selected
 * labels, each wrapped by its own wrapLabels call, and each page keeps the checks on its own
 * items. The OK button runs applySelection, which merges the two tabs' checks (or keeps one tab's
 * in single-select mode), closes the dialog and calls back. The neutral button opens the add-label
 * dialog on the tab currently shown.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.contracts.LabelsSource;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.outcome.fragments.TabbedPagerView;

import java.util.ArrayList;

public class LabelsPickerDialog {
    private Context context;
    private ArrayList<Label> selectedLabels, allLabels;
    private WalletDataCache dataSource;
    private LabelsSource labelsSource;
    private LabelSelectionFragment sourcePage;
    private LabelSelectionFragment otherPage;
    private LabelSelectionFragment[] pages;
    private TabbedPagerView pageAdapter;
    private MaterialDialog dialog;

    private boolean singleSelect;
    private ValueListener<ArrayList<Label>> callback;

    public LabelsPickerDialog(
            Context context,
            WalletDataCache dataSource,
            LabelsSource labelsSource,
            ArrayList<Label> selectedLabels,
            ValueListener<ArrayList<Label>> callback,
            boolean singleSelect) {
        this.context = context;
        this.dataSource = dataSource;
        // Read once at construction; getUnassignedLabels compares this list with the source's
        // labels.
        this.allLabels = dataSource.getActiveLabels();
        this.labelsSource = labelsSource;
        this.selectedLabels = selectedLabels;
        this.callback = callback;
        this.singleSelect = singleSelect;
        createSourcePage();
        createOtherPage();
        // Order matters: index 0 is the source tab and index 1 the other tab. onNewLabelClick
        // indexes this array by the pager's current page.
        pages = new LabelSelectionFragment[]{sourcePage, otherPage};
        pageAdapter = new TabbedPagerView(context, pages);
    }

    /**
     * The source tab is titled with the source's own name.
     */
    private void createSourcePage() {
        sourcePage = new LabelSelectionFragment(context,
                dataSource,
                LabelItem.wrapLabels(selectedLabels),
                LabelItem.wrapLabels(labelsSource.getLabels()),
                singleSelect
        );
        sourcePage.setTitle(labelsSource.getName());
    }

    private void createOtherPage() {
        otherPage = new LabelSelectionFragment(context,
                dataSource,
                LabelItem.wrapLabels(selectedLabels),
                LabelItem.wrapLabels(getUnassignedLabels()),
                singleSelect
        );
        otherPage.setTitle(context.getString(R.string.other_labels));
    }

    /**
     * Keeps the active labels the source does not hold, in active-label order. Membership is
     * tested with List.contains, so it follows Label.equals. For example, active A, B, C and
     * source A give B, C.
     */
    private ArrayList<Label> getUnassignedLabels() {
        ArrayList<Label> result = new ArrayList<>();
        ArrayList<Label> sourceLabels = labelsSource.getLabels();
        for (Label label : allLabels) {
            if (!sourceLabels.contains(label)) {
                result.add(label);
            }
        }
        return result;
    }

    /**
     * autoDismiss is off so the neutral button can open the add-label dialog without closing the
     * picker. The OK and Cancel listeners close the dialog themselves.
     */
    public void showDialog() {
        dialog = new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .neutralText(R.string.new_label)
                .customView(pageAdapter.createView(), false)
                .autoDismiss(false)
                .onPositive(new ApplyClickListener(this))
                .onNegative(new CancelClickListener(this))
                .onNeutral(new OkClickListener(this))
                .show();
    }

    void onNewLabelClick() {
        int currentPage = pageAdapter.getCurrentPage();
        // An index outside the pages array opens nothing.
        if (currentPage >= 0 && currentPage < pages.length) {
            pages[currentPage].showAddLabelDialog();
        }
    }

    void applySelection() {
        // Each page's getItems returns only its checked items, which are turned back into Label
        // objects here.
        ArrayList<Label> sourceLabels = LabelItem.extractLabels(sourcePage.getItems());
        ArrayList<Label> otherLabels = LabelItem.extractLabels(otherPage.getItems());
        if (singleSelect) {
            // Single-select keeps only the shown tab's choice, else the other tab's.
            boolean onOther = pageAdapter.getCurrentPage() == 1;
            ArrayList<Label> shown = onOther ? otherLabels : sourceLabels;
            // For example, on tab 1 with nothing checked there but B checked on tab 0, the result
            // is [B]. The result is copied into a new list before it reaches the callback.
            selectedLabels = new ArrayList<>(shown.isEmpty() ? (onOther ? sourceLabels : otherLabels) : shown);
        } else {
            // Source-tab checks come first, then the other tab's checks, skipping any already in
            // the list; for example, source A, B and other C give A, B, C.
            selectedLabels = new ArrayList<>(sourceLabels);
            for (Label otherLabel : otherLabels) {
                if (!selectedLabels.contains(otherLabel)) {
                    selectedLabels.add(otherLabel);
                }
            }
        }
        // The dialog closes before the callback runs.
        dialog.dismiss();
        if (callback != null) {
            callback.onValue(selectedLabels);
        }
    }
}
