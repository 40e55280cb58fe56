/*
 * Stores the capitalization switch state on the deposit being edited and shows the gain account
 * label only while capitalization is off.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.rey.material.widget.Switch;

class CapitalizationSwitchListener implements Switch.OnCheckedChangeListener {

    private final DepositEditContentFragment fragment;

    CapitalizationSwitchListener(DepositEditContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch aSwitch, boolean checked) {
        fragment.editValue.accountDeposit.isCapitalization = checked;
        // This is the same rule refreshCapitalization applies, so toggling and reloading leave the
        // label in the same state.
        int visibility = checked ? View.GONE : View.VISIBLE;
        fragment.gainAccountText.setVisibility(visibility);

    }
}
