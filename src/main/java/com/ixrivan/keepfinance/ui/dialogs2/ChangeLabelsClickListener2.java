/*
 * Forwards taps on the editor's labels caption to SmsTemplateEditor2.editLabels, which opens the
 * label selector.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

class ChangeLabelsClickListener2 implements View.OnClickListener {
    final SmsTemplateEditor2 host;

    ChangeLabelsClickListener2(SmsTemplateEditor2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.editLabels();
    }
}
