/*
 * Sets the held date to null and blanks both the date and time labels. setDateTimeText then hides
 * the clear button, unless the button carries the cannot-clear tag.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

final class ClearDateTimeClickListener implements View.OnClickListener {
    final DateHolder holder;
    final View root;
    ClearDateTimeClickListener(DateHolder holder, View root) {
        this.holder = holder;
        this.root = root;
    }

    @Override
    public void onClick(View v) {
        holder.setDate(null);
        DateTimeFieldHelper.setDateTimeText(root, null, null);
    }
}
