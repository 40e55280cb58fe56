package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;

/**
 * Dialog callback whose handler does nothing.
 */
class EmptyDialogCallback implements h.j {

    final StrategyPeriodReport owner;

    EmptyDialogCallback(StrategyPeriodReport owner) {
        this.owner = owner;
    }

    @Override
    public void a(h dialog, c which) {

    }
}
