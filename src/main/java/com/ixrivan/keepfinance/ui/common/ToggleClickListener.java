/*
 * Click listener, attached by SwitchHelper, that flips the wrapped Switch's checked state on each
 * click, whatever view was clicked.
 */
package com.ixrivan.keepfinance.ui.common;

import android.view.View;

import com.rey.material.widget.Switch;

final class  ToggleClickListener implements View.OnClickListener{
    final Switch switchView;

    ToggleClickListener(Switch switchView) {
        this.switchView = switchView;
    }

    @Override
    public void onClick(View view) {
        switchView.setChecked(!switchView.isChecked());
    }
}
