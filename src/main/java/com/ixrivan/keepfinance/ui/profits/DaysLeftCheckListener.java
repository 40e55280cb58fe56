/*
 * Copies the days-left switch state into isShowInDaysRemain. updateDaysLeft then sets the switch
 * again from that same flag.
 */
package com.ixrivan.keepfinance.ui.profits;

import com.rey.material.widget.Switch;

class DaysLeftCheckListener implements Switch.OnCheckedChangeListener {
    final ProfitEditFragment fragment;

    DaysLeftCheckListener(ProfitEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        fragment.editValue.isShowInDaysRemain = checked;
        fragment.updateDaysLeft();
    }
}
