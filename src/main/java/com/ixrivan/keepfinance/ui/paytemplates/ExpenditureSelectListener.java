/*
 * Takes the expenditure chosen in the expenditure picker, stores it on the edited template and
 * rebinds the expenditure selector so the choice shows.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ExpenditureSelectListener implements ValueListener<Expenditure> {


    final PaymentTemplateEditFragment fragment;

    ExpenditureSelectListener(PaymentTemplateEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(Expenditure data) {
        // Choosing an expenditure is what lets the save action pass isValid.
        fragment.entry.expenditure = data;
        fragment.refreshExpenditure();
    }
}
