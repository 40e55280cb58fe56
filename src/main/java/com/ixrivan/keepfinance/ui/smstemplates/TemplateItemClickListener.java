/*
 * Opens SmsTemplateEditor for a tapped general template entry.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.summary.SmsTemplateEntry;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.SmsTemplateEditor;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class TemplateItemClickListener implements ViewBinder {

    final GeneralSmsTemplatesFragment parent;

    TemplateItemClickListener(GeneralSmsTemplatesFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemAction(View view, Object item, ItemAction action) {
        SmsTemplateEntry summary = (SmsTemplateEntry) item;
        // Entries marked isFake open nothing; others open only when they hold a first template,
        // and the editor gets new SmsTemplate(query) rather than the listed instance.
        if (!summary.isFake) {
            SmsTemplate query = summary.getFirstTemplate();
            if (query != null) {
                SmsTemplateEditor editor = new SmsTemplateEditor(parent.getContext(), parent.dataManager, new SmsTemplate(query));
                editor.show();
            }
        }
    }
}
