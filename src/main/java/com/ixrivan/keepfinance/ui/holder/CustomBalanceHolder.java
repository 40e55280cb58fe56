/*
 * Fills a custom balance entry with its name, the total of its wallet accounts and a nested list
 * of per-account rows. Each nested row is built with its own BalanceAccountHolder, and each one is
 * given this holder's listener at build time. Because of that, setListener must be called before
 * bind for the account rows to use it. A fake entry empties the texts and the list and hides the
 * accounts panel.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.CurrencyBalance;
import com.ixrivan.keepfinance.data.summary.CustomBalanceEntry;
import com.ixrivan.keepfinance.data.summary.SummaryEntry;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

import java.util.ArrayList;

public class CustomBalanceHolder extends AbstractEntryViewHolder<CustomBalanceEntry> {

    private TextView nameText;
    private TextView valueText;
    private LinearLayout accountsList;
    private View accountsPanel;

    private ViewBinder<Account> listener;

    public CustomBalanceHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.custom_balance_item_name);
        valueText = (TextView) itemView.findViewById(R.id.custom_balance_item_value_lbl);
        accountsPanel = itemView.findViewById(R.id.custom_balance_item_accounts_panel);
        accountsList = (LinearLayout) itemView.findViewById(R.id.custom_balance_item_accounts_list);
        // The base class's clickTarget is set to the inner clickable control.
        clickTarget = itemView.findViewById(R.id.custom_balance_item_clickable_control);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            nameText.setText(entry.getName());
            // The total comes from getWalletAccounts().getTotalBalance() as one currency balance.
            // The nested rows come from getAccounts().
            CurrencyBalance sum = entry.getWalletAccounts().getTotalBalance();
            valueText.setText(BalanceFormatter.formatAmount(sum.balance, sum.currency));
            rebuildAccounts();
        } else {
            nameText.setText(null);
            valueText.setText(null);
            accountsList.removeAllViews();
            accountsPanel.setVisibility(View.GONE);
        }
    }

    private void rebuildAccounts() {
        // The list is cleared before it is refilled, so a reused holder does not duplicate account
        // rows.
        accountsList.removeAllViews();
        ArrayList<Account> accounts = entry.getAccounts();
        for (Account account : accounts) {
            View accItem = LayoutInflater.from(itemView.getContext()).inflate(R.layout.base_icon_balance_item_layout, null, false);
            accountsList.addView(accItem);
            BalanceAccountHolder accountHolder = new BalanceAccountHolder(accItem);
            // Each account is wrapped in a new SummaryEntry for its row.
            accountHolder.bind(new SummaryEntry(account));
            accountHolder.setItemListener(listener);
        }
        // The panel is hidden when there are no accounts.
        accountsPanel.setVisibility(accounts.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setMenuResource() {
        this.menuResource = R.menu.balances_fragment_menu;
    }

    public void setListener(ViewBinder<Account> listener) {
        this.listener = listener;
    }
}
