/*
 * Click handler for the row's second action button; it opens the profit editor on the SMS holder.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {
    final SmsParserViewHolder holder;
    SecondActionClickListener(SmsParserViewHolder holder) {
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        holder.showProfitEditor();
    }
}
