/*
 * Flips the template's switch whenever its root view is clicked.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

class SwitchTemplateClickListener implements View.OnClickListener{
    final SwitchTemplateView owner;

    SwitchTemplateClickListener(SwitchTemplateView owner) {
        this.owner=owner;
    }

        @Override
        public void onClick(View view) {
            owner.switchView.setChecked(!owner.switchView.isChecked());
        }
    }
