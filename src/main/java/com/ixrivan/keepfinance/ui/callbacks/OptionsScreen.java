/*
 * Contract for a screen hosted by an activity. The activity forwards options menu creation and
 * clicks, back presses, resume, stop and destroy events, theme and language changes, refresh
 * requests and activity results. The boolean methods let the screen report whether it dealt with
 * the event.
 */
package com.ixrivan.keepfinance.ui.callbacks;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.ixrivan.keepfinance.ui.listfragment.FragmentListener;
import com.ixrivan.keepfinance.ui.d.ThemeColor;

public interface OptionsScreen extends FragmentListener {
    boolean createOptionsMenu(Menu menu);
    boolean handleMenuItem(MenuItem item);
    boolean handleBackPressed();
    void onActivityResume();
    void applyTheme(ThemeColor color);
    void applyLanguage(String text);
    void onActivityStop();
    void onActivityDestroy();
    void refresh();
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
