/*
 * Handles the choice made in the close-period confirmation dialog. The dialog is dismissed first.
 * Only the option matching the close-and-hide string closes the purchase period and redraws the
 * card list. Any exception from closing is logged instead of thrown.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;

class ClosePeriodListener implements ViewBinder<String> {
    final CreditCardsPanel panel;
    final OptionsDialogViewHolder dialog;
    final CreditCardPurchasePeriod period;

    ClosePeriodListener(CreditCardsPanel panel, OptionsDialogViewHolder dialog, CreditCardPurchasePeriod period) {
        this.panel = panel;
        this.dialog = dialog;
        this.period = period;
    }

    @Override
    public void onItemAction(View v, String text, ItemAction action) {
        dialog.dismiss();
        try {
            // Options are identified by comparing their display text with the localized resource
            // string, so the dialog's texts must come from that same resource.
            if (text.equals(panel.context.getString(R.string.yes_close_and_hide))) {
                panel.creditData.closePeriod(period);
                panel.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
