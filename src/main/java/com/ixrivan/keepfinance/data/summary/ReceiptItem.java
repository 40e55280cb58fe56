/*
 * Simple XML mapping of one receipt line; only the name and the sum are exposed.
 */
package com.ixrivan.keepfinance.data.summary;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ReceiptItem {
    @Attribute
    private String name;
    @Attribute
    private String price;
    @Attribute
    private String quantity;
    @Attribute
    private String sum;

    public String getName() {
        return name;
    }

    /**
     * Parsed and divided by 100 like the receipt total; bad or missing text gives 0.
     */
    public double getSum() {
        double s = 0;
        try {
            s = Double.parseDouble(sum);
        } catch (Exception e) {
        }
        return (s / 100);
    }
}
