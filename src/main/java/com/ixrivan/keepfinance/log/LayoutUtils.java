/*
 * Computes grid column counts from the device kind, the screen width in dp and, for quick cards,
 * the wallet's quick-card size setting. A width of at least 500 dp adds one column and at least
 * 800 dp adds two; the two bonuses are not added together.
 */
package com.ixrivan.keepfinance.log;

import android.content.Context;

import com.ixrivan.keepfinance.data.domain.enums.QuickCardKindEnum;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.DeviceUtils;
import com.ixrivan.keepfinance.ui.billing.ScreenMetrics;

public class LayoutUtils {

    public static boolean enabled;

    /**
     * Reads the static DeviceUtils.deviceKind rather than looking the kind up from a context,
     * giving 3 columns, or 4 on a tablet.
     */
    public static int getPhoneColumnCount() {

        int result = 3;


        switch (DeviceUtils.deviceKind) {
            case Tablet:
                result = 4;
                break;

        }
        return result;
    }

    /**
     * Example: a tablet (base 4) at 820 dp gets 4 + 2 = 6 columns, and a phone (base 3) at 600 dp
     * gets 3 + 1 = 4.
     */
    public static int getColumnCount(Context context, WalletDataCache cache) {


        int result = 3;


        switch (DeviceUtils.getDeviceKind(context)) {
            case Tablet:
                result = 4;
                break;

        }


        float size = ScreenMetrics.getWidthDp(context);

        if (size >= 800) {
            result += 2;
        } else if (size >= 500)
            result += 1;


        return result;
    }

    public static int getQuickCardColumnCount(Context context, WalletDataCache cache) {

        int result = getPhoneColumnCount();

        // A Small quick-card kind adds one column, so a phone with small cards at 500 dp gets 3 +
        // 1 + 1 = 5.
        if (cache.getWalletPreferences().quickCardKind == QuickCardKindEnum.Small)
            result++;

        float size = ScreenMetrics.getWidthDp(context);

        if (size >= 800) {
            result += 2;
        } else if (size >= 500)
            result += 1;


        return result;

    }

    /**
     * The base is 4 columns, or 5 on a tablet; getListColumnCount then adds the width bonus.
     */
    public static int getTabletColumnCount() {
        int result = 4;


        switch (DeviceUtils.deviceKind) {
            case Tablet:
                result = 5;
                break;

        }
        return result;
    }

    public static int getListColumnCount(Context context, WalletDataCache cache) {

        int result = getTabletColumnCount();

        float size = ScreenMetrics.getWidthDp(context);

        if (size >= 800) {
            result += 2;
        } else if (size >= 500)
            result += 1;

        return result;
    }


    /**
     * Builds the store listing address by appending the app's package name to a fixed prefix.
     */
    public static String getAppStoreUrl(Context context) {
        return "http://play.google.com/store/apps/details?id=" + context.getPackageName();
    }


}
