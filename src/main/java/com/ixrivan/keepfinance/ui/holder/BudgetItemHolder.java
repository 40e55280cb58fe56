/*
 * Fills one expenditure budget row with a tinted icon, the name, the spent amount and a progress
 * control. The spent text uses the wallet's decimal count and currency symbol. setProgressMode
 * must be called before binding because it decides which progress drawing runs. A fake entry only
 * hides the divider and the progress control, and the text and icon views are left as they were.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.ExpenditureBudget;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.summary3.ProgressLayoutHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

public class BudgetItemHolder extends AbstractEntryViewHolder<ExpenditureBudget> {
    private TextView nameText;
    private ImageView iconView;
    private TextView balanceText;

    private View progressControl;

    /**
     * When true, spending is drawn against a limit. When false, the total style is drawn and the
     * balance text is tinted with the expenditure colour.
     */
    private boolean progressMode;

    private View divider;

    public BudgetItemHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.base_list_fragment_account_item_divider);
        iconView = (ImageView) itemView.findViewById(R.id.base_list_fragment_account_item_icon);
        nameText = (TextView) itemView.findViewById(R.id.base_list_fragment_account_item_name_txt);
        progressControl = itemView.findViewById(R.id.base_list_fragment_account_item_progress_control);
        balanceText = (TextView) itemView.findViewById(R.id.base_list_fragment_account_item_balance_txt);
    }

    public void setProgressMode(boolean value) {
        this.progressMode = value;
    }

    @Override
    protected void setMenuResource() {
        menuResource = R.menu.account_list_context_menu;
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            ImageUtils.setIconWithTint(itemView.getContext(), iconView, entry.expenditure.icon, entry.expenditure.color);
            nameText.setText(entry.expenditure.name);
            // The amount is formatted with decimalsCount digits, normalized by NumberHelper, and
            // then followed by a space and the currency symbol.
            String balanceStr = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(entry.spent, entry.wallet.walletSettings.decimalsCount)) + " " + entry.wallet.walletSettings.currency.symbol;
            balanceText.setText(balanceStr);

            //show progress bar control
            int spent = (int) entry.spent;
            int plan = (int) entry.plan;
            // In progress mode an expenditure that is not a budget plan passes -1 as the plan.
            if (!entry.expenditure.isBudgetPlan && progressMode)
                plan = -1;
            progressControl.setVisibility(View.VISIBLE);
            if (progressMode) {
                ProgressLayoutHelper.updateProgressWithLimit(progressControl, spent, plan, entry.expenditure.color, entry.wallet.walletSettings.currency.symbol);
            } else {
                ProgressLayoutHelper.updateProgressTotal(progressControl, spent, plan, entry.expenditure.color, entry.wallet.walletSettings.currency.symbol);
                balanceText.setTextColor(entry.expenditure.color);
            }
            // The divider is hidden only in the LargeExpandedNoDivider display mode and is shown
            // in every other mode.
            if (displayMode == DisplayMode.LargeExpandedNoDivider && divider != null)
                divider.setVisibility(View.GONE);
            else if (divider != null)
                divider.setVisibility(View.VISIBLE);

        } else {
            if (divider != null)
                divider.setVisibility(View.GONE);
            progressControl.setVisibility(View.GONE);
        }
    }
}
