/*
 * Receives each change to an entry, plus a separate signal on closing.
 */
package com.ixrivan.keepfinance.ui.callbacks;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

public interface ClosableEntryListener<T extends AbstractEntry> {
    void onEntryChanged(T entry);
    void onClose();
}
