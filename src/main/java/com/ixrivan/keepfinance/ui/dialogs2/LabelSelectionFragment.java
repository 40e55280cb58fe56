/*
 * A list page for checking labels, either several or one at a time, with a search box and a way to
 * create new labels. Selection lives in each adapter LabelItem's selected flag. setItems marks
 * items by label id, selectSingle clears the others in single-select mode, and getItems collects
 * the checked ones. A new label comes from LabelEditDialog through NewLabelCallback into
 * saveLabel, which stores it and adds a checked item to the list.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.data.comparators.NamedFlagComparator;
import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.LabelSelectorAdapter;
import com.ixrivan.keepfinance.ui.billing.ResourceUtils;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.outcome.fragments.ListPageFragment;
import com.ixrivan.keepfinance.ui.holder.LabelSwitchHolder;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;

public class LabelSelectionFragment extends ListPageFragment<LabelItem, LabelSwitchHolder> {
    private ArrayList<LabelItem> selectedLabels;
    /**
     * The adapter's items come from this list, and addLabelItem appends new labels to it. When it
     * is null, setupAdapter creates no adapter.
     */
    private ArrayList<LabelItem> allLabels;
    private SearchView searchView;
    private String title;

    /**
     * Package-visible so SingleSelectClickListener can read it at click time.
     */
    boolean singleSelect;

    public LabelSelectionFragment(
            Context context,
            WalletDataCache dataSource,
            ArrayList<LabelItem> selectedLabels,
            ArrayList<LabelItem> allLabels,
            boolean singleSelect
    ) {
        // No selected entry is passed up, because selection is held in the items' flags.
        // setupAdapter runs only after the fields it reads are assigned.
        super(context, dataSource, null);
        this.selectedLabels = selectedLabels;
        this.allLabels = allLabels;
        this.singleSelect = singleSelect;
        setupAdapter();
    }

    /**
     * Returns a new list of each adapter item whose flag is set, in adapter order; the list is
     * empty, never null, when nothing is checked.
     */
    @Override
    public ArrayList<LabelItem> getItems() {
        ArrayList<LabelItem> result = new ArrayList<>();
        for (LabelItem labelItem : adapter.getItems()) {
            if (labelItem.selected) {
                result.add(labelItem);
            }
        }
        return result;
    }

    public void setSelectedLabels(ArrayList<LabelItem> items) {
        // Sets the fixed flag that LabelPickerDialog.confirmSelection checks.
        selectedLabels = items;
        setFixed(true);
        setItems(selectedLabels);
    }

    @Override
    public void setItems(ArrayList<LabelItem> items) {
        // Marks each adapter item whose label id matches one in items, skipping items on either
        // side that have no label. For example, adapter ids 1, 2, 3 and items with id 2 mark only
        // 2, while 1 and 3 keep their flags, since nothing here clears a flag.
        ArrayList<LabelItem> existingItems = adapter.getItems();
        for (LabelItem item : items) {
            for (LabelItem existingItem : existingItems) {
                if (!existingItem.hasLabel() || !item.hasLabel()) {
                    continue;
                }
                if (existingItem.getLabel().getId() == item.getLabel().getId()) {
                    existingItem.selected = true;
                    // Stops at the first match, so if two adapter items share an id, only the
                    // first is marked.
                    break;
                }
            }
        }
        this.selectedLabels = items;
    }

    @Override
    protected void initAdapter() {
        emptyMessage = context.getString(R.string.no_labels_yet);
    }

    @Override
    protected void setupAdapter() {
        if (allLabels == null) {
            return;
        }
        // Items are marked before sortItems runs, so their flags are set when the sort happens.
        adapter = new LabelSelectorAdapter(allLabels, new NamedFlagComparator());
        setItems(selectedLabels);
        adapter.sortItems();
        if (singleSelect) {
            adapter.setListener(new SingleSelectClickListener(this));
        }
    }

    @Override
    public View createView() {
        // The view is inflated and bound once, then reused, so saveLabel's snackbar and the pager
        // get the same view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.base_filtered_select_list_view, null, false);
            bindViews(view);
        }
        return view;
    }

    @Override
    protected void bindRecycler(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.base_list_fragment_items_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A new observer is registered on every bindRecycler call.
        adapter.registerAdapterDataObserver(new LabelAdapterObserver(this));
        bindSearch(view);
    }

    private void bindSearch(View view) {
        searchView = (SearchView) view.findViewById(R.id.search_edit);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchQueryListener2(this));
    }

    @Override
    public CharSequence getTitle() {
        // Falls back to the generic labels title when no custom title has been set.
        if (StringHelper.isEmpty(title)) {
            return context.getString(R.string.labels);
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showAddLabelDialog() {
        NewLabelCallback callback = new NewLabelCallback(this);
        String title = context.getString(R.string.add_label);
        String label = context.getString(R.string.label_name);
        // Resolves the theme attribute to a color resource id, then reads the color value from it.
        int defaultColor = ResourceUtils.resolveAttrResourceId(context, R.attr.defaultLabelColor);
        int defaultLabelColor = context.getResources().getColor(defaultColor);
        // The context must be an AppCompatActivity, because the dialog needs its support fragment
        // manager; any other context throws ClassCastException here.
        LabelEditDialog dialog = new LabelEditDialog(context, ((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager());
        dialog.show(title, label, null, "ic_local_offer_white_24dp", defaultLabelColor, callback);
    }

    public void clearSelection() {
        for (LabelItem item : adapter.getItems()) {
            item.selected = false;
        }
        adapter.postAndNotify(recyclerView);
    }

    void selectSingle(LabelItem item) {
        for (LabelItem i : adapter.getItems()) {
            // Items are compared by reference, and the kept item's own flag is left unchanged, so
            // the caller must set it.
            if (i == item) {
                continue;
            }
            i.selected = false;
        }
        adapter.postAndNotify(recyclerView);
    }

    final void saveLabel(Label result, String name, String icon, int color) {
        // Looks up an active label with the same name. A new label (null result) is refused when
        // any match exists, and an edited label only when the match is a different entry. For
        // example, adding Food while an active Food exists shows the snackbar and saves nothing.
        AbstractEntry matchingEntry = EntryFinder.findByName(database.getActiveLabels(), name);
        // another label already uses this name
        boolean alternativeExists = result != null && matchingEntry != null && !matchingEntry.isSameEntry(result);
        if (alternativeExists || (result == null && matchingEntry != null)) {
            SnackbarHelper.showMessageRes(this.createView(), R.string.label_with_same_name_exists);
            return;
        }
        if (result == null) {
            result = new Label(database.getWallet());
        }
        result.name = name;
        result.color = color;
        result.icon = icon;
        // The label is saved through the label manager first, then added to the in-memory cache
        // and to this list.
        database.getDataManager().labelManager.saveLabel(result);
        database.addLabel(result);
        addLabelItem(result);
    }

    private void addLabelItem(Label label) {
        LabelItem newItem = new LabelItem(label);
        // The item is checked before selectSingle runs. Since it is not yet in the adapter,
        // selectSingle clears every existing check.
        newItem.selected = true;
        if (singleSelect) {
            selectSingle(newItem);
        }
        allLabels.add(newItem);
        adapter.addItem(newItem);
        recyclerView.scrollToPosition(adapter.indexOfItem(newItem));
        updateVisibility();
    }

}
