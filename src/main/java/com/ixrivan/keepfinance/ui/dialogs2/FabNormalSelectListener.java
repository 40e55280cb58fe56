/*
 * Handles a pick in the primary FAB action list. It stores the action on the working settings copy
 * and rewrites the primary label.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.data.domain.enums.FabActionKindEnum;

class FabNormalSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    final DashboardDisplaySettings owner;

    FabNormalSelectListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // The position indexes FabActionKindEnum.values(), so the list order must equal the enum's
        // declaration order.
        owner.settings.primaryFabAction = FabActionKindEnum.values()[position];
        // The "1. " literal must match the owner's normalPrefix so the label keeps its numbering
        // after a pick.
        owner.setFabLabel(owner.fabNormalLabel, owner.settings.primaryFabAction, "1. ");
        return true;
    }
}
