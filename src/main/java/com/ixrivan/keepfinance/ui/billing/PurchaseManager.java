/*
 * Owns the billing helper and the state of in-app purchases for a premium item and a coffee item.
 * Construction creates the helper, starts setup and creates the purchase-flow and purchases-query
 * callbacks. Those callbacks call back into this object to record availability, mark premium in
 * wallet preferences, consume coffee and report errors. Purchases launch with fixed request codes
 * and developer payloads, and the hosting activity must forward its results through
 * onActivityResult.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ShowHideListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.purchase.BillingHelper;
import com.ixrivan.keepfinance.ui.billing2.ListViewItem;
import com.ixrivan.keepfinance.util.HashHelper;

public class PurchaseManager {

    /**
     * Package-visible so the listeners can reach wallet preferences and the data manager.
     */
    WalletDataCache host;
    /**
     * May be null; every use in this package checks it first.
     */
    ShowHideListener callback;
    /**
     * Set false on setup failure and true on success; isAvailable returns it.
     */
    private boolean loading;
    /**
     * Holds the setup failure message from BillingResultListener.
     */
    private String payload;

    private BillingHelper.BillingInventoryCallback inventoryListener;
    BillingHelper.BillingPurchasesCallback purchaseListener;
    BillingHelper billing;

    public PurchaseManager(Context context, WalletDataCache host) {
        this.host = host;
        setLoading(false);
        initBilling(context);
    }

    public void setCallback(ShowHideListener callback) {
        this.callback = callback;
    }

    public void buyPremium(Activity activity) {
        // Request code 500; onActivityResult forwards only 500 and 600. BillingInventoryListener
        // checks the payload given here.
        int rc = 500;
        billing.launchPurchase(activity, "keep_finance_premium", rc, inventoryListener,
                "keep_finance_premium+dsfwqWfsdJsdhfHH");
    }


    public void buyCoffee(Activity activity) {
        int rc = 600;
        billing.launchPurchase(activity, "keepfinance_coffee", rc, inventoryListener,
                "keepfinance_coffee+KdRytdsfwqWfsdJsdhfHH");
    }

    /**
     * Other request codes are ignored, so the activity can pass all its results through here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 500 || requestCode == 600) {
            billing.handleActivityResult(requestCode, resultCode, data);
        }
    }


    public void showError(Context context, String title, String message) {
        // A null or empty message is replaced by the generic error text; a message containing
        // "-1005" returns with no dialog.
        if (message == null || message.isEmpty()) message = context.getString(R.string.error_occurred);
        if (message.contains(String.valueOf(-1005))) return;
        DialogFactory.showMessageDialog(context, title, message, context.getString(R.string.close));
    }


    private void initBilling(Context context) {
        // Keeps one helper per manager; the constructor is the only caller shown.
        if (billing != null) return;
        billing = new BillingHelper(context);
        BillingHelper.BillingSetupCallback listener = new BillingResultListener(this);
        billing.startSetup(listener);
        inventoryListener = new BillingInventoryListener(this, context);
        // Assigned after startSetup is called; BillingResultListener reads purchaseListener when
        // setup finishes.
        purchaseListener = new BillingPurchasesListener(this);
    }

    /**
     * A null purchase returns without calling the helper; HostRefreshListener receives the consume
     * result.
     */
    void consumeCoffee(ListViewItem purchase) {
        if (purchase == null) return;
        billing.consume(purchase, new HostRefreshListener(this));
    }


    /**
     * Writes the same marker as BillingPurchasesListener and saves only when it changed, but calls
     * onHide either way.
     */
    final void applyPremiumState() {
        // premium marker: hash of the seed with a fixed salt
        String md5 = HashHelper.md5(UiStateHolder.pendingMessage + "e34ggDfHrtOplbfLdwA");
        if (!md5.equals(host.getWalletPreferences().passwordHash)) {
            host.getWalletPreferences().passwordHash = md5;
            host.getDataManager().walletDao.save(host.getWalletPreferences());
        }
        if (callback != null) {
            callback.onHide();
        }
    }

    public boolean isAvailable() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

}
