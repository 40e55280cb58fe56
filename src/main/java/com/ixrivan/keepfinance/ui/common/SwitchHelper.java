/*
 * Lets a tap on a separate clickable view toggle a Switch; both views are looked up by id inside
 * view.
 */
package com.ixrivan.keepfinance.ui.common;

import android.view.View;

import com.rey.material.widget.Switch;

public class SwitchHelper {

    public static void bindSwitch(View view, int switchId, int clickableViewId){
        Switch switchView = view.findViewById(switchId);
        view.findViewById(clickableViewId).setOnClickListener(new ToggleClickListener(switchView));
    }
}
