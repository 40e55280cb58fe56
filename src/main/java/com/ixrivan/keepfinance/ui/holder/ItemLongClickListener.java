/*
 * Opens the holder's contextual action menu on a long press, but only when long press is enabled,
 * a listener and a menu resource are set, and the bound entry is a real one. Otherwise it leaves
 * the event unconsumed.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
  final AbstractEntryViewHolder holder;

  ItemLongClickListener(AbstractEntryViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public boolean onLongClick(View view) {
    if (!holder.longClickEnabled)
      return false;

    if (holder.itemListener == null || holder.menuResource == 0 || holder.entry == null || holder.entry.isFake)
      return false;

    // The view's context must be an AppCompatActivity, otherwise this cast throws.
    AppCompatActivity activity = (AppCompatActivity) view.getContext();
    holder.contextMenu.start(
        activity,
        holder.itemView,
        holder.entry.toString(),
        holder.menuResource,
        holder.entry,
        holder.itemDecorators);

    return true;
  }
}
