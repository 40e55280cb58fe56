/*
 * Base list page: a RecyclerView with an empty-text fallback, fed by an adapter the subclass
 * creates in initAdapter. Selection lives in the adapter; setSelectedEntry mirrors it to an
 * optional ClosableEntryListener, sending a null choice to onClose and any other to
 * onEntryChanged. The view is inflated once and cached, and an observer registered at bind time
 * keeps the list and the empty text in step with adapter changes.
 */
package com.ixrivan.keepfinance.ui.outcome.fragments;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.BaseListAdapter;
import com.ixrivan.keepfinance.ui.callbacks.ClosableEntryListener;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

import java.util.ArrayList;

public abstract class ListPageFragment<T extends AbstractEntry, V extends RecyclerView.ViewHolder> extends PageFragment{

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected ViewBinder itemClickListener;
    protected TextView emptyText;
    public BaseListAdapter<T, V> adapter;
    protected String emptyMessage;
    public ClosableEntryListener<T> selectionListener;
    protected T initialEntry;


    private boolean fixed;

    /**
     * initAdapter and setupAdapter run inside this constructor, before subclass field
     * initialisers, so their overrides can rely only on superclass state such as initialEntry,
     * context and database.
     */
    public ListPageFragment(Context context, WalletDataCache walletDataCache,T entry) {
        super(context, walletDataCache);
        initialEntry=entry;
        initAdapter();
        setupAdapter();
    }

    public void setSelectionListener(ClosableEntryListener<T> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public T getSelectedEntry() {
        return adapter.getSelectedEntry();
    }

    public void setSelectedEntry(T entry) {
        adapter.setSelectedEntry(entry);
        if (selectionListener != null) {
            if (entry==null) {
                selectionListener.onClose();
            }
            else {
                selectionListener.onEntryChanged(entry);
            }
        }
    }

    /**
     * The flag is passed to the adapter as its selection-enabled state; without an adapter only
     * the flag is stored.
     */
    protected void setFixed(boolean fixed) {
        this.fixed=fixed;
        if (adapter!=null)
        adapter.setSelectionEnabled(fixed);
    }

    /**
     * Without an adapter this does nothing, and getItems then returns null.
     */
    public void setItems(ArrayList<T> items) {
        if (adapter!=null)
        adapter.setSelectedItems(items);
    }

    public ArrayList<T> getItems(){
        // The adapter keeps what setItems gave it as its selected items, next to the rows it
        // shows.
        if (adapter!=null)
            return adapter.getSelectedItems();
        return null;
    }

    public boolean isFixed() {
        return fixed;
    }

    @Override
    public View createView() {
        // Inflation and binding happen only on the first call; later calls return the cached view.
        if (view==null) {
            view = LayoutInflater.from(context).inflate(R.layout.base_select_list_view, null, false);
            bindViews(view);
        }
        return view;
    }

    @Override
    protected void bindViews(View view) {
        // Both views must be bound before updateVisibility, which uses emptyText and recyclerView.
        bindEmptyView(view);
        bindRecycler(view);
        updateVisibility();
    }


    protected void bindEmptyView(View view) {
        emptyText=(TextView)view.findViewById(R.id.base_list_fragment_items_no_data_txt);
        // emptyMessage is read here, so a subclass must set it before the first createView.
        emptyText.setText(emptyMessage);
    }

    protected void bindRecycler(View view) {
        recyclerView=(RecyclerView)view.findViewById(R.id.base_list_fragment_items_view);
        layoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        if (adapter!=null) {
            recyclerView.setAdapter(adapter);
            // Each bind registers a further observer; createView binds only once per fragment.
            adapter.registerAdapterDataObserver(new AdapterChangeObserver(this));
        }
    }

    /**
     * The adapter's hasRealItems decides what counts as content, and a missing adapter counts as
     * empty; both views must already be bound.
     */
    public void updateVisibility() {
        boolean hasItems=adapter!=null&&adapter.hasRealItems();
        if (hasItems){
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the item whose id matches initialEntry from the given list in place; a null
     * initialEntry or no match leaves the list unchanged.
     */
    protected void removeCurrent(ArrayList<T> items) {
        if (initialEntry!=null){
            AbstractEntry existing= EntryFinder.findById(items,initialEntry.getId());
            if (existing!=null){
                items.remove(existing);
            }
        }
    }

    /**
     * Called once, from the constructor, and expected to assign adapter.
     */
    protected abstract void initAdapter();

    public void onDataReady(){
    }
}
