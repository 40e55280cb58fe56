/*
 * Base for the app's activities: it tracks whether the activity is between onResume and onPause,
 * and applies theme and language choices to the activity. applyTheme picks a style from the color,
 * sets the shared dark-theme flag that MainNavigator reads when styling toolbars, then hands off
 * to ThemeHelper. applyLanguage changes the process default locale and this activity's resource
 * configuration. Because setTheme and resource updates work this way, only views created after
 * these calls pick up the change.
 */
package com.ixrivan.keepfinance.ui.main;

import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.billing.DeviceUtils;
import com.ixrivan.keepfinance.ui.billing.ThemeHelper;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.listfragment.FragmentListener;
import com.ixrivan.keepfinance.ui.d.ThemeColor;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity implements FragmentListener {
    private boolean resumed;

    @Override
    protected void onResume() {
        super.onResume();
        // True only between onResume and onPause. MainNavigator.handleBackPressed reads this before
        // redirecting back presses to the dashboard.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * True when DeviceUtils classifies this context as a phone; DrawerNavigator uses it to lock
     * phones to portrait.
     */
    protected boolean isPhoneLayout() {
        return DeviceUtils.getDeviceKind(this) == DeviceUtils.DeviceKind.Phone;
    }

    public void applyTheme(ThemeColor color) {
        // Reset first so that only the dark cases below leave the flag true; switching from Dark
        // to Blue therefore clears it, and the default branch keeps the current style with the
        // flag false.
        UiStateHolder.isDarkTheme = false;
        switch (color) {
            case Orange:
                setTheme(R.style.AppTheme);
                break;
            case Blue:
                setTheme(R.style.BlueAppTheme);
                break;
            case Green:
                setTheme(R.style.TealAppTheme);
                break;
            case Cyan:
                setTheme(R.style.CyanAppTheme);
                break;
            case Dark:
                setTheme(R.style.AppTheme_Dark);
                UiStateHolder.isDarkTheme = true;
                break;
            case OrangeDark:
                setTheme(R.style.OrangeAppTheme_Dark);
                UiStateHolder.isDarkTheme = true;
                break;
            case BlueDark:
                setTheme(R.style.BlueAppTheme_Dark);
                UiStateHolder.isDarkTheme = true;
                break;
            case GreenDark:
                setTheme(R.style.TealAppTheme_Dark);
                UiStateHolder.isDarkTheme = true;
                break;
            default:
                break;
        }

        ThemeHelper.applyTheme(this);
    }

    /**
     * Applies the language whose code is given (AppSettings.language) to this activity's
     * resources; views inflated afterwards use it.
     */
    public void applyLanguage(String languageCode) {
        // No stored language keeps the device language.
        if(languageCode == null || languageCode.isEmpty()){
            return;
        }
        Locale locale = new Locale(languageCode);
        // Sets the default for the whole process, not just this activity, so later
        // locale-dependent formatting follows the chosen language too.
        Locale.setDefault(locale);
        // Works on a copy of the current configuration, so the resources change only through the
        // updateConfiguration call below.
        Configuration config = new Configuration(getResources().getConfiguration());
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    public boolean isActivityResumed() {
        return resumed;
    }
}
