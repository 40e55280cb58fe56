/*
 * Forwards a click on a row to the holder's listener as a Click action, passing the row view and
 * the entry bound at the time of the click.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

import com.ixrivan.keepfinance.ui.d.ItemAction;

class ItemClickListener2 implements View.OnClickListener {
  final AbstractEntryViewHolder holder;

  ItemClickListener2(AbstractEntryViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    if (holder.itemListener != null)
      holder.itemListener.onItemAction(holder.itemView, holder.entry, ItemAction.Click);
  }
}
