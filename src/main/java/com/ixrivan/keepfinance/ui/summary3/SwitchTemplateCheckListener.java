/*
 * Handles the template's switch changes: a check that arrives while the switch is disabled is
 * turned back off, and only an enabled switch refreshes the description and passes the new state
 * to the optional ToggleListener.
 */
package com.ixrivan.keepfinance.ui.summary3;

import com.rey.material.widget.Switch;

class SwitchTemplateCheckListener implements Switch.OnCheckedChangeListener{
     final SwitchTemplateView owner;
 SwitchTemplateCheckListener(SwitchTemplateView owner) {
     this.owner=owner;
    }

        @Override
        public void onCheckedChanged(Switch view, boolean checked) {
            if (checked && !owner.switchView.isEnabled()) {
                owner.switchView.setChecked(false);
            }
            if (!owner.switchView.isEnabled()) return;
            owner.refreshDescription();
            if (owner.listener!=null) {
                owner.listener.onToggle(checked);
            }

        }
    }
