/*
 * Reacts to the result of a purchase flow. A failed result grants premium when its message reports
 * the item as already owned, and otherwise shows an error dialog. A successful premium or coffee
 * purchase is acted on only when its developer payload equals the one PurchaseManager passed at
 * launch and its token is non-empty: premium then goes to applyPremiumState, coffee to
 * consumeCoffee.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.purchase.BillingHelper;
import com.ixrivan.keepfinance.ui.billing2.ListViewItem;
import com.ixrivan.keepfinance.ui.billing2.OperationResult;

class BillingInventoryListener implements BillingHelper.BillingInventoryCallback {
    final PurchaseManager purchaseManager;
    final Context context;

    BillingInventoryListener(PurchaseManager purchaseManager, Context context) {
        this.purchaseManager = purchaseManager;
        this.context = context;
    }

    @Override
    public void onPurchaseUpdated(OperationResult result, ListViewItem purchase) {
        // Failure is handled first and returns, so purchase is never read on that path.
        if (result.isFailure()) {
            // The match is a substring test on the message text, so any other wording reaches the
            // error dialog instead.
            if (result.getMessage().contains("Item Already Owned")) {
                //premium
                purchaseManager.applyPremiumState();
            } else purchaseManager.showError(context, context.getString(R.string.error_occurred), result.getMessage());
            return;
        }
        // Any other product id falls into the else branch, where only the coffee id is handled and
        // the rest is ignored.
        if (purchase.getProductId().equals("keep_finance_premium")) {
            // Must equal the payload passed in PurchaseManager.buyPremium; a mismatch does
            // nothing.
            if (purchase.getDeveloperPayload().equals("keep_finance_premium+dsfwqWfsdJsdhfHH")) {
                String payload = purchase.getToken();
                //мало ли транзакция оказалась недействительной, и шнырим обратно вернулись пустые руки
                if (payload == null || payload.isEmpty()) return;
                purchaseManager.applyPremiumState();
            }
        } else {
            if (purchase.getProductId().equals("keepfinance_coffee")) {
                // Must equal the payload passed in PurchaseManager.buyCoffee.
                if (purchase.getDeveloperPayload().equals("keepfinance_coffee+KdRytdsfwqWfsdJsdhfHH")) {
                    String payload = purchase.getToken();
                    //мало ли транзакция оказалась недействительной, и шнырим обратно вернулись пустые руки
                    if (payload == null || payload.isEmpty()) return;
                    purchaseManager.consumeCoffee(purchase);
                }
            }
        }
    }
}
