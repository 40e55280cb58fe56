/*
 * Lists the active wallet's profits as one selectable page, narrowed by a ProfitFilter to deposits
 * only, non-deposits only, or all. The constructor builds the adapter and empty-list message
 * straight away, and both read the filter. Row taps go through ProfitItemClickListener to the
 * selection listener.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.ProfitAdapter;
import com.ixrivan.keepfinance.ui.holder.ProfitItemHolder;
import com.ixrivan.keepfinance.ui.outcome.fragments.ListPageFragment;

import java.util.ArrayList;

public class ProfitSelectorList extends ListPageFragment<Profit, ProfitItemHolder> {

    /**
     * A null filter means no adapter is built; All keeps every profit.
     */
    private ProfitFilter filter;

    public enum ProfitFilter {
        All, OnlyDeposits, ExceptDeposit
    }

    public ProfitSelectorList(Context context, WalletDataCache cache, Profit selectedProfit, ProfitFilter filter) {
        super(context, cache, selectedProfit);
        this.filter = filter;
        // These run after filter is assigned because both read it.
        setupAdapter();
        initAdapter();
    }

    @Override
    protected void initAdapter() {
        // Only OnlyDeposits swaps in a deposit-specific message; All, ExceptDeposit and a null
        // filter keep the generic one.
        int resId = R.string.no_data_to_display;
        if (filter != null) {
            switch (filter) {
                case OnlyDeposits:
                    resId = R.string.you_dont_have_deposits_yet;
                    break;
            }
        }
        emptyMessage = context.getString(resId);

    }

    @Override
    protected void setupAdapter() {
        // Without a filter, neither the adapter nor the click listener is created.
        if (filter == null) return;

        ArrayList<Profit> profits = filterProfits(database.getActiveWalletProfits());
        adapter = new ProfitAdapter(profits, false, false, null);
        itemClickListener = new ProfitItemClickListener(this);
        adapter.setListener(itemClickListener);
    }

    /**
     * For OnlyDeposits and ExceptDeposit a new list is built; for All the input list itself is
     * returned. Example: kinds Deposit, a non-deposit kind, Deposit give two entries under
     * OnlyDeposits and one under ExceptDeposit.
     */
    private ArrayList<Profit> filterProfits(ArrayList<Profit> activeWalletProfits) {
        if  (filter == ProfitFilter.OnlyDeposits) {
            ArrayList<Profit> deposits = new ArrayList<>();
            for (Profit profit : activeWalletProfits) {
                if (profit.profitKind == ProfitKindEnum.Deposit) {
                    deposits.add(profit);
                }
            }
            return deposits;
        }

        if  (filter == ProfitFilter.ExceptDeposit) {
            ArrayList<Profit> nonDeposits = new ArrayList<>();
            for (Profit profit : activeWalletProfits) {
                if (profit.profitKind != ProfitKindEnum.Deposit) {
                    nonDeposits.add(profit);
                }
            }
            return nonDeposits;
        }
        return activeWalletProfits;
    }

    @Override
    public CharSequence getTitle() {
        return context.getString(R.string.select_income);
    }
}
