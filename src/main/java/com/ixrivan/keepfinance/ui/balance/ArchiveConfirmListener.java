/*
 * Acts on the answer to the archive confirmation for one custom balance entry; only the positive
 * button archives it.
 */
package com.ixrivan.keepfinance.ui.balance;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.summary.CustomBalanceEntry;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ArchiveConfirmListener implements ValueListener<DialogAction> {
    private final BalanceListFragment fragment;
    private final CustomBalanceEntry balance;

    public ArchiveConfirmListener(BalanceListFragment fragment, CustomBalanceEntry balance) {
        this.fragment = fragment;
        this.balance = balance;
    }

    @Override
    public void onValue(DialogAction which) {
        // Order matters here. The status is set before saving so the stored balance is marked
        // archived. The empty state is updated only after the row leaves the adapter, so an
        // emptied list shows its no-data message.
        if(which == DialogAction.POSITIVE){
            balance.getCustomBalance().status = ActiveStatusEnum.Archived;
            fragment.dataManager.getDataManager().balanceManager.saveCustomBalance(balance.getCustomBalance());
            fragment.adapter.removeItem(balance);
            fragment.updateEmptyState();
        }
    }
}
