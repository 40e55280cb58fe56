/*
 * Item-action callback for BillingClient that holds a PurchaseManager; on each action it only
 * calls isSuccess on the result and does nothing with the item or the host.
 */
package com.ixrivan.keepfinance.ui.billing;

import com.ixrivan.keepfinance.ui.billing2.BillingClient;
import com.ixrivan.keepfinance.ui.billing2.ListViewItem;
import com.ixrivan.keepfinance.ui.billing2.OperationResult;

class HostRefreshListener implements BillingClient.ItemActionListener {

    final PurchaseManager host;

    HostRefreshListener(PurchaseManager host) {
        this.host = host;
    }

    @Override
    public void onItemAction(ListViewItem item, OperationResult result) {
        result.isSuccess();
    }
}
