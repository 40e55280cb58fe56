/*
 * Handles a pick in a single-choice list by storing the DashboardDefaultViewEnum constant at the
 * chosen position in owner.settings.defaultView, then asking the owner to update its label.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.data.domain.enums.DashboardDefaultViewEnum;

class DefaultViewSelectListener implements MaterialDialog.ListCallbackSingleChoice {
    final DashboardDisplaySettings owner;

    DefaultViewSelectListener( final DashboardDisplaySettings owner ) {
        this.owner = owner;
    }
@Override
public boolean onSelection(final MaterialDialog dialog, final View v, final int which, final CharSequence text) {
        // Index to constant by position only, so the list rows must follow enum declaration order;
        // picking row 2 stores values()[2].
        owner.settings.defaultView = DashboardDefaultViewEnum.values()[which];
        owner.setDefaultViewLabel();
        return true;
        }
        }
