/*
 * Switches between the list and the empty message on full data-set changes; ranged notifications
 * such as removals go to callbacks not overridden here.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.support.v7.widget.RecyclerView;

class SmsListDataObserver extends RecyclerView.AdapterDataObserver {
    final SmsParserView host;

    SmsListDataObserver(SmsParserView host) {
        this.host = host;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        host.updateVisibility();
    }
}
