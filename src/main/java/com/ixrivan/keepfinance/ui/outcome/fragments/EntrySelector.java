/*
 * Base for pickers that show a ListPageFragment in a confirm dialog and report the picked entry
 * through a ValueListener. onEntrySaved registers the selector as the list's selection listener,
 * preselects the entry and builds the dialog. Confirming goes through EntrySelectedCallback, while
 * a selection change in the list reaches onEntryChanged, which closes the dialog and reports at
 * once. A subclass must set listFragment before onEntrySaved, since it is not assigned here.
 */
package com.ixrivan.keepfinance.ui.outcome.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ClosableEntryListener;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.EntryEditor;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

public abstract class EntrySelector<T extends AbstractEntry,V extends RecyclerView.ViewHolder> implements EntryEditor<T>, ClosableEntryListener<T>{
    public ListPageFragment<T, V> listFragment;
    public MaterialDialog dialog;
    protected Context context;
    protected WalletDataCache database;

    public ValueListener<T> listener;
    protected T entry;

    public EntrySelector(Context context, WalletDataCache database,T entry, ValueListener<T> listener) {
        this.context = context;
        this.database = database;
        this.listener=listener;
        this.entry=entry;
    }


    @Override
    public void onEntrySaved(T entry) {
        listFragment.setSelectionListener(this);
        // With the listener already set, a non-null entry here triggers onEntryChanged, which
        // reports it before the dialog exists.
        listFragment.setSelectedEntry(entry);
        DoneListener selectedLister=new EntrySelectedCallback(this);
        dialog= DialogFactory.createConfirmViewDialog(context,listFragment.createView(), R.string.select, selectedLister);
    }

    @Override
    public void onEntryChanged(T entry) {
        if (dialog!=null){
            dialog.dismiss();
        }
        T result=listFragment.getSelectedEntry();
        if (result!=null)
            listener.onValue(result);
    }

    public void onInit() {
    }

}
