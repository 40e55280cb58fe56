/*
 * Binds a named entry with a tinted icon and a text label into a list header row. The constructor
 * finds the label and icon views and resolves the theme accent color once. For real entries,
 * bindView fills those views and shows the icon as a clickable control only when the entry
 * supplies an adapter. Taps on the icon go to an IconClickListener that holds this holder.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.billing.ResourceUtils;
import com.ixrivan.keepfinance.ui.callbacks.AdapterProvider;

public class BaseListTextHeaderIconViewHolder<T extends AbstractNameIconEntry & Named & AdapterProvider> extends AbstractEntryViewHolder<T> {
    private final ImageView icon;
    private TextView label;
    private boolean highlighted3;
    private int accentColor;
    public BaseListTextHeaderIconViewHolder(final View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(R.id.base_list_text_header_item_layout_label);
        icon = (ImageView)itemView.findViewById(R.id.base_list_text_header_item_layout_icon);
        // Resolves colorAccent from the theme to a resource id, then to a color, once per holder
        // rather than on every bind.
        int id = ResourceUtils.resolveAttrResourceId(itemView.getContext(), R.attr.colorAccent);
        accentColor = itemView.getContext().getResources().getColor(id);
    }

    @Override
    protected void setMenuResource() {

    }

    @Override
    protected void bindView() {
        super.bindView();
        // Fake entries get no icon, text or color from this method.
        if (!entry.isFake){
            // The icon is null-checked because findViewById returns null when the inflated layout
            // has no view with that id.
            if (icon != null) {
                ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.icon, entry.color);
                // Here createAdapter() only decides visibility and clickability; IconClickListener
                // calls it again at tap time to dispatch the action.
                if (entry.createAdapter() != null){
                    icon.setVisibility(View.VISIBLE);
                    icon.setOnClickListener(new IconClickListener(this));
                } else {
                    icon.setOnClickListener(null);
                    icon.setVisibility(View.GONE);
                }
            }
            if (highlighted3){
                label.setTextColor(accentColor);
            }
            label.setText(entry.getName());
        }
    }
}
