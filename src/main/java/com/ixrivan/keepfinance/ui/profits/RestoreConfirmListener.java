/*
 * Waits for the answer to the restore dialog that ProfitArchiveFragment.confirmRestore opens. It
 * keeps the profit named in that dialog.
 */
package com.ixrivan.keepfinance.ui.profits;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class RestoreConfirmListener implements ValueListener<DialogAction> {
    final ProfitArchiveFragment archiveFragment;
    final Profit profit;

    RestoreConfirmListener(ProfitArchiveFragment archiveFragment, Profit profit) {
        this.archiveFragment = archiveFragment;
        this.profit = profit;
    }

    @Override
    public void onValue(DialogAction which) {
        // Only the positive button restores the profit. Any other answer, including the negative
        // button, leaves it archived.
        if (which == DialogAction.POSITIVE) {
            archiveFragment.restoreProfit(profit);
        }
    }
}
