package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.SortSettings;

class IncomeClickListener implements View.OnClickListener {
    final FindLastOperationsDialog owner;

    IncomeClickListener(FindLastOperationsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The income button sorts by income and submits immediately.
        owner.order = SortSettings.SortMode.ByIncome;

        owner.submit();
    }
}
