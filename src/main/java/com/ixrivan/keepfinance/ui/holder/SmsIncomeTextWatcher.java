/*
 * Copies the description field's text into the SMS row's pending outcome or pending income,
 * depending on the row's operation kind, and marks the holder as needing a re-save.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.data.domain.enums.SmsIncomeOperationKindEnum;

class SmsIncomeTextWatcher implements TextWatcher{
    final SmsParserViewHolder holder;
    SmsIncomeTextWatcher(SmsParserViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Purchase writes to the outcome and Income writes to the income. Any other kind, or a
        // null pending object, leaves both the description and needsResave unchanged.
        if (holder.entry.smsIncomeOperationKind == SmsIncomeOperationKindEnum.Purchase) {
            if (holder.entry.tempSmsOutcome!=null) {
                holder.needsResave = true;
                holder.entry.tempSmsOutcome.description = s.toString();
            }
        } else if (holder.entry.smsIncomeOperationKind == SmsIncomeOperationKindEnum.Income) {
            if (holder.entry.tempSmsIncome!=null) {
                holder.needsResave = true;
                holder.entry.tempSmsIncome.description = s.toString();
            }
        }
    }
}
