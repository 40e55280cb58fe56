/*
 * Applies a template chosen in the picker: marks it in the adapter, clears the selected
 * expenditure, applies its values and tries to auto-submit.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class PaymentTemplateListener implements ValueListener<PaymentTemplate> {
    final DashboardQuickPayFragment parent;

    PaymentTemplateListener(DashboardQuickPayFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(PaymentTemplate value) {

        // A null choice is ignored. A template missing from the adapter's items makes the lists
        // reload first.
        if (value != null) {
            parent.adapter.setSelectedTemplate(value);
            parent.adapter.clearSelectedExpenditure();
            if (!parent.adapter.containsTemplate(value)) {
                parent.updateAdapterData();
            }
            parent.adapter.notifyDataSetChanged();
            parent.applyTemplate(value);
            parent.tryAutoSubmit();
        }
    }
}
