/*
 * Binds a NamedIconItem to a single-line row. The row has an icon tinted in the primary text
 * colour, the item name, an optional background colour taken from the item's flags, and bold text
 * when the item is selected. A fake entry resets the typeface, text and background so a recycled
 * row shows nothing. The constructor points the inherited clickTarget at the template layout.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;

public class IconPrimaryHolder extends AbstractEntryViewHolder<NamedIconItem> {
    private TextView primaryText;
    private ImageView iconView;
    private View backgroundPanel;
    private View dividerView;


    public IconPrimaryHolder(View v) {
        super(v);
        dividerView = v.findViewById(R.id.item_layout_divider);
        iconView = v.findViewById(R.id.icon_primary_secondary_text_template_icon);
        primaryText = v.findViewById(R.id.icon_primary_secondary_text_template_primary);
        clickTarget = v.findViewById(R.id.icon_name_template_layout);
        backgroundPanel = v.findViewById(R.id.icon_name_template_bg_panel);
    }

    @Override
    protected void bindView(){
        super.bindView();
        if (!entry.isFake) {
            if (dividerView != null)
                dividerView.setVisibility(View.VISIBLE);
            if (iconView != null)
                ImageUtils.setIconWithTint(itemView.getContext(), iconView, entry.icon, ColorUtils.getPrimaryTextColor(itemView.getContext()));
            primaryText.setText(entry.name);
            // When hasFlags is true, the flags value itself is applied as the background colour
            // int. Otherwise the panel is set to transparent, which also removes a colour left by
            // a previous item.
            if (entry.hasFlags() && backgroundPanel != null)
                backgroundPanel.setBackgroundColor(entry.flags);
            else
                backgroundPanel.setBackgroundColor(ColorUtils.getTransparentColor(itemView.getContext()));
            // Typeface is set in both branches because a recycled row keeps the style of the item
            // it showed before.
            if (entry.selected)
                primaryText.setTypeface(null, Typeface.BOLD);
            else
                primaryText.setTypeface(null, Typeface.NORMAL);
        }else{
            if (dividerView != null)
                dividerView.setVisibility(View.GONE);
            // Fake rows leave the icon image as it was; only the typeface, text, divider and
            // background are reset.
            primaryText.setTypeface(null, Typeface.NORMAL);
            primaryText.setText(null);
            backgroundPanel.setBackgroundColor(ColorUtils.getTransparentColor(itemView.getContext()));
        }
    }

    @Override
    protected void setMenuResource(){
        // Android never assigns 0 as a resource id, so no menu resource is selected for these
        // rows.
        menuResource = 0;
    }

}
