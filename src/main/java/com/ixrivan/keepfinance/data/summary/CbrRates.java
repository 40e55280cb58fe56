package com.ixrivan.keepfinance.data.summary;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The Central Bank daily rates document (ValCurs): one Valute element per currency. strict=false
 * lets the XML parser skip the root's attributes.
 */
@Root(name = "ValCurs", strict = false)
public class CbrRates {
    @ElementList(inline = true, entry = "Valute", required = false)
    private List<CurrencyRate> rates;

    /**
     * A document without rates gives an empty list.
     */
    public List<CurrencyRate> getRates() {
        if (rates == null) return new ArrayList<>();
        return rates;
    }
}
