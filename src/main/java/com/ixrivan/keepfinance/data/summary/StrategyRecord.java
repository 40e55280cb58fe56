/*
 * A plain holder pairing a strategy with title, description, reference and comments text;
 * setDataFrom copies nothing.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Strategy;

public class StrategyRecord extends AbstractEntry {
    public Strategy strategy;
    public String title;
    public String description;
    public String reference;
    public String comments;

    @Override
    public void setDataFrom(AbstractEntry abstractEntry) {

    }
}
