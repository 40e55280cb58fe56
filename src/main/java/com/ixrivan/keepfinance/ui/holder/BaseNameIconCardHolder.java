/*
 * Fills a QuickPaymentItem card in a layout chosen by entry.kind. Account, PaymentTemplate and
 * Expenditure each have their own bind method that sets the icon, name, balance and extra text.
 * bindView first resets the shared styling, then dispatches on the kind; fake entries hide the
 * whole card. The highlighted4 flag set through setHighlighted is read only in bindExpenditure,
 * during bindView, so a change takes effect on the next bind. There it chooses between a detailed
 * budget view and a compact name-only view.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.QuickPaymentItem;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;

public class BaseNameIconCardHolder extends AbstractEntryViewHolder<QuickPaymentItem> {

    private ImageView icon;
    private TextView nameTxt;
    private TextView balanceTxt;
    private TextView extraTxt;
    private boolean highlighted4;
    private View cardView;

    public BaseNameIconCardHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.base_name_icon_card_item_icon);
        nameTxt = itemView.findViewById(R.id.base_name_icon_card_item_name_txt);
        balanceTxt = itemView.findViewById(R.id.base_name_icon_card_item_balance_txt);
        // The inherited clickTarget is the card's clickable control rather than the whole item
        // view.
        clickTarget = itemView.findViewById(R.id.base_name_icon_card_item_clickable_control);
        cardView = itemView.findViewById(R.id.base_name_icon_card_item_card_view);
        extraTxt = itemView.findViewById(R.id.base_name_icon_card_item_extra_txt);
    }

    @Override
    protected void setMenuResource() {
        // Card rows use the account list context menu for every kind.
        menuResource = R.menu.account_list_context_menu;
    }

    @Override
    protected void bindView() {
        super.bindView();

        if (!entry.isFake) {
            cardView.setVisibility(View.VISIBLE);

            // The balance color and both typefaces are reset before the kind switch because
            // bindExpenditure changes them. Without the reset, a reused holder would carry a bold
            // name or a budget color into an Account or PaymentTemplate card.
            int balanceTextColor = ColorUtils.getTertiaryTextColor(itemView.getContext());
            balanceTxt.setTextColor(balanceTextColor);
            nameTxt.setTypeface(null, Typeface.NORMAL);
            balanceTxt.setTypeface(null, Typeface.BOLD);
            switch (entry.kind) {
                case Account:
                    bindAccount();
                    break;
                case PaymentTemplate:
                    bindPaymentTemplate();
                    break;
                case Expenditure:
                    bindExpenditure();
                    break;
            }
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag only; nothing is redrawn until the next bindView.
     */
    public void setHighlighted(boolean value) {
        this.highlighted4 = value;
    }

    private void bindAccount() {
        // The name is made visible again because the PaymentTemplate and Expenditure branches can
        // hide it on an earlier bind of the same holder.
        nameTxt.setVisibility(View.VISIBLE);
        ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.getIcon(), entry.getColor());
        nameTxt.setText(entry.getName());
        balanceTxt.setText(entry.getSumText());
        extraTxt.setVisibility(View.GONE);
    }

    private void bindPaymentTemplate() {
        nameTxt.setVisibility(View.VISIBLE);
        ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.getIcon(), entry.getColor());
        nameTxt.setVisibility(View.VISIBLE);
        nameTxt.setText(entry.getName());

        // A zero sum is not shown. System templates move their name into the balance slot and
        // hide the name line; others show a placeholder.
        if (!entry.isZeroSum()) {
            balanceTxt.setText(entry.getSumText());
        } else {
            if (entry.paymentTemplate.tempIsSystem) {
                balanceTxt.setText(entry.getName());
                nameTxt.setVisibility(View.GONE);
            } else {
                balanceTxt.setText("---");
            }
        }
        extraTxt.setVisibility(View.GONE);
    }

    private void bindExpenditure() {
        // The detailed view needs both a non-null owner, whose spent and plan figures it reads,
        // and highlighted4. Without either, the compact branch below is used.
        boolean hasBalance = entry.owner != null;
        if (hasBalance && highlighted4) {
            nameTxt.setVisibility(View.VISIBLE);
            nameTxt.setText(entry.getName());
            nameTxt.setTypeface(null, Typeface.BOLD);
            // Runs before spent, plan and isOverBudget are read below, so those reads come
            // after the recalculation.
            entry.owner.updatePlan();
            ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.getIcon(), entry.getColor());
            // The spent amount is formatted in the currency of the expenditure's wallet settings,
            // not in an account currency.
            String balanceText = BalanceFormatter.formatAmount(entry.owner.spent, entry.expenditure.wallet.walletSettings.currency);
            balanceTxt.setText(balanceText);

            // When over budget, the balance uses the over-budget color in bold; otherwise it uses
            // the good color in normal weight. This overrides the tertiary color set in bindView.
            if (entry.owner.isOverBudget()) {
                int overBudgetColor = ColorUtils.getOverBudgetTextColor(itemView.getContext());
                balanceTxt.setTextColor(overBudgetColor);
                balanceTxt.setTypeface(null, Typeface.BOLD);
            } else {
                int goodColor = ColorUtils.getGoodColor(itemView.getContext());
                balanceTxt.setTextColor(goodColor);
                balanceTxt.setTypeface(null, Typeface.NORMAL);
            }

            extraTxt.setVisibility(View.VISIBLE);
            // The extra line shows the owner's plan amount only for a budget-plan expenditure;
            // otherwise it shows the no_month_plan string.
            if (entry.owner.expenditure.isBudgetPlan) {
                String budgetText = BalanceFormatter.formatAmount(entry.owner.plan, entry.expenditure.wallet.walletSettings.currency);
                extraTxt.setText(budgetText);
            } else {
                extraTxt.setText(R.string.no_month_plan);
            }
        } else {
            // In the compact form, the name moves into the balance slot, and the name and extra
            // texts are cleared and hidden. The balance keeps the tertiary color and bold typeface
            // set in bindView.
            nameTxt.setVisibility(View.GONE);
            nameTxt.setText("");
            ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.getIcon(), entry.getColor());
            balanceTxt.setText(entry.getName());
            extraTxt.setText("");
            extraTxt.setVisibility(View.GONE);
        }

    }
}
