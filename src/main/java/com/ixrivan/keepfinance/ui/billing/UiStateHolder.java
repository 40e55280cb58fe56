/*
 * Static fields shared by all UI code for flags, the selected wallet, report period data and a
 * PurchaseManager reference. Nothing synchronises access, and all values return to their defaults
 * when the process restarts.
 */
package com.ixrivan.keepfinance.ui.billing;

import java.util.Date;

public class UiStateHolder {

    public static boolean isFileLogEnabled;
    public static boolean isSmsParseErrorShown;
    public static boolean isDarkTheme;
    public static Date passwordEnteredAt;
    public static boolean isEnabled;
    public static int counter;
    public static String reportPeriodText;

    /**
     * Starts at -1 instead of the int default 0.
     */
    public static int selectedWalletId = -1;

    public static boolean isNewPeriodMessageShown;

    public static boolean isAccentBalance;

    /**
     * A static reference to a PurchaseManager that stays until something overwrites or clears it.
     */
    public static PurchaseManager screenHost;

    public static Date walletCreatedAt;
    public static Date reportStartDate;

    public static Date reportEndDate;

    public static String pendingMessage;

}
