/*
 * RecyclerView holder for a text header row. setHeaderText stores the text and shows it at once,
 * and setListener attaches a HeaderClickListener so that clicks report the stored text.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

public class ListHeaderHolder extends RecyclerView.ViewHolder {
    private TextView labelView;
    String headerText;
    private ViewBinder listener;

    public ListHeaderHolder(View view) {
        super(view);
        labelView = (TextView) view.findViewById(R.id.base_list_text_header_item_layout_label);
    }

    public void setHeaderText(String text) {
        headerText = text;
        bindHeader();
    }

    public void setListener(ViewBinder listener) {
        this.listener = listener;
        // A null listener is stored but installs no click handler, so any handler set earlier
        // stays on the view.
        if (listener == null) {
            return;
        }
        itemView.setOnClickListener(new HeaderClickListener(this, listener));
    }

    protected void bindHeader() {
        labelView.setText(headerText);
    }
}
