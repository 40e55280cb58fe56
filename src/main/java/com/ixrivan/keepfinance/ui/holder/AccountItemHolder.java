/*
 * Fills one account row from an AccountPeriodSummary. The constructor looks up the row's views
 * once, and each bindView call then fills them after the base bindView has run. A real entry gets
 * a tinted icon, the name, optional kind text and a signed, coloured balance. A fake entry empties
 * every view and hides the divider, so a reused row shows nothing left over from its last entry.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.AccountPeriodSummary;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;

public class AccountItemHolder extends AbstractEntryViewHolder<AccountPeriodSummary> {
    private TextView nameText;
    private TextView kindText;
    private ImageView iconView;
    private TextView balanceText;

    private View divider;

    public AccountItemHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.base_list_fragment_account_item_divider);
        iconView = (ImageView) itemView.findViewById(R.id.base_list_fragment_account_item_icon);
        nameText = (TextView) itemView.findViewById(R.id.base_list_fragment_account_item_name_txt);
        kindText = (TextView) itemView.findViewById(R.id.base_list_fragment_account_item_kind_txt);
        balanceText = (TextView) itemView.findViewById(R.id.base_list_fragment_account_item_balance_txt);
    }

    @Override
    protected void setMenuResource() {
        // Stores zero instead of a menu resource id.
        menuResource = 0;
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            // The divider and the kind text are null-checked, so layouts without these views still
            // bind.
            if (divider != null)
                divider.setVisibility(View.VISIBLE);
            ImageUtils.setIconWithTint(itemView.getContext(), iconView, entry.getAccount().icon, entry.getAccount().color);
            nameText.setText(entry.getAccount().name);
            if (kindText != null)
                kindText.setText(entry.getAccount().getAccountInfo(itemView.getContext()));
            // The colour depends on the sign. For 12.5 the text gets a "+" prefix and the good
            // colour. For -3 it gets the warning colour, and the formatter's text is used
            // unchanged. For 0 it keeps the primary text colour and gets no sign.
            double amount = entry.getBalance();
            int color = ColorUtils.getPrimaryTextColor(itemView.getContext());
            String balanceStr = BalanceFormatter.formatAmount(amount, entry.getAccount().currency);
            if (amount > 0) {
                balanceStr = "+" + balanceStr;
                color = ColorUtils.getGoodColor(itemView.getContext());
            } else if (amount < 0) {
                color = ColorUtils.getWarningColor(itemView.getContext());
            }
            balanceText.setText(balanceStr);
            balanceText.setTextColor(color);
        } else {
            if (divider != null)
                divider.setVisibility(View.GONE);
            iconView.setImageBitmap(null);
            nameText.setText(null);
            if (kindText != null)
                kindText.setText(null);
            balanceText.setText(null);
        }
    }
}
