/*
 * Click handler for the row's third action button; it opens the operation chooser on the SMS
 * holder.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener{
    final SmsParserViewHolder holder;
    ThirdActionClickListener(SmsParserViewHolder holder) {
        this.holder=holder;
    }
    @Override
    public void onClick(View v) {
        holder.showOperationChooser();
    }
}
