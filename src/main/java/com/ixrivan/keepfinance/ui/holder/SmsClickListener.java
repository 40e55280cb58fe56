/*
 * Click handler for an SMS row. A recognized SMS is confirmed straight away, while an unrecognized
 * one only shows the define_sms_or_delete snackbar message.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;

class SmsClickListener implements View.OnClickListener{
    final SmsParserViewHolder holder;
    SmsClickListener(SmsParserViewHolder holder) {
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.isRecognized()) {
            holder.confirmOperation();
        } else {
            SnackbarHelper.showMessageRes(v, R.string.define_sms_or_delete);
        }
    }
}
