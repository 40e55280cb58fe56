/*
 * Simple XML mapping of a receipt with its item list and total; strict=false lets unmapped XML
 * content pass without failing.
 */
package com.ixrivan.keepfinance.data.summary;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Receipt {
    @Attribute
    private String user;
    @Attribute
    private String dateTime;
    @ElementList(entry = "items")
    private List<ReceiptItem> items;
    @Attribute
    private String totalSum;

    public List<ReceiptItem> getItems() {
        return items;
    }

    /**
     * The text total is parsed and divided by 100, so "12345" gives 123.45. A missing or
     * unparsable value gives 0.
     */
    public double getTotal() {
        double total = 0;
        try {
            total = Double.parseDouble(totalSum);
        } catch (Exception e) {
        }
        return (total / 100);
    }
}
