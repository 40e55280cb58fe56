/*
 * Binds an Account to a list row. A real entry gets a tinted icon, its name, an optional kind line
 * and a balance string. A fake entry gets an emptied row with the divider gone. The constructor
 * looks the views up once and bindView reuses them on every rebind. The divider and kind text are
 * null-checked, so the same holder works with layouts that lack them.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.util.NumberHelper;

public class AccountHolder extends AbstractEntryViewHolder<Account> {
    private ImageView iconView;
    private TextView nameText;
    private TextView kindText;
    private TextView balanceText;
    private View dividerView;

    public AccountHolder(View v) {
        super(v);
        dividerView = v.findViewById(R.id.base_list_fragment_account_item_divider);
        iconView = v.findViewById(R.id.base_list_fragment_account_item_icon);
        nameText = v.findViewById(R.id.base_list_fragment_account_item_name_txt);
        kindText = v.findViewById(R.id.base_list_fragment_account_item_kind_txt);
        balanceText = v.findViewById(R.id.base_list_fragment_account_item_balance_txt);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // Each view set in the real branch is reset in the fake branch. A recycled holder would
        // otherwise still show the previous account.
        if (!entry.isFake) {
            if (dividerView != null)
                dividerView.setVisibility(View.VISIBLE);
            ImageUtils.setIconWithTint(itemView.getContext(), iconView, entry.icon, entry.color);
            nameText.setText(entry.name);
            if (kindText != null)
                kindText.setText(entry.getAccountInfo(itemView.getContext()));
            // The balance comes from getAccountBalanceKindDependent and is formatted by
            // NumberHelper with the false flag as given. A space and the currency symbol are then
            // appended, giving "<formatted number> €" for a euro account.
            String balanceStr = NumberHelper.formatNumber(entry.getAccountBalanceKindDependent(), false) + " " + entry.currency.symbol;
            balanceText.setText(balanceStr);
        } else {
            if(dividerView != null)
                dividerView.setVisibility(View.GONE);
            iconView.setImageBitmap(null);
            nameText.setText(null);
            if (kindText != null)
                kindText.setText(null);
            balanceText.setText(null);
        }
    }

    @Override
    protected void setMenuResource() {
        // Stores the menu id used for account rows in the inherited menuResource field.
        menuResource = R.menu.archive_settings_delete_actions_menu;
    }


}
