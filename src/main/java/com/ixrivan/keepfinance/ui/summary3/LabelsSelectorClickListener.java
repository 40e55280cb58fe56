/*
 * Click handler for the add-labels button: every click opens the parent template's labels picker
 * dialog.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

class LabelsSelectorClickListener implements View.OnClickListener {

    final LabelsSelectorTemplate parent;

    LabelsSelectorClickListener(LabelsSelectorTemplate parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.openLabelsDialog();
    }
}
