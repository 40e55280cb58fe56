/*
 * Binds a Profit into a list row with a tinted icon, the name, a kind line from getDescription,
 * and the balance followed by the profit's currency symbol. A fake entry blanks every text and
 * image and hides the divider, so the row shows as an empty placeholder.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.util.NumberHelper;

public class ProfitItemHolder extends AbstractEntryViewHolder<Profit> {

    private View divider;
    private ImageView iconView;
    private TextView nameView;
    private TextView kindView;
    private TextView balanceView;
    private ImageView kindIcon;
    private LinearLayout secondLinePanel;

    public ProfitItemHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.base_list_fragment_profit_item_divider);
        iconView = itemView.findViewById(R.id.base_list_fragment_profit_item_icon);
        nameView = itemView.findViewById(R.id.base_list_fragment_profit_item_name_txt);
        kindView = itemView.findViewById(R.id.base_list_fragment_profit_item_kind_txt);
        balanceView = itemView.findViewById(R.id.base_list_fragment_profit_item_balance_txt);
        kindIcon = itemView.findViewById(R.id.base_list_fragment_profit_item_kind_icon);
        secondLinePanel = itemView.findViewById(R.id.base_list_fragment_profit_second_line_panel);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            Context context = itemView.getContext();
            // The divider is shown again because binding a fake entry hides it.
            divider.setVisibility(View.VISIBLE);
            ImageUtils.setIconWithTint(context, iconView, entry.icon,entry.color);
            nameView.setText(entry.name);
            kindView.setText(entry.getDescription(itemView.getContext()));

            // The amount comes from the profit's own balance and currency, formatted by
            // NumberHelper.formatNumber, followed by one space and the currency symbol.
            String totalsStr = NumberHelper.formatNumber(entry.balance.balance, false) + " " + entry.currency.symbol;
            balanceView.setText(totalsStr);
        }
        else{
            divider.setVisibility(View.GONE);
            iconView.setImageBitmap(null);
            nameView.setText(null);
            kindView.setText(null);
            balanceView.setText(null);
            kindIcon.setImageBitmap(null);
        }
    }




    @Override
    protected void setMenuResource() {
        // Rows use the profit list menu.
        menuResource = R.menu.fragment_profit_list_menu;
    }
}
