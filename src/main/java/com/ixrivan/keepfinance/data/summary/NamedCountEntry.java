/*
 * A simple name-and-count entry usable as both an AbstractEntry and a Named; getName returns the
 * public name field and setDataFrom copies nothing.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;

public class NamedCountEntry extends AbstractEntry implements Named {
    public String name;
    public int count;

    public NamedCountEntry(String name, int count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setDataFrom(AbstractEntry abstractEntry) {

    }
}
