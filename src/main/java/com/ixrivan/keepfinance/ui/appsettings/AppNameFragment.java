/*
 * Supplies a placeholder screen to BaseEditFragment2: the view is an empty View built from the
 * current context, and getLayoutId hands back the app name string resource.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;

public class AppNameFragment extends BaseEditFragment2 {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getContext());
    }

    @Override
    public int getLayoutId() {
        return R.string.app_name;
    }
}
