/*
 * Sends a Delete action for the holder's current wallet to its listener, passing the tapped delete
 * icon rather than the row view.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

import com.ixrivan.keepfinance.ui.d.ItemAction;

class WalletDeleteClickListener implements View.OnClickListener {
  final WalletViewHolder holder;

  WalletDeleteClickListener(WalletViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    if (holder.itemListener != null)
      holder.itemListener.onItemAction(view, holder.entry, ItemAction.Delete);
  }
}
