/*
 * Callbacks that list and edit fragments make into their host; onAttach requires the context to
 * implement them.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.view.View;

public interface FragmentListener {
    void openFragment(BaseEditFragment2 fragment);

    void onTitleChanged(String s);

    void onEditDone();

    void onBackupRestored();

    void onPasswordAccepted();

    void navigateUp();

    void onFragmentViewCreated(View fragmentView);
}
