/*
 * Click handler for a strategy period row's menu button; it shows that row's context popup menu.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

class StrategyMenuClickListener implements View.OnClickListener{
    final StrategyPeriodHolder holder;
    StrategyMenuClickListener(StrategyPeriodHolder holder) {

        this.holder=holder;
    }
    @Override
    public void onClick(View v) {
        holder.showContextMenu();
    }
}
