/*
 * Holds purchases and sku details in two maps keyed by sku, filled through the package-level add
 * methods. Adding a second entry with the same sku replaces the first. getSkus scans the details
 * and returns the skus whose type equals the given item type, in the map's iteration order.
 */
package com.ixrivan.keepfinance.ui.billing2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map<String, Purchase> purchases = new HashMap<>();
    Map<String, ListViewItem> skuDetails = new HashMap<>();

    Inventory() {
    }

    /**
     * Returns null for an unknown sku.
     */
    public ListViewItem getPurchase(String sku) {
        return this.purchases.get(sku);
    }

    public boolean hasSku(String sku) {
        return this.purchases.containsKey(sku);
    }

    List<String> getSkus(String itemType) {
        List<String> result = new ArrayList<>();
        for (ListViewItem item : this.skuDetails.values()) {
            if (item.getType().equals(itemType)) {
                result.add(item.getSku());
            }
        }

        return result;
    }

    void addPurchase(Purchase p) {
        this.purchases.put(p.getSku(), p);
    }

    void addSku(ListViewItem d) {
        this.skuDetails.put(d.getSku(), d);
    }
}
