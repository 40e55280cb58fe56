/*
 * Adapter row listener that opens the operation menu of DashboardOperationsFragment for the tapped
 * tree item, ignoring null items and items flagged isFake.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class OperationItemClickListener implements ViewBinder<OperationTreeItem> {
    final DashboardOperationsFragment fragment;

    OperationItemClickListener(DashboardOperationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View v, OperationTreeItem data, ItemAction ItemAction) {
        if(data != null && !data.isFake) {
            fragment.showOperationMenu(data);
        }
    }
}
