/*
 * Switch listener that writes each toggle of the closed switch straight into isClosed on the
 * period the credit card period settings dialog is editing.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

class ClosedSwitchListener implements Switch.OnCheckedChangeListener {

    final CreditCardPeriodSettingsDialog owner;

    ClosedSwitchListener(CreditCardPeriodSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        owner.period.isClosed = checked;
    }
}
