/*
 * Fills one expenditure row with a tinted icon, the name and an optional description. The divider
 * is hidden for the row at position 0. A fake entry empties the views and hides the divider.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;

public class ExpenditureItemHolder extends AbstractEntryViewHolder<Expenditure> {
    private TextView nameText;
    private ImageView iconView;
    private TextView kindText;

    private View divider;

    public ExpenditureItemHolder(View itemView) {
        super(itemView);
        // Starts at -1, so the position 0 check below does not treat the row as first until a
        // position is assigned.
        position = -1;
        divider = itemView.findViewById(R.id.base_list_fragment_expenditure_item_divider);
        iconView = (ImageView) itemView.findViewById(R.id.base_list_fragment_expenditure_item_icon);
        nameText = (TextView) itemView.findViewById(R.id.base_list_fragment_expenditure_item_name_txt);
        kindText = (TextView) itemView.findViewById(R.id.base_list_fragment_expenditure_item_kind_txt);

        // Clicks are taken from the inner clickable view instead of the whole row.
        clickTarget = itemView.findViewById(R.id.base_list_fragment_expenditure_item_clickable);
    }

    @Override
    protected void setMenuResource() {
        this.menuResource = R.menu.account_list_context_menu;
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            ImageUtils.setIconWithTint(itemView.getContext(), iconView, entry.icon, entry.color);
            nameText.setText(entry.name);

            if (kindText != null) {
                kindText.setText(entry.getDescription(itemView.getContext()));
            }

            // The row at position 0 gets no divider, and every other position shows it.
            if (divider != null)
                divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        } else {
            if (divider != null)
                divider.setVisibility(View.GONE);
            iconView.setImageBitmap(null);
            nameText.setText(null);
            if (kindText != null) {
                kindText.setText(null);
            }
        }
    }
}
