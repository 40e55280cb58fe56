/*
 * Binds a Label to a row with a colour-tinted icon and its name. A fake entry clears the icon and
 * text and hides the divider. showDivider defaults to true and is read on every bind.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;

public class LabelHolder extends AbstractEntryViewHolder<Label> {
    private ImageView iconView;
    private TextView labelText;
    private View dividerView;
    private boolean showDivider;

    public LabelHolder(View v) {
        super(v);
        iconView = v.findViewById(R.id.label_item_icon);
        labelText = v.findViewById(R.id.label_item_txt);
        dividerView = v.findViewById(R.id.label_item_divider);
        showDivider = true;
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            // Only real entries follow showDivider; fake rows always hide the divider.
            dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            ImageUtils.setIconWithTint(itemView.getContext(), iconView, entry.icon, entry.color);
            labelText.setText(entry.name);
        }else{
            dividerView.setVisibility(View.GONE);
            iconView.setImageBitmap(null);
            labelText.setText(null);
        }
    }

    @Override
    protected void setMenuResource(){
        menuResource = R.menu.fragment_label_list_menu;
    }

    /**
     * The new value is applied only on the next bindView. A caller that wants it visible must
     * rebind the row.
     */
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
