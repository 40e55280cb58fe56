package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

class DistributeSwitchListener implements Switch.OnCheckedChangeListener {
    final EditModeKind owner;

    DistributeSwitchListener(EditModeKind owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        // The flag is inverted: a checked switch means the income is not distributed to accounts.
        owner.income.distributeToAccounts = !checked;
        owner.capitalizationTemplate.refreshDescription();
        owner.refreshDistribute();
    }
}
