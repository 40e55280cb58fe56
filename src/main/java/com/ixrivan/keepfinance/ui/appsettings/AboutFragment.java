/*
 * Shows the about screen: onCreateView inflates the layout and fills in the licence links, the
 * version label, a premium or free label and a credits page, and only then reports the view to the
 * host listener. The options menu adds one entry that opens DeveloperSettingsFragment through the
 * same listener. Premium status comes from the wallet preferences' verifyPassword result, and the
 * credits asset follows the dark-theme flag in UiStateHolder.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;

public class AboutFragment extends BaseEditFragment2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.about_keepfinance_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the developer entry is handled here; any other id returns false so the menu system
        // keeps looking for a handler.
        switch (item.getItemId()) {
            case R.id.action_developer:
                showDeveloperPage();
                return true;
        }
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_keep_finance_layout, container, false);
        setupLicenceLinks(view);
        setupVersionLabel(view);
        setupPremiumLabel(view);
        loadCredits(view);
        // The host is told about the view only after every label and the credits page are filled
        // in.
        listener.onFragmentViewCreated(view);
        return view;
    }

    private void showDeveloperPage() {
        DeveloperSettingsFragment developerSettingsFragment = new DeveloperSettingsFragment();
        listener.openFragment(developerSettingsFragment);
    }

    private void setupLicenceLinks(View view) {
        TextView mitLicence = (TextView) view.findViewById(R.id.mit_licence);
        // The null checks let the layout leave out either licence text; LinkMovementMethod makes
        // the links inside the text respond to taps.
        if (mitLicence != null)
            mitLicence.setMovementMethod(LinkMovementMethod.getInstance());
        TextView apachLicence = (TextView) view.findViewById(R.id.apache_licence);
        if (apachLicence != null)
            apachLicence.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private void loadCredits(View view) {
        //load credits
        String fileName = UiStateHolder.isDarkTheme ? "credits_dark.html" : "credits.html";
        WebView creditsWebView = (WebView) view.findViewById(R.id.credits_webview);
        creditsWebView.loadUrl("file:///android_asset/" + fileName);
    }

    private void setupVersionLabel(View view) {
        TextView text = (TextView) view.findViewById(R.id.version_label);
        String versionName = getString(R.string.app_name) + " 1.7.0.1";
        text.setText(versionName);
    }

    private void setupPremiumLabel(View view) {
        TextView premiumLabel = (TextView) view.findViewById(R.id.premium_label);
        String freeVersion = getString(R.string.free_version);
        // verifyPassword returning true shows the premium string; false shows the free-version
        // string.
        premiumLabel.setText(dataManager.getWalletPreferences().verifyPassword() ? getString(R.string.premium_verion) : freeVersion);
    }

    @Override
    public int getLayoutId() {
        return R.string.about_keepfinance;
    }


}
