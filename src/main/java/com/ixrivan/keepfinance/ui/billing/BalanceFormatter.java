/*
 * Turns a balance or a raw amount into display text: the number formatted by NumberHelper, one
 * space, then the currency's symbol.
 */
package com.ixrivan.keepfinance.ui.billing;

import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.util.NumberHelper;

public class BalanceFormatter {
    public static String format(Balance balance, Currency currency) {
        return formatAmount(balance.balance, currency);
    }

    /**
     * The false flag is passed straight to NumberHelper.formatNumber, and format reaches this
     * method with balance.balance, so both paths give the same layout.
     */
    public static String formatAmount(double amount, Currency currency) {
        return NumberHelper.formatNumber(amount, false) +
                " " +
                currency.symbol;
    }
}
