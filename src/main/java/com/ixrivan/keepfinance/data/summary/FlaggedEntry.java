/*
 * Wraps an entry together with a boolean flag that is fixed at construction and read back through
 * isFlagged.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

public class FlaggedEntry<T extends AbstractEntry> {
    private T entry;
    private boolean flagged;

    public FlaggedEntry(T entry, boolean flagged) {
        this.entry = entry;
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public T getEntry() {
        return entry;
    }
}
