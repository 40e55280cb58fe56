// Stand-in for the Play billing service (in-app purchases), written for this project: only what
// the app calls. There is no billing service here, so it answers unpaid: the inventory holds no
// purchases and every purchase attempt fails. Only test code may set items to paid, by adding
// their skus to purchasedSkus; no production code path writes that set.
package com.ixrivan.keepfinance.ui.billing2;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    private static final String ITEM_TYPE_INAPP = "inapp";

    protected static final int RESULT_OK = 0;
    protected static final int RESULT_BILLING_UNAVAILABLE = 3;
    protected static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Skus the service reports as bought. Filled only by tests; empty means unpaid. */
    static final Set<String> purchasedSkus = new HashSet<>();

    boolean disposed;

    public interface ItemActionListener {
        void onItemAction(ListViewItem item, OperationResult result);
    }

    public interface ConsumeFinishedListener {
        void onFinished(List<ListViewItem> items, List<OperationResult> results);
    }

    public static String getResponseDescription(int code) {
        String text;
        switch (code) {
            case 0: text = "OK"; break;
            case 1: text = "User Canceled"; break;
            case 2: text = "Service Unavailable"; break;
            case 3: text = "Billing Unavailable"; break;
            case 4: text = "Item unavailable"; break;
            case 5: text = "Developer Error"; break;
            case 6: text = "Error"; break;
            case 7: text = "Item Already Owned"; break;
            case 8: text = "Item not owned"; break;
            default: text = "Unknown"; break;
        }
        return code + ":" + text;
    }

    protected static boolean isPurchased(String sku) {
        return purchasedSkus.contains(sku);
    }

    protected static OperationResult result(int code, String message) {
        return new OperationResult(code, message);
    }

    /** The owned items: one per sku in purchasedSkus, none when unpaid. */
    protected static Inventory loadInventory() {
        Inventory inventory = new Inventory();
        for (String sku : purchasedSkus) {
            inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, sku, "", "token-" + sku));
        }
        return inventory;
    }

    /** The item a successful purchase hands back; only reached for a sku in purchasedSkus. */
    protected static ListViewItem purchasedItem(String sku, String developerPayload) {
        return new Purchase(ITEM_TYPE_INAPP, sku, developerPayload, "token-" + sku);
    }

    /** Consumes the item through the app's ConsumeTask, posting the callback to the main thread. */
    protected void consumeAsync(ListViewItem item, ItemActionListener listener) {
        new ConsumeTask(this, Collections.singletonList(item), listener,
                new Handler(Looper.getMainLooper()), null).run();
    }

    void consumeItem(ListViewItem item) throws IabException {
        if (!purchasedSkus.remove(item.getSku())) {
            throw new IabException(new OperationResult(RESULT_ITEM_NOT_OWNED, "Error consuming sku " + item.getSku()));
        }
    }

    void finishConsume() {
    }
}
