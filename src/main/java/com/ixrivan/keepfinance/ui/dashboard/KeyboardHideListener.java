/*
 * Relays the sum field's keyboard done action to the fragment's tryAutoSubmit, which saves at once
 * only when manual submit is off.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import com.ixrivan.keepfinance.ui.callbacks.ActionListener;

class KeyboardHideListener implements ActionListener {
    final DashboardQuickPayFragment parent;

    KeyboardHideListener(DashboardQuickPayFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onAction() {
        parent.tryAutoSubmit();
    }
}
