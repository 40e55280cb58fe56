/*
 * Handles a pick in the secondary FAB action list. It stores the action on the working settings
 * copy and rewrites the secondary label.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.data.domain.enums.FabActionKindEnum;

class FabMiniSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    final DashboardDisplaySettings owner;

    FabMiniSelectListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // The position indexes FabActionKindEnum.values(), e.g. position 0 selects the first
        // declared action.
        owner.settings.secondaryFabAction = FabActionKindEnum.values()[position];
        // The "2. " literal must match the owner's miniPrefix, or the label changes its numbering
        // after a pick.
        owner.setFabLabel(owner.fabMiniLabel, owner.settings.secondaryFabAction, "2. ");
        return true;
    }
}
