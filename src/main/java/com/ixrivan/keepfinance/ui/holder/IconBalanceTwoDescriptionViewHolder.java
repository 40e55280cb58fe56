/*
 * Binds a NamedCurrencyEntry into a row with an icon, a name, two description lines and a colored
 * balance. An unselected entry gets a non-clickable, transparent click target. Real entries fill
 * all views, while fake entries clear them and restore the primary balance color.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.NamedCurrencyEntry;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;

public class IconBalanceTwoDescriptionViewHolder extends AbstractEntryViewHolder<NamedCurrencyEntry> {
    private View divider;
    private ImageView icon;
    private TextView name;
    private TextView plan;
    private TextView remains;
    private TextView balance;

    public IconBalanceTwoDescriptionViewHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.icon_balance_two_description_divider);
        icon = (ImageView) itemView.findViewById(R.id.icon_balance_two_description_icon);
        name = (TextView) itemView.findViewById(R.id.icon_balance_two_description_name);
        plan = (TextView) itemView.findViewById(R.id.icon_balance_two_description_plan);
        remains = (TextView) itemView.findViewById(R.id.icon_balance_two_description_remains);
        balance = (TextView) itemView.findViewById(R.id.icon_balance_two_description_balance);
    }

    @Override
    protected void setMenuResource() {
        menuResource = 0;
    }

    @Override
    protected void bindView() {
        super.bindView();

        // Only unselected entries are changed here; for selected ones the click target keeps its
        // current clickable state and background.
        if (!entry.selected){
            View view = getClickTarget();
            view.setClickable(false);
            view.setBackgroundResource(R.color.transparent);
        }

        if (!entry.isFake) {
            // The divider and icon are null-checked because findViewById returns null when the
            // inflated layout lacks the id.
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
            if (icon != null) {
                ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.icon, entry.color);
            }
            name.setText(entry.name);
            // Entry fields map onto the row: description goes to plan, footer to remains and
            // secondaryName to balance.
            plan.setText(entry.description);
            remains.setText(entry.footer);
            // A non-zero position is used directly as the ARGB plan text color; zero falls back to
            // the theme secondary text color.
            if (entry.position != 0) {
                plan.setTextColor(entry.position);
            } else {
                plan.setTextColor(ColorUtils.getSecondaryTextColor(itemView.getContext()));
            }
            balance.setText(entry.secondaryName);
            // The balance is colored only when enabled. Otherwise it uses the primary text color.
            if (entry.enabled) {
                balance.setTextColor(entry.color);
            } else {
                balance.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));
            }
        } else {
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            if (icon != null) {
                // A null bitmap clears the icon left by a previous binding.
                icon.setImageBitmap(null);
            }
            // Clearing the texts keeps a recycled row from showing the previous entry.
            name.setText(null);
            plan.setText(null);
            remains.setText(null);
            balance.setText(null);
            // Reset to the primary text color.
            balance.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));
        }
    }
}
