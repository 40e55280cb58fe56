/*
 * Shows a list of checkbox entries with a search box inside an OK/clear dialog and tracks the
 * choices in an OperationsFilter built from the same items. Typing filters the adapter, row clicks
 * update the filter through SearchableItemClickListener, and the dialog buttons pass the filter to
 * the selection listener through SearchableListButtonListener. The view is inflated once and
 * cached, so later dialogs reuse the same list and search box.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.summary.ItemEntry;
import com.ixrivan.keepfinance.data.summary.OperationsFilter;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.FilterableCheckboxAdapter;
import com.ixrivan.keepfinance.ui.callbacks.DataListener;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;

import java.util.ArrayList;

public class SearchableListView extends PageFragment {
    private MaterialDialog dialog;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    protected FilterableCheckboxAdapter adapter;
    DataListener selectionListener;
    protected ViewBinder clickListener;
    private SearchView searchView;
    /**
     * Shared state: the click listener changes it and the button listener hands it to
     * selectionListener.
     */
    OperationsFilter selection;
    protected ArrayList<ItemEntry> items;

    public SearchableListView(Context context, WalletDataCache appContext, ArrayList<ItemEntry> items, DataListener selectionListener) {
        super(context, appContext);
        this.items = items;
        this.selectionListener = selectionListener;
        selection = new OperationsFilter(items, false);

    }

    public void showSearchDialog() {
        DialogListener listener = new SearchableListButtonListener(this);
        dialog = DialogFactory.createOkClearDialog(context, createView(), listener);
    }


    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public View createView() {
        // Inflation happens only on the first call; later calls return the cached view, so
        // bindViews and the adapter are set up only once.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.base_searchable_list_layout, null, false);
            bindViews(view);
        }
        return view;
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.base_view_holder_options_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The click listener must exist before setupAdapter runs, because setupAdapter hands it to
        // the new adapter.
        clickListener = new SearchableItemClickListener(this);
        initSearch(view);
        setupAdapter();
        recyclerView.setAdapter(adapter);

    }

    private void initSearch(View view) {
        searchView = (SearchView) view.findViewById(R.id.search_edit);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    @Override
    protected void setupAdapter() {
        adapter = new FilterableCheckboxAdapter(items);
        adapter.setListener(clickListener);
    }

    /**
     * Sets each checkbox item's flag to whether its parent entry is new, so new entries end up
     * checked and existing ones unchecked. Items of other kinds, or with no parent, keep their
     * flag. ignoreEmpty is set first and stays set.
     */
    final void markNewItems() {
        selection.ignoreEmpty = true;
        for (ItemEntry item : selection.items) {
            if (item.getItemKind() == ItemEntry.ItemKind.Checkbox) {
                AbstractEntry parent = item.getParent();
                if (parent != null) {
                    boolean checked = parent.isNew();
                    item.setFlag(checked);
                }
            }
        }
    }
}
