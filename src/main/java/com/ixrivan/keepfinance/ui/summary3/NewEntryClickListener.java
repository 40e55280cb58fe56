/*
 * Click handler that opens a new BudgetPlansFragment; it casts the parent MonthBudgetPanel's
 * context to FragmentListener, so that context must implement it.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.ui.listfragment.FragmentListener;
import com.ixrivan.keepfinance.ui.planedit.BudgetPlansFragment;

class NewEntryClickListener implements View.OnClickListener {

    final MonthBudgetPanel parent;

    NewEntryClickListener(MonthBudgetPanel parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        BudgetPlansFragment details = new BudgetPlansFragment();
        ((FragmentListener) parent.context).openFragment(details);
    }
}
