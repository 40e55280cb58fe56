/*
 * Fills one credit card purchase period row with its period label, the total spent, the amount
 * paid with any balance still owed, a credit marker and a coloured countdown to the period's next
 * event. Every amount is formatted in the currency of the card's parent account. Any exception
 * thrown while binding is written to the file log and then swallowed, so a bad period leaves the
 * row partly filled rather than crashing the list.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.data.domain.enums.CreditCardPurchaseKindEnum;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;

public class CreditCardPeriodItemHolder extends AbstractEntryViewHolder<CreditCardPurchasePeriod> {
    /**
     * Taken from the item view in the constructor and used for every string and colour lookup.
     */
    private Context context;

    public CreditCardPeriodItemHolder(View v) {
        super(v);
        context = v.getContext();
    }

    @Override
    protected void bindView() {
        try {
            super.bindView();
            bindPeriod(itemView, entry);
        } catch (Exception ex) {
            FileLogger.log("CreditCardPeriodItemHolder updateUi exception");
            FileLogger.logException(ex);
        }
    }

    @Override
    protected void setMenuResource() {

    }

    private void bindPeriod(View v, CreditCardPurchasePeriod p) {
        String title = p.getPeriodLabel();
        // Cash-kind periods get a lowercase transfer word appended after the period label.
        if (p.creditCardPurchaseKind == CreditCardPurchaseKindEnum.Cash) {
            title += " " + context.getString(R.string.transfer_low_case);
        }
        TextView dateLabel = (TextView) v.findViewById(R.id.credit_card_period_item_date_label);
        dateLabel.setText(title);

        TextView totalSpentLabel = (TextView) v.findViewById(R.id.credit_card_period_item_total_spent);
        totalSpentLabel.setText(BalanceFormatter.formatAmount(p.totalSpent, p.creditCard.parentAccount.currency));

        TextView returnBalanceLabel = (TextView) v.findViewById(R.id.credit_card_period_item_extra_field);
        // The paid line appears only once something has been returned; otherwise the view is
        // hidden so a recycled row does not keep an old value.
        if (p.totalReturned > 0) {
            String returnText = context.getString(R.string.paid_low_case) + " " + BalanceFormatter.formatAmount(p.totalReturned, p.creditCard.parentAccount.currency);
            double stillLeftToPay = p.stillLeftToPay();
            // A negative stillLeftToPay is shown as its absolute value after the still word, e.g.
            // -150 is appended in brackets as still 150 in the card's currency.
            if (stillLeftToPay < 0) {
                returnText += " (";
                returnText += context.getString(R.string.still_low_case);
                returnText += " " + BalanceFormatter.formatAmount(Math.abs(stillLeftToPay), p.creditCard.parentAccount.currency);
                returnText += ")";
            }
            returnBalanceLabel.setText(returnText);
            returnBalanceLabel.setVisibility(View.VISIBLE);
        } else {
            returnBalanceLabel.setVisibility(View.GONE);
        }

        TextView creditLabel = (TextView) v.findViewById(R.id.credit_card_period_item_credit_label);
        creditLabel.setVisibility(p.isCreditByThisTime() ? View.VISIBLE : View.GONE);
        creditLabel.setTextColor(ColorUtils.getWarningColor(context));

        String infoText = p.getInfo(v.getContext());
        TextView infoLabel = (TextView) v.findViewById(R.id.credit_card_period_item_info_label);
        infoLabel.setText(infoText);
        // The colour follows the sign of the day count: 0 uses the attention colour, a negative
        // count uses the warning colour, and any positive count uses the secondary text colour.
        int daysLeft = p.getDaysLeftBeforeNextEvent();
        if (daysLeft == 0) {
            infoLabel.setTextColor(ColorUtils.getAttentionColor(context));
        } else if (daysLeft < 0) {
            infoLabel.setTextColor(ColorUtils.getWarningColor(context));
        } else {
            infoLabel.setTextColor(ColorUtils.getSecondaryTextColor(context));
        }
    }
}
