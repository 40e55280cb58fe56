/*
 * Links the restore dialog to LabelArchiveFragment: only the positive button calls restoreLabel
 * for the label captured at creation, and any other button leaves the label archived.
 */
package com.ixrivan.keepfinance.ui.labels;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class RestoreConfirmListener implements ValueListener<DialogAction> {

    final LabelArchiveFragment fragment;
    final Label label;

    RestoreConfirmListener(LabelArchiveFragment fragment, Label label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onValue(DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            fragment.restoreLabel(label);
        }
    }
}
