/*
 * Told when an edited entry is saved, or when editing is cancelled.
 */
package com.ixrivan.keepfinance.ui.callbacks;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

public interface EntryEditor<T extends AbstractEntry> {
    void onEntrySaved(T entry);
    void onCancel();
}
