/*
 * An item callback for the purchase tab. Tapping a group opens the template editor on a new
 * SmsTemplate built from the group's first template.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.summary.SmsTemplateGroup;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.SmsTemplateEditor2;

class TemplateClickListener implements ViewBinder {
    final PurchaseSmsTemplatesFragment owner;

    TemplateClickListener(PurchaseSmsTemplatesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAction(View v, Object data, ItemAction action) {
        // The data must be an SmsTemplateGroup. When the group has no first template, the tap does
        // nothing.
        SmsTemplateGroup group = (SmsTemplateGroup) data;
        SmsTemplate template = group.getFirstTemplate();
        if (template != null) {
            //clone template
            SmsTemplate newTemplate = new SmsTemplate(template);
            // The editor is given the new template object, not the one held in the group.
            new SmsTemplateEditor2(owner.getContext(),
                    owner.dataManager,
                    newTemplate)
                    .showDialog();
        }
    }
}
