/*
 * Fills one row for an AccountBalanceEntry. A real entry shows its date, the signed change colored
 * by direction, and the resulting balance, both amounts formatted in the account's currency. A
 * fake entry hides the divider and blanks every view. The constructor looks up the child views
 * once, and bindView fills them from the inherited entry after the base bind. divider and diffTxt
 * are null-checked, so a layout without them still binds, while icon, nameTxt and balanceTxt are
 * used unchecked.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.AccountBalanceEntry;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.util.DateHelper;

public class BalanceChangeHolder extends AbstractEntryViewHolder<AccountBalanceEntry> {
    private ImageView icon;
    private TextView nameTxt;
    private TextView diffTxt;
    private TextView balanceTxt;
    private View divider;

    public BalanceChangeHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.base_list_fragment_account_item_divider);
        icon = itemView.findViewById(R.id.base_list_fragment_account_item_icon);
        nameTxt = itemView.findViewById(R.id.balance_change_item_name);
        diffTxt = itemView.findViewById(R.id.balance_change_item_diff);
        balanceTxt = itemView.findViewById(R.id.balance_change_item_balance);
    }

    @Override
    protected void setMenuResource() {
        // Sets the inherited menuResource to 0, a value no Android resource ID takes, so this row
        // names no context menu.
        menuResource = 0;
    }

    @Override
    protected void bindView() {
        super.bindView();
        // Fake entries set every text and the icon bitmap to null, so a holder reused for a fake
        // entry does not keep the texts of the last real entry it showed.
        if (!entry.isFake) {
            if (divider != null) divider.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            nameTxt.setText(DateHelper.formatDateLocal(entry.getDate()));
            if (diffTxt != null) {
                // The color starts as the attention color, which stays for a zero change. A
                // positive change gets a "+" prefix and the good color, and a negative one gets
                // the warning color. For example, a change of 25 shows "+" before the formatted
                // amount in the good color.
                int color = ColorUtils.getAttentionColor(itemView.getContext());
                double amount = entry.getChange();
                String diffTextString = BalanceFormatter.formatAmount(entry.getChange(), entry.getAccount().getCurrency());
                if (amount > 0) {
                    diffTextString = "+" + diffTextString;
                    color = ColorUtils.getGoodColor(itemView.getContext());
                } else if (amount < 0) {
                    color = ColorUtils.getWarningColor(itemView.getContext());
                }
                diffTxt.setTextColor(color);
                diffTxt.setText(diffTextString);
            }
            // The balance uses getSum() in the same account currency as the change, so both
            // amounts on the row share one currency.
            String balanceTextString = BalanceFormatter.formatAmount(entry.getSum(), entry.getAccount().getCurrency());
            balanceTxt.setText(balanceTextString);
        } else {
            if (divider != null) divider.setVisibility(View.GONE);
            icon.setImageBitmap(null);
            nameTxt.setText(null);
            if (diffTxt != null) diffTxt.setText(null);
            balanceTxt.setText(null);
        }
    }
}
