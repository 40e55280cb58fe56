/*
 * Stores the chosen expenditure on the edited reminder, redraws the category selector and then
 * copies the expenditure's currency into the reminder. A null value is stored too, and then the
 * currency is left unchanged.
 */
package com.ixrivan.keepfinance.ui.reminder;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ExpenditureSelectionListener implements ValueListener<Expenditure> {
    final ReminderEditFragment fragment;

    ExpenditureSelectionListener(ReminderEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(Expenditure value) {
        fragment.entry.expenditurePayTo = value;
        fragment.refreshExpenditureSelector();

        fragment.applyExpenditure();
    }
}
