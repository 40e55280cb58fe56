/*
 * Binds a named entry into a plain text header row, painting the label in the theme accent color
 * when the holder has been marked highlighted.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.billing.ResourceUtils;

public class BaseListTextHeaderViewHolder<T extends AbstractEntry & Named> extends AbstractEntryViewHolder<T> {
    private TextView label;
    private boolean highlighted2;
    private int accentColor;
    public BaseListTextHeaderViewHolder(final View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(R.id.base_list_text_header_item_layout_label);
        int id = ResourceUtils.resolveAttrResourceId(itemView.getContext(), R.attr.colorAccent);
        // The accent color is resolved once here, so bindView does no theme lookup.
        accentColor = itemView.getContext().getResources().getColor(id);
    }

    @Override
    protected void setMenuResource() {

    }

    @Override
    protected void bindView() {
        super.bindView();
        // Fake entries get no text or color from this method.
        if (!entry.isFake){
            if (highlighted2){
                label.setTextColor(accentColor);
            }
            label.setText(entry.getName());
        }
    }

    /**
     * Takes effect at the next bindView, which is where the flag is read, so call it before
     * binding.
     */
    public void setHighlighted(boolean b) {
        highlighted2 = b;
    }
}
