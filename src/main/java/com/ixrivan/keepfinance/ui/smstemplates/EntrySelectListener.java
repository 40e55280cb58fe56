/*
 * A list callback that maps a tapped row of a Material dialog back to its OperationGroup and asks
 * the owning purchase fragment to show the template dialog for it.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.data.summary.OperationGroup;

import java.util.ArrayList;

class EntrySelectListener implements MaterialDialog.ListCallback {
    final PurchaseSmsTemplatesFragment owner;
    final ArrayList<OperationGroup> entries;

    EntrySelectListener(PurchaseSmsTemplatesFragment owner, ArrayList<OperationGroup> entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // The position indexes entries directly, so the list must hold the groups in the same
        // order as the dialog's rows.
        OperationGroup entry = entries.get(position);
        owner.showTemplateDialog(
                entry);
    }
}
