/*
 * Shows a dialog for choosing an expenditure from an ExpenditureListView and reports the result
 * through listeners. In normal mode a row tap comes back through onEntryChanged, dismisses the
 * dialog and sends the selection to selectionCallback; OK does the same through
 * ExpenditurePickerConfirmCallback. setFixedList puts the list into fixed mode with a given list
 * and stores callback, which then receives the whole list on OK. show must run before a
 * confirmation can dismiss anything, since show creates the dialog.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.callbacks.ClosableEntryListener;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.EntryEditor;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;

public class ExpenditurePicker implements EntryEditor, ClosableEntryListener {

    private Context context;
    private MaterialDialog dialog;
    private WalletDataCache repository;

    ExpenditureListView listView;
    ValueListener<Expenditure> selectionCallback;
    ValueListener<ArrayList<Expenditure>> callback;

    @Override
    public void onEntryChanged(AbstractEntry entry) {
        onExpenditureConfirmed((Expenditure) entry);
    }

    @Override
    public void onEntrySaved(AbstractEntry entry) {
        // After an entry is saved, the picker is reopened with that entry selected.
        show((Expenditure) entry);
    }

    public ExpenditurePicker(Context context,
                             WalletDataCache repository,
                             ValueListener<Expenditure> selectionCallback) {
        this.context = context;
        this.repository = repository;
        this.selectionCallback = selectionCallback;

        listView = new ExpenditureListView(context, repository, null);
    }

    public void setFixedList(ValueListener<ArrayList<Expenditure>> callback,
                         ArrayList<Expenditure> initialValue) {
        this.callback = callback;
        listView.setExpenditures(initialValue);
    }

    public void setExpenditures(ArrayList<Expenditure> value) {
        listView.setItems(value);
    }

    public void show(Expenditure expenditure) {
        listView.setSelectedEntry(expenditure);
        // The picker registers as selection listener on each show, so row taps reach
        // onEntryChanged.
        listView.setSelectionListener(this);
        DoneListener onDone = new ExpenditurePickerConfirmCallback(this);
        dialog = DialogFactory.createConfirmViewDialog(
                context,
                this.listView.createView(),
                R.string.ok,
                onDone);
    }

    @Override
    public void onCancel() {
        // Cancelling clears the selection so a later show or confirm does not reuse it.
        listView.setSelectedEntry((Expenditure)null);
    }

    @Override
    public void onClose() {
        if (selectionCallback != null) {
            selectionCallback.onValue(null);
        }
    }

    public void onExpenditureConfirmed(Expenditure expenditure) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The list's current selection is sent rather than the argument, and it is sent even when
        // null.
        selectionCallback.onValue(listView.getSelectedEntry());
    }
}
