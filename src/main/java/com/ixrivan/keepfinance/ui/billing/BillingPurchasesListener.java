/*
 * Handles the purchases query started after billing setup. It keeps the premium marker in wallet
 * preferences in line with whether the premium SKU is owned, saving it and calling the callback's
 * onShow, and hands any owned coffee purchase to consumeCoffee.
 */
package com.ixrivan.keepfinance.ui.billing;

import com.ixrivan.keepfinance.ui.purchase.BillingHelper;
import com.ixrivan.keepfinance.ui.billing2.Inventory;
import com.ixrivan.keepfinance.ui.billing2.OperationResult;
import com.ixrivan.keepfinance.util.HashHelper;

class BillingPurchasesListener implements BillingHelper.BillingPurchasesCallback {
    final PurchaseManager purchaseManager;

    BillingPurchasesListener(PurchaseManager purchaseManager) {
        this.purchaseManager = purchaseManager;
    }

    @Override
    public void onInventoryLoaded(OperationResult result, Inventory inventory) {
        // On failure nothing changes, so the stored marker keeps its previous value.
        if (result.isFailure()) {
            return;
        }
        boolean isPremium = inventory.hasSku("keep_finance_premium");
        boolean isCoffee = inventory.hasSku("keepfinance_coffee");
        if (isPremium) {
            // Same hash as PurchaseManager.applyPremiumState; it is written, saved and reported
            // only when it differs from the stored value.
            String md5 = HashHelper.md5(UiStateHolder.pendingMessage + "e34ggDfHrtOplbfLdwA");
            if (!md5.equals(purchaseManager.host.getWalletPreferences().passwordHash)) {
                purchaseManager.host.getWalletPreferences().passwordHash = md5;
                purchaseManager.host.getDataManager().walletDao.save(purchaseManager.host.getWalletPreferences());
                if (purchaseManager.callback != null) {
                    purchaseManager.callback.onShow();
                }
            }

        } else {
            // Not owned: the marker is cleared and saved on every query and onShow fires each
            // time, unlike the premium branch.
            purchaseManager.host.getWalletPreferences().passwordHash = "";
            purchaseManager.host.getDataManager().walletDao.save(purchaseManager.host.getWalletPreferences());
            if (purchaseManager.callback != null) {
                purchaseManager.callback.onShow();
            }
        }
        // Checked separately from premium, so both branches can run in one call.
        if (isCoffee) {
            purchaseManager.consumeCoffee(inventory.getPurchase("keepfinance_coffee"));
        }
    }
}
