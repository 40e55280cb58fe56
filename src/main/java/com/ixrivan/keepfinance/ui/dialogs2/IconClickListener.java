/*
 * Opens LabelEditDialog's icon-or-color chooser when the icon in the label editor is tapped.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

class IconClickListener implements View.OnClickListener {
    final LabelEditDialog owner;

    IconClickListener(LabelEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showChooser();
    }
}
