/*
 * Handles a tap on an IconNameTemplate row. If a guard is set and its check fails, it shows the
 * guard message in a snackbar. Otherwise it hands the bound entry, which may be null, to the
 * listener.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.ui.common.SnackbarHelper;

class EntryClickListener implements View.OnClickListener {
    final IconNameTemplate template;

    EntryClickListener(IconNameTemplate template) {
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        if (template.guard != null && !template.guard.check()) {
            SnackbarHelper.showMessage(template.rootView, template.guardMessage);
            return;
        }
        template.listener.onEntrySaved(template.entry);
    }
}
