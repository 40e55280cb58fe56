/*
 * Adds a display name, icon name and colour to stored entries. The name also serves as toString,
 * and equality of name and icon defines "same metadata".
 */
package com.ixrivan.keepfinance.data.domain;

public abstract class AbstractNameIconEntry extends AbstractEntry {
    public String name;
    public String icon;
    public int color;

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns false whenever this entry's own name or icon is null. A null name or icon on the
     * argument also gives false, through equals.
     */
    public boolean isMetaSame(AbstractNameIconEntry abstractNameIconEntry) {
        if (name == null || icon == null) {
            return false;
        }
        return name.equals(abstractNameIconEntry.name) && icon.equals(abstractNameIconEntry.icon);
    }


}
