/*
 * Lists credit card accounts ordered by AccountComparator, optionally with a placeholder Account.
 * Each bind gives the holder two listeners: the shared row listener from BaseListAdapter and a
 * separate listener for CreditCardPurchasePeriod values. It also passes the editable flag and
 * actions, then restores the single selection by identity.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.AccountComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.holder.CreditCardHolder;

import java.util.ArrayList;

/**
 * Адаптер списка кредитных карт
 */
public class CreditCardAdapter extends BaseListAdapter<Account, CreditCardHolder> {
    /**
     * This field is read at each bind, so setPeriodListener reaches rows only as they are bound
     * again; until it is called, holders receive null.
     */
    private ViewBinder<CreditCardPurchasePeriod> periodListener;

    @Override
    public void onBindViewHolder(CreditCardHolder holder, int position) {
        bindCreditCardViewHolder(holder, position);
    }

    @Override
    public CreditCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCreditCardViewHolder(parent, viewType);
    }

    public CreditCardAdapter(ArrayList<Account> accounts, boolean addFakeItem,
                             boolean editable, BaseEntryAction<AbstractEntry>[] actions) {
        this.items = new ArrayList<>(accounts);
        comparator = new AccountComparator();
        this.editable = editable;
        this.actions = actions;
        // Adding the placeholder before sortItems lets the comparator place it. Because the list
        // was copied above, the caller's list never gets the placeholder.
        if (addFakeItem) {
            addFakeEntry();
        }
        sortItems();
    }

    public CreditCardHolder createCreditCardViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_credit_card_item_layout, parent, false);
        return new CreditCardHolder(v);
    }

    public void bindCreditCardViewHolder(CreditCardHolder holder, int position) {
        Account account = items.get(position);
        holder.bind(account);
        holder.setItemListener(listener);
        holder.setListener(periodListener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(account, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Добавление в список фейкового значения
     */
    public void addFakeEntry() {
        addItem(new Account());
        // This is set after addItem, so hasRealItems then needs more than one row to report real
        // accounts.
        hasFakeEntry = true;
    }

    public void setPeriodListener(ViewBinder<CreditCardPurchasePeriod> periodListener) {
        this.periodListener = periodListener;
    }
}
