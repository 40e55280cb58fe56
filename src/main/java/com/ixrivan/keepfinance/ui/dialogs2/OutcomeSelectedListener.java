/*
 * Receives the expenditure picked in the editor's outcome selector, stores it as the template's
 * auto-operation outcome and rebinds the selector view to show it.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class OutcomeSelectedListener implements ValueListener<Expenditure> {
    final SmsTemplateEditor2 host;

    OutcomeSelectedListener(SmsTemplateEditor2 host) {
        this.host = host;
    }

    @Override
    public void onValue(Expenditure value) {
        host.template.autoOperationOutcome = value;
        host.fillOutcome();
    }
}
