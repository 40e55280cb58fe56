/*
 * Display entry with a name, icon and color plus extra text lines, a position and flags for
 * selection and enabling.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconCurrencyEntry;

public class NamedCurrencyEntry extends AbstractNameIconCurrencyEntry {
    public String secondaryName;
    public String description;
    public String footer;
    public int position;
    public Object tag;
    public boolean selected;
    public boolean enabled;

    /**
     * tag, selected and enabled are not set here, so they start as null and false.
     */
    public NamedCurrencyEntry(String name, String icon, int color, String secondaryName, String description, String footer, int position) {
        this.name = name;
        this.icon = icon;
        this.color = color;
        this.secondaryName = secondaryName;
        this.description = description;
        this.footer = footer;
        this.position = position;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }
}
