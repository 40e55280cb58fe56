/*
 * Copies the switch state into the template's isSumHasSpaces flag, then has the editor update the
 * thousand-separator visibility to match.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

class SumSpacesSwitchListener implements Switch.OnCheckedChangeListener {

    private final SmsTemplateEditor controller;

    SumSpacesSwitchListener(SmsTemplateEditor controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(Switch switchView, boolean value) {
        controller.template.isSumHasSpaces = value;
        controller.updateThousandSeparatorVisibility();
    }
}
