/*
 * Maps one XML rate record read with the Simple XML framework, with ID as an attribute and the
 * other fields as elements, and exposes the rate and nominal as numbers.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.util.StringHelper;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict parsing lets the record carry elements that have no matching field here.
 */
@Root(strict=false)
public class CurrencyRate {
    public String getCharCode() {
        return CharCode;
    }

    @Attribute
    private String ID;
    @Element
    private String CharCode;
    @Element
    private String Nominal;
    @Element
    private String Value;
    @Element
    private String NumCode;
    @Element
    private String Name;

    /**
     * A decimal comma is turned into a dot before parsing, so "12,5" reads as 12.5; an empty or
     * unparsable value gives 0.
     */
    public double getRate() {
        if (!StringHelper.isEmpty(Value)) {
            try {
                return Double.parseDouble(Value.replace(',', '.'));
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * A missing or non-numeric nominal gives 0 instead of throwing.
     */
    public int getNominal() {
        try {
            return Integer.parseInt(Nominal);
        } catch (Exception e) {
            return 0;
        }
    }
}
