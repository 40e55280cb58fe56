/*
 * Fills a credit card Account on the dashboard. It binds a header with icon, name, balance, credit
 * limit and current debt, and below it a list of the card's open purchase periods. bindView binds
 * the header first and then rebuilds the period list from scratch. Each period row gets its own
 * CreditCardPeriodItemHolder and a CreditCardPeriodClickListener. That listener reads this
 * holder's listener when a click happens, so setListener takes effect even after binding.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.util.NumberHelper;

public class CreditCardHolder extends AbstractEntryViewHolder<Account> {

    private TextView nameText;
    private TextView descriptionText;
    private ImageView iconView;
    private View divider;
    private TextView balanceText;
    private TextView debtText;

    private LinearLayout periodsList;
    private View periodsEmptyHint;

    /**
     * Package-private so that CreditCardPeriodClickListener can read it when a row is clicked.
     */
    ViewBinder<CreditCardPurchasePeriod> listener;

    public CreditCardHolder(View itemView) {
        super(itemView);

        periodsList = (LinearLayout) itemView.findViewById(R.id.dashboard_credit_card_item_periods_list);
        periodsEmptyHint = itemView.findViewById(R.id.dashboard_credit_card_item_periods_empty_hint);

        divider = itemView.findViewById(R.id.base_list_fragment_account_item_divider);
        iconView = (ImageView) itemView.findViewById(R.id.credit_card_item_icon);
        nameText = (TextView) itemView.findViewById(R.id.credit_card_item_name_txt);
        descriptionText = (TextView) itemView.findViewById(R.id.credit_card_item_description_lbl);
        debtText = (TextView) itemView.findViewById(R.id.credit_card_item_debt_lbl);
        balanceText = (TextView) itemView.findViewById(R.id.credit_card_item_balance_txt);
    }

    /**
     * This override is empty, so menuResource is not set here.
     */
    @Override
    protected void setMenuResource() {
    }

    @Override
    protected void bindView() {
        super.bindView();
        bindCard();
        bindPeriods();
    }

    private void bindCard() {
        if (!entry.isFake) {
            if (divider != null)
                divider.setVisibility(View.VISIBLE);
            ImageUtils.setIconWithTint(itemView.getContext(), iconView, entry.icon, entry.color);
            nameText.setText(entry.name);
            // The balance is formatted with formatNumber plus the symbol. The limit and debt below
            // use BalanceFormatter.formatAmount with the account currency.
            double balance = entry.getAccountBalanceKindDependent();
            String balanceStr = NumberHelper.formatNumber(balance, false) + " " + entry.currency.symbol;
            balanceText.setText(balanceStr);
            String creditLimit = BalanceFormatter.formatAmount(entry.creditCard.creditLimit, entry.currency);
            descriptionText.setText(creditLimit);
            bindDebt();
        } else {
            if (divider != null)
                divider.setVisibility(View.GONE);
            iconView.setImageBitmap(null);
            nameText.setText(null);
            descriptionText.setText(null);
            balanceText.setText(null);
            // For a fake entry the debt text is emptied, but its visibility is left as it was.
            debtText.setText(null);
        }
    }

    private void bindDebt() {
        // The debt line is shown only when the card has a current debt and is hidden otherwise.
        if (entry.creditCard.isHasCurrentDebt()) {
            debtText.setText(BalanceFormatter.formatAmount(entry.creditCard.calcCurrentDebt(), entry.currency));
            debtText.setVisibility(View.VISIBLE);
        } else {
            debtText.setVisibility(View.GONE);
        }
    }

    private void bindPeriods() {
        // The list is cleared first, so rebinding a reused holder does not add period rows twice.
        // For a fake entry the method stops here with an empty list and the empty hint unchanged.
        periodsList.removeAllViews();
        if (entry.isFake)
            return;
        for (CreditCardPurchasePeriod period : entry.creditCard.getPurchasePeriods()) {
            // Closed periods are skipped.
            if (!period.isClosed) {
                View pItem = LayoutInflater.from(itemView.getContext()).inflate(R.layout.credit_card_period_item_layout, null, false);
                CreditCardPeriodItemHolder itemHolder = new CreditCardPeriodItemHolder(pItem);
                itemHolder.bind(period);
                pItem.setOnClickListener(new CreditCardPeriodClickListener(this, period));
                periodsList.addView(pItem);
            }
        }
        // The hint depends on hasActivePeriods, not on how many rows the loop added.
        boolean empty = !entry.creditCard.hasActivePeriods();
        periodsEmptyHint.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public void setListener(ViewBinder<CreditCardPurchasePeriod> listener) {
        this.listener = listener;
    }
}
