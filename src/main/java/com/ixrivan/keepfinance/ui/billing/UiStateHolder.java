package com.ixrivan.keepfinance.ui.billing;

import java.util.Date;

/**
 * Static fields shared by every caller in the process; nothing here synchronizes reads or writes.
 */
public class UiStateHolder {

    public static boolean isLoaded;
    public static boolean isLocked;
    public static boolean isPasswordSet;
    public static Date passwordEnteredAt;
    public static boolean isEnabled;
    public static int counter;
    public static String sharedText;

    /**
     * Starts at -1 instead of 0, the default the other int fields get.
     */
    public static int selectedWalletId = -1;

    public static boolean needsRefresh;

    public static boolean isDirty;

    public static PurchaseManager screenHost;

    public static Date periodStart;
    public static Date periodEnd;

    public static Date currentDate;

    public static String pendingMessage;

}
