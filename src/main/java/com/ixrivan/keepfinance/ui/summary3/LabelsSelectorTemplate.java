/*
 * Manages a horizontal strip of selected labels and the picker dialogs that change it. The adapter
 * holds the current selection, and setup, reset and setLabels each replace it with a new
 * LabelListAdapter and rebind item clicks. openLabelsDialog chooses LabelsPickerDialog when a
 * non-empty label source is set and LabelPickerDialog over the wallet's active labels otherwise.
 * Either way the result comes back through a callback into setLabels, which updates visibility and
 * notifies the LabelsListener. The static openSelector offers the same choice without a template
 * instance.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.data.contracts.LabelsSource;
import com.ixrivan.keepfinance.data.comparators.LabelComparator;
import com.ixrivan.keepfinance.ui.adapter.LabelListAdapter;
import com.ixrivan.keepfinance.ui.dialogs2.LabelPickerDialog;
import com.ixrivan.keepfinance.ui.dialogs2.LabelsPickerDialog;
import com.ixrivan.keepfinance.ui.callbacks.LabelSelector;
import com.ixrivan.keepfinance.ui.callbacks.LabelsListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LabelsSelectorTemplate {

    private Context context;
    private LabelsListener selectionListener;
    private View rootView;
    private View addButtonView;
    protected LabelListAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    private WalletDataCache wallet;
    /**
     * The wallet's active labels offered by LabelPickerDialog; they are loaded once in setup and
     * are not the selection, which lives in the adapter.
     */
    private ArrayList<Label> labels;
    private boolean hideIfEmpty;
    private boolean allowEdit;
    boolean openOnSelect;
    /**
     * Null until setLabelSource is called; once it is set and non-empty, openLabelsDialog switches
     * to LabelsPickerDialog.
     */
    private LabelsSource labelSource;

    public LabelsSelectorTemplate(Context context,
                                  final View view,
                                  View addButtonView,
                                  WalletDataCache wallet,
                                  ArrayList<Label> initialLabels,
                                  LabelsListener listener,
                                  boolean hideIfEmpty,
                                  boolean allowEdit,
                                  boolean openOnSelect) {
        this.context = context;
        this.rootView = view;
        this.addButtonView = addButtonView;
        this.wallet = wallet;
        this.selectionListener = listener;
        this.hideIfEmpty = hideIfEmpty;
        this.allowEdit = allowEdit;
        this.openOnSelect = openOnSelect;
        setup(view, initialLabels);
        bindAddButton();
    }

    public ArrayList<Label> getSelectedLabels() {
        // A new list over the adapter's items, so changing the result does not change the
        // adapter's list; the Label objects themselves are shared.
        return new ArrayList<>(adapter.getItems());
    }

    public void reset() {
        // reset clears the selection without calling updateEmptyState or the selection listener,
        // so a hideIfEmpty view keeps its current visibility.
        ArrayList<Label> items = new ArrayList<>();
        adapter = new LabelListAdapter(items, new LabelComparator(), false, false, null);
        bindAdapterClicks();
        recyclerView.setAdapter(adapter);
    }

    private void setup(View view, ArrayList<Label> initialLabels) {
        labels = wallet.getActiveLabels();
        if (initialLabels == null) initialLabels = new ArrayList<>();
        adapter = new LabelListAdapter(initialLabels, new LabelComparator(), false, false, null);

        bindAdapterClicks();

        recyclerView = (RecyclerView) view.findViewById(R.id.selected_labels_view);
        recyclerView.setNestedScrollingEnabled(false);
        // A span count of 1 with HORIZONTAL orientation lays the chips out in a single row that
        // scrolls sideways.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        updateEmptyState();
        sortLabels();
    }

    private void bindAddButton() {
        // Without an add button there is nothing to bind; the picker can then open only through
        // chip taps when openOnSelect is set, or through a direct call to openLabelsDialog.
        if (addButtonView == null)
            return;
        TextView buttonText = (TextView) addButtonView.findViewById(R.id.image_button_txt);
        if (buttonText != null)
            buttonText.setText(R.string.labels);
        addButtonView.setOnClickListener(new LabelsSelectorClickListener(this));
    }

    public void setButtonText(String txt) {
        TextView buttonText = (TextView) addButtonView.findViewById(R.id.image_button_txt);
        if (buttonText != null) {
            buttonText.setText(txt);
        }
    }

    public void openLabelsDialog() {
        ArrayList<Label> selectedItems = adapter.getItems();

        // For example, a source holding 3 labels opens LabelsPickerDialog; no source, or an empty
        // one, opens LabelPickerDialog, with the selection and the wallet's labels both wrapped as
        // LabelItem.
        if (labelSource != null && labelSource.getLabels().size() > 0) {
            ValueListener<ArrayList<Label>> listener = new LabelsListCallback(this);
            new LabelsPickerDialog(context, wallet, labelSource, selectedItems,
                    listener, allowEdit).showDialog();
        } else {
            ValueListener<ArrayList<LabelItem>> listener = new LabelsResultCallback(this);
            new LabelPickerDialog(context, wallet, LabelItem.wrapLabels(selectedItems),
                    LabelItem.wrapLabels(labels), listener, allowEdit).show();
        }
    }

    private void sortLabels() {
        // Sorts the wallet's label list that is handed to LabelPickerDialog; a null comparator
        // leaves it in the order the wallet returned.
        Comparator<Label> comparator = adapter.getComparator();
        if (comparator != null)
            Collections.sort(labels, comparator);
    }

    public void setLabels(ArrayList<Label> labels) {
        if (labels == null) {
            labels = new ArrayList<>();
        }
        adapter = new LabelListAdapter(labels, new LabelComparator(), false, false, null);
        bindAdapterClicks();
        recyclerView.setAdapter(adapter);
        updateEmptyState();
        if (selectionListener != null)
            selectionListener.onLabelsChanged(getSelectedLabels());
    }

    private void bindAdapterClicks() {
        // Every adapter replacement must call this, because a new adapter starts without the chip
        // click listener.
        adapter.setListener(new LabelItemClickListener(this));
    }

    private void updateEmptyState() {
        // Visibility is touched only when hideIfEmpty is set. Then an empty selection hides
        // the view.
        if (hideIfEmpty) {
            boolean emptyState = (adapter == null || adapter.getItemCount() == 0);
            rootView.setVisibility(emptyState ? View.GONE : View.VISIBLE);
        }
    }

    public static void openSelector(Context context,
                                    WalletDataCache wallet,
                                    LabelsSource labelSource,
                                    ArrayList<Label> allLabels,
                                    ArrayList<Label> initialLabels,
                                    LabelSelector labelSelector) {

        // Same source check as openLabelsDialog, but editing is always off and the result goes to
        // the given LabelSelector through a wrapping callback instead of into a template.
        if (labelSource != null && labelSource.getLabels().size() > 0) {
            ValueListener<ArrayList<Label>> listener = new LabelsSelectionCallback(labelSelector);
            new LabelsPickerDialog(context, wallet, labelSource, initialLabels,
                    listener, false).showDialog();
        } else {
            ReportCallback listener = new ReportCallback(labelSelector);

            new LabelPickerDialog(context, wallet, LabelItem.wrapLabels(initialLabels),
                    LabelItem.wrapLabels(allLabels), listener, false).show();
        }
    }

    public void setLabelSource(LabelsSource labelSource) {
        this.labelSource = labelSource;
    }
}
