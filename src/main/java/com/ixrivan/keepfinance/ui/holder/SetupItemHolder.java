/*
 * Shows a NamedIconItem as a two-line row, with the name as the header and the code as the
 * description. A fake entry only hides the divider and leaves the labels untouched. The divider is
 * null-checked because the layout may not contain it.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;

public class SetupItemHolder extends AbstractEntryViewHolder<NamedIconItem> {

    private View divider;
    private TextView headerLabel;
    private TextView descriptionLabel;

    public SetupItemHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.item_layout_divider);
        headerLabel = itemView.findViewById(R.id.base_list_text_header_item_layout_label);
        descriptionLabel = itemView.findViewById(R.id.base_list_text_description_item_layout_label);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            headerLabel.setText(entry.name);
            descriptionLabel.setText(entry.code);
            // The divider is shown again because the fake branch hides it.
            if (divider!=null){
                divider.setVisibility(View.VISIBLE);
            }
        }
        else{
            if (divider!=null){
                divider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setMenuResource() {
        // Zero is not a menu id, so this row has no menu resource of its own.
        menuResource=0;
    }
}
