/*
 * Base for editor fragments that requires the host context to implement FragmentListener. On
 * attach it keeps the host as listener and fetches the shared WalletDataCache; on detach only the
 * listener is dropped. Subclasses supply a layout id and may override the subtitle and back
 * handling.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.ixrivan.keepfinance.report.WalletDataCache;

public abstract class BaseEditFragment2 extends Fragment {

    public FragmentListener listener;
    public WalletDataCache dataManager;

    protected boolean sheetShown;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof FragmentListener)) {
            // Failing at attach time keeps later listener calls from reaching a host that lacks
            // the callbacks.
            throw new RuntimeException(context.toString()
                    + " must implement IFragmentListener");
        }
        listener = (FragmentListener) context;
        dataManager = WalletDataCache.getInstance(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    // Falls back to the attached listener when the fragment has no activity
    public Activity getHostActivity() {
        Activity a = getActivity();
        // After onDetach the listener is null, so this returns null when getActivity() is also
        // null.
        return a == null ? (Activity) listener : a;
    }

    public abstract int getLayoutId();

    public String getSubtitle() {
        return null;
    }

    /**
     * Returns whether the back press was consumed; false leaves it to the host.
     */
    public boolean onBackPressed() {
        return false;
    }


}
