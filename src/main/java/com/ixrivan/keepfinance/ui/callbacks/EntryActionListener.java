/*
 * Receives an entry together with the action applied to it, such as Archive, Delete or Edit.
 */
package com.ixrivan.keepfinance.ui.callbacks;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.d.SwipeAction;

public interface EntryActionListener {
    void onEntryAction(SwipeAction action, AbstractEntry entry);
}
