package com.ixrivan.keepfinance.data.summary;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Outer layer of the parsed document. strict = false lets unknown content pass.
 */
@Root(strict = false)
public class DocumentWrapper {
    @Attribute
    private ReceiptWrapper document;

    public ReceiptWrapper getDocument() {
        return document;
    }
}
