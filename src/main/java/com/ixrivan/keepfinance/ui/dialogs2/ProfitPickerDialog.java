/*
 * Shows a confirm dialog around a ProfitSelectorList and reports the chosen profit to a
 * ValueListener. showSelection preselects a profit, registers this object as the list's selection
 * listener and builds the dialog, so a row tap comes back through onEntryChanged to
 * completeSelection, which dismisses the dialog and reports the selector's entry. The OK button
 * reports through ProfitPickerOkListener, onClose reports the current entry, and onCancel clears
 * it.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ClosableEntryListener;
import com.ixrivan.keepfinance.ui.callbacks.EntryEditor;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

public class ProfitPickerDialog implements EntryEditor, ClosableEntryListener {

    private MaterialDialog dialog;
    private Context context;
    private WalletDataCache repository;
    ValueListener<Profit> listener;
    ProfitSelectorList selector;

    @Override
    public void onEntryChanged(AbstractEntry entry) {
        completeSelection((Profit)entry);
    }

    @Override
    public void onEntrySaved(AbstractEntry entry) {
        // A saved profit reopens the dialog with that profit preselected.
        showSelection((Profit) entry);
    }

    public ProfitPickerDialog(Context context, WalletDataCache repository, ValueListener<Profit> listener, ProfitSelectorList.ProfitFilter filter) {
        this.context = context;
        this.repository = repository;
        this.listener = listener;
        // The selector is built once with no preselection; each showSelection sets the entry anew.
        this.selector = new ProfitSelectorList(context, repository, null, filter);
    }

    public void showSelection(Profit selectedProfit) {
        selector.setSelectedEntry(selectedProfit);
        selector.setSelectionListener(this);
        ProfitPickerOkListener okListener = new ProfitPickerOkListener(this);
        // The dialog is rebuilt on every showSelection call, replacing the one held in dialog.
        dialog = DialogFactory.createConfirmViewDialog(context, selector.createView(), R.string.ok, okListener);
    }

    /**
     * Reports the selector's current entry rather than the argument; the dialog null check covers
     * calls made before showSelection has built a dialog.
     */
    public void completeSelection(Profit selectedProfit) {
        if (dialog!=null)
            dialog.dismiss();
        if (listener!=null)
            listener.onValue(selector.getSelectedEntry());
    }

    @Override public void onClose() {
        if (listener!=null)
            listener.onValue(selector.getSelectedEntry());
    }

    @Override public void onCancel() {
        // After clearing, an OK press reports nothing, since ProfitPickerOkListener skips a null
        // entry.
        selector.setSelectedEntry(null);
    }
}
