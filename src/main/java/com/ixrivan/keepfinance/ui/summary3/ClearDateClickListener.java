/*
 * Sets the held date to null and empties the standard date label. Because the label text then
 * becomes empty, setLabelText hides the clear button through updateClearVisibility.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

final class ClearDateClickListener implements View.OnClickListener {
    final DateHolder holder;
    final View root;
    ClearDateClickListener(DateHolder holder, View root) {
        this.holder = holder;
        this.root = root;
    }

    @Override
    public void onClick(View v) {
        holder.setDate(null);
        DateFieldHelper.setLabelText(root, null, R.id.base_select_date_lbl, R.id.base_select_date_clear_img);
    }
}
