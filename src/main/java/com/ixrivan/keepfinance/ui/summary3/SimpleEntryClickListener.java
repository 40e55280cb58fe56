/*
 * Reports the template's bound entry, which may be null, to its listener when the row is tapped,
 * with no guard check.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

class SimpleEntryClickListener implements View.OnClickListener {
    final SimpleIconNameTemplate template;

    SimpleEntryClickListener(SimpleIconNameTemplate template) {
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        template.listener.onEntrySaved(template.entry);
    }
}
