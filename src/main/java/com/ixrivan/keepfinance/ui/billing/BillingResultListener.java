/*
 * Receives the billing setup result. On failure it clears the loading flag and keeps the error
 * message as the payload. On success it sets the flag and starts the purchases query.
 */
package com.ixrivan.keepfinance.ui.billing;

import com.ixrivan.keepfinance.ui.purchase.BillingHelper;
import com.ixrivan.keepfinance.ui.billing2.OperationResult;

class BillingResultListener implements BillingHelper.BillingSetupCallback {
    final PurchaseManager purchaseManager;

    BillingResultListener(PurchaseManager purchaseManager) {
        this.purchaseManager = purchaseManager;
    }

    @Override
    public void onSetupFinished(OperationResult result) {
        if (!result.isSuccess()) {
            // о несчастье. Оплата недоступна
            purchaseManager.setLoading(false);
            purchaseManager.setPayload(result.getMessage());
            return;
        }
        purchaseManager.setLoading(true);
        // Results of this query arrive in BillingPurchasesListener.onInventoryLoaded.
        purchaseManager.billing.queryPurchases(purchaseManager.purchaseListener);
    }
}
