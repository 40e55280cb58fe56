/*
 * Drag callback for a RecyclerView that lets items be reordered up or down and disables swiping.
 * On each accepted move it tells the adapter about the visual move, passes the positions to the
 * adapter as a RangeListener so the data can follow, and closes the dragged holder's menu. It
 * requires that the adapter implements RangeListener and that the dragged holder is an
 * AbstractEntryViewHolder.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.ixrivan.keepfinance.ui.callbacks.RangeListener;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;

public class ReorderTouchCallback extends ItemTouchHelper.SimpleCallback {

    public ReorderTouchCallback() {
        // Drag directions are up and down; a swipe flag of 0 turns swiping off, so onSwiped is
        // never needed.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RangeListener rangeProcessor = (RangeListener) adapter;

        // Nothing may be dropped onto the last adapter position: with 5 items, a move to position
        // 4 is refused and the last row stays in place.
        if (toPosition == adapter.getItemCount() - 1)
            return false;

        // The view move is announced first, then the adapter updates its data through onItemMoved
        // with the same two positions.
        adapter.notifyItemMoved(fromPosition, toPosition);
        rangeProcessor.onItemMoved(fromPosition, toPosition);
        AbstractEntryViewHolder holder = (AbstractEntryViewHolder) viewHolder;
        // Closes any menu open on the dragged row so it does not stay attached to a moved
        // position.
        holder.dismissMenu();

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
