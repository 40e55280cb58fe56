/*
 * Binds an AccountMoneyBox to a row with a tinted icon, its name, a balance in the parent
 * account's currency and a progress view toward the desired sum. A fake entry only hides the
 * divider and the progress view; name, icon and balance text keep their last values. The divider
 * and progress views are used without null checks, so the layout must contain them.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.ui.summary3.ProgressLayoutHelper;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.util.NumberHelper;

public class AccountMoneyBoxHolder extends AbstractEntryViewHolder<AccountMoneyBox> {
    private ImageView iconView;
    private TextView nameText;
    private TextView balanceText;
    private View progressView;
    private View dividerView;

    public AccountMoneyBoxHolder(View v) {
        super(v);
        dividerView = v.findViewById(R.id.base_list_fragment_account_item_divider);
        iconView = v.findViewById(R.id.base_list_fragment_account_item_icon);
        nameText = v.findViewById(R.id.base_list_fragment_account_item_name_txt);
        progressView = v.findViewById(R.id.base_list_fragment_account_item_progress_control);
        balanceText = v.findViewById(R.id.base_list_fragment_account_item_balance_txt);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            dividerView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            ImageUtils.setIconWithTint(itemView.getContext(), iconView, entry.icon, entry.color);
            nameText.setText(entry.name);
            // The symbol is reached through deposit.parentAccount. A real entry therefore needs
            // its deposit, that deposit's parent account and the account's currency all set.
            String balanceStr = NumberHelper.formatNumber(entry.balance, false) + " " + entry.deposit.parentAccount.currency.symbol;
            balanceText.setText(balanceStr);
            // Balance and target are cast to int before drawing progress, which drops fractions.
            // For example, 99.9 of 100.5 is drawn as 99 of 100.
            int balance = (int) entry.balance;
            int desire = (int) entry.desireSum;
            ProgressLayoutHelper.updateProgress(progressView, balance, desire, entry.color);
        }else{
            dividerView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setMenuResource() {
        // Uses the account list context menu rather than the archive menu that AccountHolder uses.
        menuResource = R.menu.account_list_context_menu;
    }
}
