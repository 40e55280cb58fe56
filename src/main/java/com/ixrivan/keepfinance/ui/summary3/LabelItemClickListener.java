/*
 * Label chip callback: tapping any selected label reopens the labels picker, but only when the
 * parent template was created with openOnSelect; otherwise taps do nothing.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class LabelItemClickListener implements ViewBinder<Label> {

    final LabelsSelectorTemplate parent;

    LabelItemClickListener(LabelsSelectorTemplate parent) {
        this.parent = parent;
    }

    @Override
    public void onItemAction(View view, Label value, ItemAction action) {
        if (parent.openOnSelect)
            parent.openLabelsDialog();

    }
}
