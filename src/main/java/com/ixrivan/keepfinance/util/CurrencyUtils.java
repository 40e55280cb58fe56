/*
 * Returns the ISO 4217 code of the default locale's currency; Currency.getInstance throws if that
 * locale has no supported country.
 */
package com.ixrivan.keepfinance.util;

import java.util.Currency;
import java.util.Locale;

public class CurrencyUtils {
    public static String getDefaultCurrencyCode(){
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }
}
