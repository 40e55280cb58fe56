/*
 * Forwards a tap on the template's clear button to its editor listener as a cancel, without
 * passing the bound entry.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final IconNameTemplate template;

    ClearClickListener(IconNameTemplate template) {
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        template.listener.onCancel();
    }
}
