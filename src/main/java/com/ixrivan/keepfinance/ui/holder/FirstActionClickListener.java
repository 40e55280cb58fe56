/*
 * Click handler for the row's first action button; it opens the expenditure editor on the SMS
 * holder.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener{
    final SmsParserViewHolder holder;
    FirstActionClickListener(SmsParserViewHolder holder) {
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        holder.showExpenditureEditor();
    }
}
