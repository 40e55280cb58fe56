package com.ixrivan.keepfinance.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Language of the app. AppSettings keeps the chosen language code in its language field.
 */
public class DeviceUtils {

    /**
     * In the same order as the language picker entries (English, Russian).
     */
    public static ArrayList<String> languageCodes = new ArrayList<>(Arrays.asList("en", "ru"));

    public static String getCurrentLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
