/*
 * Binds a ProfitSummary into a list row with a tinted icon, the profit name, the sum with its
 * currency symbol, and a progress control that compares sum with baseSum. A fake entry only hides
 * the divider and the progress control. progressInverted chooses between limit-style and
 * total-style progress, and bindView reads it, so it has to be set before the row is bound.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.ProfitSummary;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.summary3.ProgressLayoutHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

public class AccountItemHolder2 extends AbstractEntryViewHolder<ProfitSummary> {

    /**
     * Defaults to false, which gives limit-style progress through updateProgressWithLimit.
     */
    private boolean progressInverted;
    private View divider;
    private ImageView iconView;
    private TextView nameView;
    private View progressView;
    private TextView balanceView;

    public AccountItemHolder2(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.base_list_fragment_account_item_divider);
        iconView = itemView.findViewById(R.id.base_list_fragment_account_item_icon);
        nameView = itemView.findViewById(R.id.base_list_fragment_account_item_name_txt);
        progressView = itemView.findViewById(R.id.base_list_fragment_account_item_progress_control);
        balanceView = itemView.findViewById(R.id.base_list_fragment_account_item_balance_txt);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            Context context = itemView.getContext();
            ImageUtils.setIconWithTint(context, iconView, entry.profit.icon,entry.profit.color);
            nameView.setText(entry.profit.name);

            // The sum is formatted with the wallet's decimalsCount and normalized, then followed
            // by one space and the wallet currency symbol.
            String totalsStr = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(entry.sum, entry.wallet.walletSettings.decimalsCount)) + " " + entry.wallet.walletSettings.currency.symbol;
            balanceView.setText(totalsStr);
            // Progress gets whole units only, because the casts drop any fraction: a sum of 99.9
            // is passed as 99.
            int sum = (int)entry.sum;
            int baseSum = (int)entry.baseSum;
            // Visibility is set again because a holder that last showed a fake entry left the
            // progress control GONE.
            progressView.setVisibility(View.VISIBLE);
            if (!progressInverted) {
                ProgressLayoutHelper.updateProgressWithLimit(progressView, sum, baseSum, entry.profit.color, entry.wallet.walletSettings.currency.symbol);
            }
            else{
                ProgressLayoutHelper.updateProgressTotal(progressView, sum, baseSum, entry.profit.color, entry.wallet.walletSettings.currency.symbol);
                // Only the inverted mode tints the balance text with the profit color.
                balanceView.setTextColor(entry.profit.color);
            }
            // Some layouts may have no divider, so it is checked for null; the
            // LargeExpandedNoDivider display mode hides it.
            if (divider!=null){
                divider.setVisibility(displayMode==DisplayMode.LargeExpandedNoDivider ? View.GONE : View.VISIBLE);
            }
        }
        else{
            if (divider!=null) {
                divider.setVisibility(View.GONE);
            }
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Set before binding. It is read only in bindView.
     */
    public void setProgressInverted(boolean progressInverted) {
        this.progressInverted = progressInverted;
    }

    @Override
    protected void setMenuResource() {
        // Rows use the same context menu as the account list.
        menuResource = R.menu.account_list_context_menu;
    }
}
