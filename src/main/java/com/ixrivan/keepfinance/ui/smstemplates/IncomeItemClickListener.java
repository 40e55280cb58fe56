/*
 * Opens the edit dialog for a tapped income template group, using the first template of that
 * group.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.summary.ProfitSmsTemplateGroup;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.SmsTemplateEditController;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class IncomeItemClickListener implements ViewBinder {

    final IncomeSmsTemplatesFragment parent;

    IncomeItemClickListener(IncomeSmsTemplatesFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemAction(View view, Object item, ItemAction action) {
        ProfitSmsTemplateGroup group = (ProfitSmsTemplateGroup) item;
        // A group with no template opens nothing; the editor receives new SmsTemplate(query)
        // rather than the listed instance.
        SmsTemplate query = group.getFirstTemplate();
        if (query != null) {
            new SmsTemplateEditController(parent.getContext(), parent.dataManager, new SmsTemplate(query)).show();
        }
    }
}
