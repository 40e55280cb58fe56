/*
 * Binds a NameColorEntry into the same four-field balance layout as BalanceTwoDescriptionHolder,
 * reusing its view ids, and maps the entry's three hints onto plan, remains and balance. The
 * balance text color depends on the archived flag. Fake entries clear all text, hide the divider
 * and reset that color.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.NameColorEntry;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;

public class BalanceTwoItemHolder extends AbstractEntryViewHolder<NameColorEntry> {

    private TextView nameText, planText, remainsText, balanceText;
    private View divider;

    public BalanceTwoItemHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.icon_balance_two_description_divider);
        nameText = (TextView) itemView.findViewById(R.id.icon_balance_two_description_name);
        planText = (TextView) itemView.findViewById(R.id.icon_balance_two_description_plan);
        remainsText = (TextView) itemView.findViewById(R.id.icon_balance_two_description_remains);
        balanceText = (TextView) itemView.findViewById(R.id.icon_balance_two_description_balance);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // The hints are not shown in their numeric order: hintTwo goes to plan, hintThree to
        // remains and hintOne to balance.
        if (!entry.isFake) {
            if (divider!=null)
                divider.setVisibility(View.VISIBLE);
            nameText.setText(entry.name);
            planText.setText(entry.hintTwo);
            remainsText.setText(entry.hintThree);
            balanceText.setText(entry.hintOne);
            // Only archived entries recolor the balance. Other entries get the primary color.
            if (entry.archived) {
                balanceText.setTextColor(entry.color);
            } else {
                balanceText.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));
            }
        } else {
            if (divider!=null)
                divider.setVisibility(View.GONE);
            nameText.setText(null);
            planText.setText(null);
            remainsText.setText(null);
            balanceText.setText(null);
            // The color is reset here too, because a recycled view may still hold the entry color
            // set for an archived row.
            balanceText.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));
        }

    }

    /**
     * Zero is stored as the menu resource, as in BalanceTwoDescriptionHolder.
     */
    @Override
    protected void setMenuResource() {
        menuResource = 0;
    }
}
