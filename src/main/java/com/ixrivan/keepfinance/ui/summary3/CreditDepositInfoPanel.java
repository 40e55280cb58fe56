package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.AccountAdapter;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;

import java.util.ArrayList;

/**
 * Dashboard panel listing the wallet's active deposit and credit accounts with their balances. It
 * registers with the wallet on construction, so detach() must be called to unregister.
 */
public class CreditDepositInfoPanel implements Observer {
    private Context context;
    private View rootView;
    private WalletDataCache wallet;
    private AccountAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    public CreditDepositInfoPanel(Context context, View rootView, WalletDataCache wallet) {
        this.context = context;
        this.rootView = rootView;
        this.wallet = wallet;
        wallet.addObserver(this);
    }

    /**
     * No deposits and credits hide the panel. Otherwise it is shown only while the display setting
     * for credits and deposits is on; when it is off, visibility is left as it was.
     */
    public void refresh() {
        ArrayList<Account> accounts = wallet.getDepositCreditAccounts();
        if (accounts.size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        if (wallet.getWalletPreferences().showCredits)
            rootView.setVisibility(View.VISIBLE);
        // A copy, because this constructor sorts the list it is given.
        adapter = new AccountAdapter(new ArrayList<>(accounts), false, false, null,
                AbstractEntryViewHolder.DisplayMode.LargeExpandedNoDivider);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.dashboard_credit_deposit_info_list_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
    }

    @Override
    public void onChanged(String tag, Object value) {
        // Balance, account and sync changes redraw the list; other tags are ignored.
        if (tag.equals("WALLET_BALANCE_CHANGED_TAG") ||
                tag.equals("ACCOUNT_BALANCE_CHANGED_TAG") ||
                tag.equals("SYNC_FINISHED_TAG"))
            refresh();
    }

    public void detach() {
        wallet.removeObserver(this);
    }
}
