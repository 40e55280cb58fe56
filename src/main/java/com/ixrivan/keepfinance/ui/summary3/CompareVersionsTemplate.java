/*
 * Shows or hides a compare-versions panel and enables or disables a companion button, based on one
 * wallet preference check, and wires the panel's inner compare_versions view to a listener that
 * opens the premium screen through the shared navigator. The constructor only stores references,
 * so nothing is shown or bound until refresh runs.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.listfragment.FragmentListener;

public class CompareVersionsTemplate {

    private Context context;
    private View compareView;
    private View compareButton;
    /**
     * Package-private so CompareVersionsClickListener can reach it when the button is tapped.
     */
    FragmentListener navigator;
    private WalletDataCache wallet;

    public CompareVersionsTemplate(View compareView, View compareButton, Context context,
                                   WalletDataCache wallet, FragmentListener navigator) {
        this.compareView = compareView;
        this.compareButton = compareButton;
        this.context = context;
        this.wallet = wallet;
        this.navigator = navigator;
    }

    public void refresh() {
        // The panel and the button always move in opposite directions: a true result hides the
        // panel and enables the button, and a false one does the reverse.
        boolean showCompareView = wallet.getWalletPreferences().verifyPassword();
        if (showCompareView) {
            compareView.setVisibility(View.GONE);
            setCompareEnabled(true);
        } else {
            compareView.setVisibility(View.VISIBLE);
            setCompareEnabled(false);
        }
        // Runs on every refresh and replaces the listener with a fresh instance each time;
        // compareView must contain a compare_versions child, since findViewById returns null
        // otherwise.
        bindClick();
    }

    private void setCompareEnabled(boolean enabled) {
        compareButton.setEnabled(enabled);
    }

    private void bindClick() {
        View button = compareView.findViewById(R.id.compare_versions);
        button.setOnClickListener(new CompareVersionsClickListener(this));
    }
}
