/*
 * Handles actions on archived label rows: for a real label, whatever the action, it asks
 * LabelArchiveFragment to show the restore confirmation; fake rows are ignored.
 */
package com.ixrivan.keepfinance.ui.labels;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class ArchiveItemClickListener implements ViewBinder<Label> {

    final LabelArchiveFragment fragment;

    ArchiveItemClickListener(LabelArchiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, final Label label, ItemAction action) {
        if (!label.isFake) {
            fragment.showRestoreDialog(label);
        }
    }
}
