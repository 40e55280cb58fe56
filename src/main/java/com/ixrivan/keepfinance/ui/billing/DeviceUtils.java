/*
 * Gives device facts for layout and logging. The phone-or-tablet choice comes from a dimension
 * resource that can differ by resource qualifier, and it is cached in a public static field after
 * the first lookup. The device name joins the build manufacturer and model.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.content.Context;
import android.os.Build;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;

public class DeviceUtils {

    /**
     * Once set, it is not recomputed even if configuration changes, and since it is public, other
     * code can overwrite it.
     */
    public static DeviceKind deviceKind;

    public enum DeviceKind {
        Phone,
        Tablet
    }

    public static DeviceKind getDeviceKind(Context ctx) {
        if (deviceKind == null) {
            // The dimension is truncated to int: 0 means phone and any other value means tablet.
            int useTabletLayout = (int) ctx.getResources().getDimension(R.dimen.device_kind_by_width);
            if (useTabletLayout == 0) {
                deviceKind = DeviceKind.Phone;
            } else {
                deviceKind = DeviceKind.Tablet;
            }
        }
        return deviceKind;
    }

    public static String getDeviceName() {
        String deviceName = "";
        // On an exception the error is logged and an empty string is returned.
        try {
            deviceName = Build.MANUFACTURER
                    + " " + Build.MODEL;
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        return deviceName;
    }
}
