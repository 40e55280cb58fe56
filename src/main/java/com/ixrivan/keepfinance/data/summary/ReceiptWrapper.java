/*
 * Simple XML layer between the document wrapper and the receipt.
 */
package com.ixrivan.keepfinance.data.summary;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ReceiptWrapper {
    @Attribute
    private Receipt receipt;

    public Receipt getReceipt() {
        return receipt;
    }
}
