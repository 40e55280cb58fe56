/*
 * Small string helpers for collapsing dots, lenient boolean parsing, capped percent labels and
 * capitalization. Failures are logged through FileLogger and a fallback value is returned.
 */
package com.ixrivan.keepfinance.util;

import com.ixrivan.keepfinance.log.FileLogger;

public class StringHelper {
    /**
     * Makes one left-to-right pass over non-overlapping pairs, so "a...b" becomes "a..b", not
     * "a.b".
     */
    public static String collapseDots(String text) {
        return text.replace("..", ".");
    }

    /**
     * Only the exact strings "true" and "1" count as true, so "TRUE" is false. A null text throws
     * inside the try and returns defaultValue.
     */
    public static boolean parseBoolean(String text, boolean defaultValue) {
        try {
            return text.equals("true") || text.equals("1");
        } catch (Exception e) {
            FileLogger.logException(e);
            return defaultValue;
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Values at or beyond ±999 become ">999%" or "< -999%"; other values print as they are, e.g.
     * 12.5 as "12.5%".
     */
    public static String formatPercent(double percent) {
        int maxPercent = 999;
        if (percent >= maxPercent)
            return ">" + String.valueOf(maxPercent) + "%";
        else if (percent <= -maxPercent)
            return "< -" + String.valueOf(maxPercent) + "%";
        else
            return String.valueOf(percent) + "%";
    }

    public static String formatPercent(int percent) {
        int maxPercent = 999;
        if (percent >= maxPercent)
            return ">" + String.valueOf(maxPercent) + "%";
        else if (percent <= -maxPercent)
            return "< -" + String.valueOf(maxPercent) + "%";
        else
            return String.valueOf(percent) + "%";
    }

    /**
     * Returns "" for null or empty input, and upper-cases only the first character.
     */
    public static String capitalize(String s) {
        if (s == null || s.isEmpty()) {
            return "";
        }

        try {
            String upper = s.substring(0, 1).toUpperCase();
            String restStr = s.substring(1);
            return upper + restStr;
        } catch (Exception ex) {
            FileLogger.logException(ex);
            return s;
        }
    }
}
