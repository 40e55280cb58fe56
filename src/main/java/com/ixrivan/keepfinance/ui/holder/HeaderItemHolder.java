/*
 * Binds a MultiTemplateEntry into one of two row shapes chosen by item.id. A nonzero id gives an
 * icon row; zero gives an accent-coloured text header. setItem must run before a click can report
 * anything, because ItemClickListener reads the stored field only when the click happens.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

/**
 * Row holder for a MultiTemplateEntry. The item is kept on the holder so ItemClickListener can read it
 * when the row is clicked.
 */
public class HeaderItemHolder extends RecyclerView.ViewHolder {
    /**
     * Stays null until the first setItem call.
     */
    MultiTemplateEntry item;

    public HeaderItemHolder(View itemView) {
        super(itemView);
    }

    public void setItem(MultiTemplateEntry item) {
        this.item = item;
        bindItem();
    }

    /**
     * Each call installs a new listener on itemView in place of the previous one.
     */
    public void setOnItemClickListener(ViewBinder listener) {
        itemView.setOnClickListener(new ItemClickListener(this, listener));
    }

    private void bindItem() {
        // A nonzero id is used as a drawable resource, and ImageUtils then tints item.icon with
        // the primary text colour. In the header branch item.icon is shown as the label text
        // instead.
        if (item.id != 0) {
            ImageView imgIcon = itemView.findViewById(R.id.icon_item_layout_img);
            imgIcon.setImageResource(item.id);
            ImageUtils.setIconWithTint(itemView.getContext(), imgIcon, item.icon, ColorUtils.getPrimaryTextColor(itemView.getContext()));
        } else {
            TextView txt = itemView.findViewById(R.id.base_list_text_header_item_layout_label);
            txt.setTextColor(ColorUtils.getAccentColor(itemView.getContext()));
            txt.setClickable(false);
            txt.setText(item.icon);
        }
    }
}
