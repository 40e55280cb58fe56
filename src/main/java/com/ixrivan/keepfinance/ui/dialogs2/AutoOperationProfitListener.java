/*
 * Receives the profit picked in the income picker, stores it as the template's auto-operation
 * profit, and redraws the selector through fillIncome.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class AutoOperationProfitListener implements ValueListener<Profit> {
    private final SmsTemplateEditController controller;

    AutoOperationProfitListener(SmsTemplateEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onValue(Profit profit) {
        controller.template.autoOperationProfit = profit;
        controller.fillIncome();
    }
}
