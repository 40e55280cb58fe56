/*
 * Click handler for the expenditures ("outcomes") header row of the quick-payment list. Any action
 * on that header opens a new ExpenditureListFragment through the adapter's context, which must
 * implement FragmentListener.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.QuickPaymentItem;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.g.expenditure.ExpenditureListFragment;
import com.ixrivan.keepfinance.ui.listfragment.FragmentListener;

class OutcomesHeaderListener implements ViewBinder<QuickPaymentItem> {

    /**
     * Owning adapter, used only for its context.
     */
    final QuickPaymentAdapter adapter;

    OutcomesHeaderListener(QuickPaymentAdapter quickPaymentAdapter) {
        adapter = quickPaymentAdapter;
    }

    @Override
    public void onItemAction(View view, QuickPaymentItem entry, ItemAction decorId) {
        // The item, view and action arguments are ignored, so every action on the header leads to
        // the same screen.
        ExpenditureListFragment fragment = new ExpenditureListFragment();
        ((FragmentListener)adapter.context).openFragment(fragment);
    }
}
