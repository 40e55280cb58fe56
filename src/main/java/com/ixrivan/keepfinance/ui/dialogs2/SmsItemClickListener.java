/*
 * Treats every item action from the SMS adapter the same way, ignoring the view and action kind.
 * The item is removed, the account header rebound, and then the list or the empty message is
 * shown.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class SmsItemClickListener implements ViewBinder<SmsIncome> {

    final SmsParserView host;

    SmsItemClickListener(SmsParserView host) {
        this.host = host;
    }

    @Override
    public void onItemAction(View view, SmsIncome item, ItemAction action) {
        host.adapter.removeItem(item);
        host.refreshAccount();
        host.updateVisibility();
    }
}
