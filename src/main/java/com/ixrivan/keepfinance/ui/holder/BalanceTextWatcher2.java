/*
 * Text watcher that parses each edit of a balance field, stores the number in the holder's current
 * entry, and then passes that entry to the holder's balanceListener when one is set.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrivan.keepfinance.data.contracts.NameIconCurrencyBalance;
import com.ixrivan.keepfinance.util.NumberHelper;

class BalanceTextWatcher2 implements TextWatcher {

  final BalanceEditViewHolder holder;

  BalanceTextWatcher2(BalanceEditViewHolder holder) {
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

    Double balance = NumberHelper.parseNumber(s.toString());

    // holder.entry is read at edit time, so after a rebind the value goes to the newly bound
    // entry.
    NameIconCurrencyBalance entry = (NameIconCurrencyBalance) holder.entry;
    entry.setBalance(balance);

    if (holder.balanceListener != null)
      holder.balanceListener.onItemChanged(entry);
  }
}
