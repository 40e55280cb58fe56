/*
 * Handles items from the SMS row's popup menu by calling the matching holder action. It returns
 * true for the four known items and false for anything else.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixrivan.keepfinance.R;

class SmsMenuItemClickListener implements PopupMenu.OnMenuItemClickListener{
    final SmsMenuClickListener parent;
    SmsMenuItemClickListener(SmsMenuClickListener holder) {
        this.parent=holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_sms: {
                // The previous operation is reverted before the SMS operation is deleted.
                parent.holder.revertPreviousOperation();
                parent.holder.deleteOperation();
                return true;
            }
            case R.id.action_fill_receipt: {
                parent.holder.showPurchaseEditor();
                return true;
            }
            // The not-a-purchase and not-a-profit items both open the same operation chooser.
            case R.id.action_not_a_purchase: {
                parent.holder.showOperationChooser();
                return true;
            }
            case R.id.action_not_a_profit: {
                parent.holder.showOperationChooser();
                return true;
            }
        }
        return false;
    }
}
