/*
 * Handles a choice in the period options dialog. The dialog is dismissed, then the chosen text is
 * compared with five localized option strings, and the matching CreditCardsPanel action runs for
 * the period given at construction. Text that matches none of them does nothing, and an exception
 * from an action is logged instead of thrown.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;

class PeriodActionListener implements ViewBinder<String> {
    final CreditCardsPanel panel;
    final OptionsDialogViewHolder dialog;
    final CreditCardPurchasePeriod period;

    PeriodActionListener(CreditCardsPanel panel, OptionsDialogViewHolder dialog, CreditCardPurchasePeriod period) {
        this.panel = panel;
        this.dialog = dialog;
        this.period = period;
    }

    @Override
    public void onItemAction(View v, String text, ItemAction action) {
        dialog.dismiss();
        try {
            // Matching is by display text, so these strings must stay identical to the entries of
            // the option arrays that showPeriodActions loads.
            if (text.equals(panel.context.getString(R.string.edit_this_period))) {
                panel.editPeriod(period);
            } else if (text.equals(panel.context.getString(R.string.show_operations_for_period))) {
                panel.showOperations(period);
            } else if (text.equals(panel.context.getString(R.string.min_paid_update_date))) {
                panel.updateMinPaidDate(period);
            } else if (text.equals(panel.context.getString(R.string.credit_period_paid_hide))) {
                panel.hidePeriod(period);
            } else if (text.equals(panel.context.getString(R.string.pay_return))) {
                panel.payPeriod(period);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
