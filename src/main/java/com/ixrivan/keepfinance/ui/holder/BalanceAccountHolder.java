/*
 * Binds one summary entry into a list row, showing its tinted icon, name and formatted balance.
 * The text color is either the entry's own color or the theme's primary text color. The
 * constructor looks up the child views once. bindView runs after the base class has set entry and
 * fills those views, unless the entry is a fake placeholder.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.SummaryEntry;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;

public class BalanceAccountHolder extends AbstractEntryViewHolder<SummaryEntry> {
    private ImageView icon;
    private TextView nameView;
    private TextView balanceView;

    /**
     * Defaults to true; StrategyPeriodHolder turns it off so planned purchase rows use the primary
     * text color instead of each item's color.
     */
    private boolean useItemColor = true;

    public BalanceAccountHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.base_list_fragment_account_item_icon);
        nameView = (TextView) itemView.findViewById(R.id.base_list_fragment_account_item_name_txt);
        balanceView = (TextView) itemView.findViewById(R.id.base_list_fragment_account_item_balance_txt);
        clickTarget = itemView.findViewById(R.id.base_icon_balance_item_panel);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // Fake entries leave the views exactly as they were.
        if (!entry.isFake) {
            ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.getIcon(), entry.getColor());
            nameView.setText(entry.getName());
            balanceView.setText(entry.getFormattedBalance());
            int color = useItemColor ? entry.getColor() : ColorUtils.getPrimaryTextColor(itemView.getContext());
            nameView.setTextColor(color);
            balanceView.setTextColor(color);
        }
    }

    @Override
    protected void setMenuResource() {
        menuResource = 0;
    }

    public void setUseItemColor(boolean useItemColor) {
        this.useItemColor = useItemColor;
    }
}
