/*
 * Routes a tapped quick-payment item to the quick-pay fragment according to its kind. Expenditures
 * and accounts become the current selection, non-system payment templates are applied, and system
 * templates open the template dialog instead. Kinds without a case are ignored.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.QuickPaymentItem;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class QuickPaymentClickListener implements ViewBinder<QuickPaymentItem> {
    final DashboardQuickPayFragment f;

    QuickPaymentClickListener(DashboardQuickPayFragment f) {
        this.f = f;
    }

    @Override
    public void onItemAction(View v, QuickPaymentItem item, ItemAction action) {
        switch (item.kind) {
            case Expenditure:
                f.adapter.selectExpenditure(v, item.expenditure);
                // Picking an expenditure while a template is selected clears that template
                // together with the amount text.
                if (f.adapter.getSelectedTemplate() != null) {
                    f.adapter.clearSelectedTemplate();
                    f.sumEdit.setText(null);
                }
                f.labelsControl.setLabelSource(item.expenditure);
                f.onExpenditureSelected(item.expenditure);
                break;
            case Account:
                f.adapter.selectAccount(v, item.account);
                f.applyAccount(item.account);
                // Runs after applyAccount, so the submit attempt sees the newly chosen account.
                f.tryAutoSubmit();
                break;
            case PaymentTemplate:
                if (!item.paymentTemplate.tempIsSystem) {
                    f.applyTemplateView(v, item.paymentTemplate);
                } else {
                    f.showTemplateDialog();
                }
                break;
        }
    }


}
