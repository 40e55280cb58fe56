/*
 * Converts between user-entered number strings and doubles using the default locale, and rounds,
 * formats and compares amounts. Input is made locale-aware by toLocalDecimal, parsed with
 * NumberFormat, then rounded to three decimals by roundThreeDecimals. Several other results also
 * pass through roundThreeDecimals. Parse failures are logged and replaced by a default value
 * rather than thrown.
 */
package com.ixrivan.keepfinance.util;

import com.ixrivan.keepfinance.log.FileLogger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

public class NumberHelper {
    /**
     * Returns 0 for null, empty or unparseable input. In a locale whose separator is a comma,
     * "12.5" becomes "12,5" and parses to 12.5.
     */
    public static double parseNumber(String sNumber) {
        Double toReturn = 0.0;
        if (sNumber != null && !sNumber.isEmpty()) {
            try {
                toReturn = NumberFormat.getNumberInstance().parse(toLocalDecimal(sNumber)).doubleValue();
                toReturn = roundThreeDecimals(toReturn);
            } catch (Exception ex) {
                FileLogger.logException(ex);
            }
        }
        return toReturn;
    }

    /**
     * Returns mainValue as a percentage of referenceValue, rounded to three decimals: 25 of 200
     * gives 12.5. A zero reference gives 0 when mainValue is also 0.
     */
    public static double percentageOf(double mainValue, double referenceValue) {
        if (referenceValue == 0 && mainValue == 0) {
            return 0.0;
        } else if (referenceValue == 0) {
            //if main value doesn't equal to 0 when reference value equals to 0 - return 100 %
            return 100.0;
        } else {
            Double result = mainValue * 100 / referenceValue;
            return NumberHelper.roundThreeDecimals(result);
        }
    }

    /**
     * Only swaps '.' for the locale's decimal separator; every other character, grouping marks
     * included, is left as it is.
     */
    public static String toLocalDecimal(String value) {
        if (value != null) {
            DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
            DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
            char sep = symbols.getDecimalSeparator();
            if (sep == '.')
                return value;
            else {
                //here we have ',' decimal separator, mb some else
                return value.replace('.', sep);
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null for zero only when hideZeroValues is set; otherwise the number gets the
     * locale's grouping and decimal format.
     */
    public static String formatNumber(double number, boolean hideZeroValues) {
        if (hideZeroValues && number == 0.0) {
            return null;
        }

        return NumberFormat.getNumberInstance().format(number);
    }

    /**
     * Whole values print without a fraction, e.g. 5.0 as "5". Other values are rounded to three
     * decimals and printed with a '.', e.g. 5.25 as "5.25".
     */
    public static String formatNumberCompact(double number, boolean hideZeroValues) {
        if (hideZeroValues && number == 0.0) {
            return null;
        }
        int intNumber = (int) number;
        if (intNumber == number) {
            return String.valueOf(intNumber);
        } else {
            return String.valueOf(roundThreeDecimals(number));
        }
    }


    /**
     * Parses in the default locale and formats the result again; unparseable input is logged and
     * returned unchanged.
     */
    public static String normalizeNumberString(String number) {
        try {
            double parsedNum = NumberFormat.getNumberInstance().parse(number).doubleValue();
            return formatNumber(parsedNum, false);
        } catch (ParseException ex) {
            FileLogger.logException(ex);
            return number;
        }

    }

    /**
     * Rounds half up to three places: 1.23456 gives floor(1235.06) / 1000 = 1.235.
     */
    public static double roundThreeDecimals(Double value) {
        value = Math.floor(value * 1000 + 0.5) / 1000;

        return value;
    }

    /**
     * Builds a pattern of optional digits, "#.##" for 2, so trailing zeros are dropped; 0 decimals
     * gives "#".
     */
    public static String formatWithDecimals(Double value, int decimalsCount) {
        String format = "#";
        if (decimalsCount > 0)
            format += ".";
        for (int i = 0; i < decimalsCount; i++) {
            format += "#";
        }
        DecimalFormat dfrm = new DecimalFormat(format);
        return dfrm.format(value);
    }

    /**
     * Returns 0 for 0 instead of an infinite value; 4 gives 0.25.
     */
    public static double reciprocal(Double value) {
        if (value == 0.0)
            return 0.0;
        value = 1 / value;
        return roundThreeDecimals(value);
    }

    /**
     * Any exception, including from null or blank text, is logged and gives defaultValue.
     */
    public static int parseIntOrDefault(String sInt, int defaultValue) {
        try {
            return Integer.parseInt(sInt);
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return defaultValue;
        }
    }

    public static double parseDoubleOrDefault(String sDouble, double defaultValue) {
        try {
            return Double.parseDouble(sDouble);
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return defaultValue;
        }
    }

    /**
     * Treats magnitudes below 1e-8 as zero instead of testing for exact equality.
     */
    public static boolean isZero(Double number) {
        return Math.abs(number) < 1E-8;
    }

    /**
     * Uses the same zero rules as percentageOf but truncates toward zero: 2 of 3 is 66.67 and
     * becomes 66.
     */
    public static double truncatedPercentage(double amount, double totalAmount) {
        if (totalAmount == 0 && amount == 0) {
            return 0.0;
        } else if (totalAmount == 0) {
            //if amount doesn't equal to 0 when reference value equals to 0 - return 100 %
            return 100.0;
        } else {
            double percent = amount * 100 / totalAmount;
            return (int) percent;
        }
    }
}
