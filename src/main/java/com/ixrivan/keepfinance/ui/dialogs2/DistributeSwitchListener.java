package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

class DistributeSwitchListener implements Switch.OnCheckedChangeListener {
    final EditModeKind owner;

    DistributeSwitchListener(EditModeKind owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        // The flag is inverted: a checked switch means the outcome is not distributed to accounts.
        owner.outcome.distributeToAccounts = !checked;
        owner.controls.refresh();
        owner.refreshView();
    }
}
