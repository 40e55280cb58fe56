/*
 * Handles the positive button of DialogFactory.showPremiumDialog by asking the FragmentListener to
 * navigate up; a null listener makes the click a no-op.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.ui.listfragment.FragmentListener;

final class ComparePremiumListener implements MaterialDialog.SingleButtonCallback {

    final FragmentListener callback;

    ComparePremiumListener(FragmentListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (callback != null)
            callback.navigateUp();
    }

}
