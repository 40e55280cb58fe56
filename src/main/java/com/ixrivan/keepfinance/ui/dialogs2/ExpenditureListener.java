/*
 * Handles an expenditure pick: it stores the pick on the outcome, null included, and points the
 * labels control at it. It then notifies the result listener and redraws the category selector.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ExpenditureListener implements ValueListener<Expenditure> {
    final AddOutcomeView owner;

    ExpenditureListener(AddOutcomeView owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Expenditure item) {
        owner.outcome.expenditure = item;
        if (owner.labelsControl != null) {
            owner.labelsControl.setLabelSource(item);
        }
        owner.notifyOutcomeChanged();
        owner.updateExpenditure();
    }
}
