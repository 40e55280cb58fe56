/*
 * Toggles an SMS card's full-text panel between VISIBLE and GONE by reading and writing the owning
 * holder's package-visible fullSmsPanel.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

class SmsFullTextToggleListener implements View.OnClickListener {
    final SmsParserViewHolder owner;

    SmsFullTextToggleListener(SmsParserViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        boolean isVisible=owner.fullSmsPanel.getVisibility()==View.VISIBLE;
        owner.fullSmsPanel.setVisibility(isVisible?View.GONE:View.VISIBLE);
    }
}
