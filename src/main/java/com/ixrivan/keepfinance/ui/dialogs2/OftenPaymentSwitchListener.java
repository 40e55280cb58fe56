/*
 * Copies the often-payment switch state into the outcome's isOftenPayment flag each time the
 * switch is toggled.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

class OftenPaymentSwitchListener implements Switch.OnCheckedChangeListener {
    final AddOutcomeView owner;

    OftenPaymentSwitchListener(AddOutcomeView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        owner.outcome.isOftenPayment = checked;
    }
}
