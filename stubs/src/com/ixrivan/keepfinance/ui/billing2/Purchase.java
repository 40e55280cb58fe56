// Stand-in for the Play billing service (in-app purchases), written for this project: only what
// the app calls. An owned item as listed in the inventory.
package com.ixrivan.keepfinance.ui.billing2;

public class Purchase extends ListViewItem {

    Purchase(String type, String sku, String developerPayload, String token) {
        super(type, sku, developerPayload, token);
    }
}
