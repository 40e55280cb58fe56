// Stand-in for the Play billing service (in-app purchases), written for this project: only what
// the app calls. One purchased item as the billing service reports it.
package com.ixrivan.keepfinance.ui.billing2;

public class ListViewItem {

    final String type;
    final String sku;
    final String developerPayload;
    final String token;

    ListViewItem(String type, String sku, String developerPayload, String token) {
        this.type = type;
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public String getSku() {
        return sku;
    }

    /** The product id is the sku. */
    public String getProductId() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
