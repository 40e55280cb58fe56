/*
 * Copies the auto-replenish switch state into the edited profit, then lets the fragment show or
 * hide the replenish panel to match.
 */
package com.ixrivan.keepfinance.ui.profits;

import com.rey.material.widget.Switch;

class AutoReplenishCheckListener implements Switch.OnCheckedChangeListener {
    final ProfitEditFragment fragment;

    AutoReplenishCheckListener(ProfitEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        fragment.editValue.isAutoReplenish = checked;
        fragment.updateAutoReplenish();
    }
}
