package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

/**
 * Writes the switch state straight into owner.income.hideReminders. Nothing is saved or
 * refreshed here.
 */
class HideRemindersSwitchListener implements Switch.OnCheckedChangeListener {
    

    /**
     * Called when user changes the state of the switch.
     *
     * @param view The view that was manipulated.
     * @param b    true if the switch was checked else false.
     */
    @Override
    public void onCheckedChanged(Switch view, boolean b) {
        owner.income.hideReminders = b;
    }

    final EditModeKind owner;
    HideRemindersSwitchListener(EditModeKind owner){
        this.owner = owner;
    }
}
