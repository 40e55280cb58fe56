// Stand-in for the Play billing service (in-app purchases), written for this project: only what
// the app calls. There is no billing service here, so it answers unpaid: setup succeeds, the
// inventory holds no purchases, and a purchase attempt ends in the failure callback. Only tests
// may mark skus as bought (BillingClient.purchasedSkus); then those are listed and sold.
package com.ixrivan.keepfinance.ui.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixrivan.keepfinance.ui.billing2.BillingClient;
import com.ixrivan.keepfinance.ui.billing2.Inventory;
import com.ixrivan.keepfinance.ui.billing2.ListViewItem;
import com.ixrivan.keepfinance.ui.billing2.OperationResult;

public class BillingHelper extends BillingClient {

    public interface BillingSetupCallback {
        void onSetupFinished(OperationResult result);
    }

    public interface BillingInventoryCallback {
        void onPurchaseUpdated(OperationResult result, ListViewItem purchase);
    }

    public interface BillingPurchasesCallback {
        void onInventoryLoaded(OperationResult result, Inventory inventory);
    }

    public BillingHelper(Context context) {
    }

    /** Like the real service, the setup result arrives later, on the main thread. */
    public void startSetup(final BillingSetupCallback listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(result(RESULT_OK, "Setup successful."));
            }
        });
    }

    public void launchPurchase(Activity activity, String sku, int requestCode,
                               BillingInventoryCallback listener, String developerPayload) {
        if (isPurchased(sku)) {
            listener.onPurchaseUpdated(result(RESULT_OK, "Success"), purchasedItem(sku, developerPayload));
        } else {
            listener.onPurchaseUpdated(result(RESULT_BILLING_UNAVAILABLE, "Unable to buy item"), null);
        }
    }

    /** Purchases are answered at once in launchPurchase, so no result is left to handle. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void queryPurchases(BillingPurchasesCallback listener) {
        listener.onInventoryLoaded(result(RESULT_OK, "Inventory refresh successful."), loadInventory());
    }

    public void consume(ListViewItem purchase, ItemActionListener listener) {
        consumeAsync(purchase, listener);
    }
}
