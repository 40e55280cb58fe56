/*
 * Receives an entry, or a separate onNoData call when none is available.
 */
package com.ixrivan.keepfinance.ui.callbacks;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

public interface EntryListener<T extends AbstractEntry> {
    void onEntry(T entry);
    void onNoData();
}
