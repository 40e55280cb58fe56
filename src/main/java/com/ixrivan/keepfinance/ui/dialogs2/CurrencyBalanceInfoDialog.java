/*
 * Shows the wallet's balance split by currency as one list in a simple OK dialog. The content view
 * is inflated once and cached. Building it turns the BalanceCalculator's merged balances into
 * ordered rows for a BalanceCurrencyAdapter: a titled header with the total, then a header with
 * the wallet-currency balance, then a header followed by one row per other currency.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.CurrencyBalance;
import com.ixrivan.keepfinance.data.summary.BalanceRow;
import com.ixrivan.keepfinance.report.BalanceCalculator;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.BalanceCurrencyAdapter;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;

public class CurrencyBalanceInfoDialog {
    private View contentView;
    private RecyclerView itemsView;
    private RecyclerView.LayoutManager layoutManager;
    private BalanceCurrencyAdapter adapter;
    private Context context;
    private WalletDataCache app;
    /**
     * Read only while the content view is first built, so setTitle must be called before
     * getContentView or show. A null or empty title falls back to the total_balance string.
     */
    private String title;
    private BalanceCalculator balanceSource;

    public CurrencyBalanceInfoDialog(Context context, WalletDataCache app, BalanceCalculator balanceSource) {
        this.context = context;
        this.app = app;
        this.balanceSource = balanceSource;
    }

    public View getContentView() {
        // Built on the first call only; later calls return the same view without rereading the
        // source or title.
        if (contentView==null){
            contentView = LayoutInflater.from(context).inflate(R.layout.balance_currency_info_layout, null, false);
            bindViews(contentView);
        }
        return contentView;
    }

    public void show(){
        View view=getContentView();
        DialogFactory.showViewDialog(context,view, R.string.ok, null);
    }

    private void bindViews(View contentView) {
        setupList(contentView);
    }

    private void setupList(View contentView) {
        buildItems();
        itemsView=(RecyclerView)contentView.findViewById(R.id.base_list_fragment_items_view);
        layoutManager=new LinearLayoutManager(context);
        itemsView.setLayoutManager(layoutManager);
        itemsView.setAdapter(adapter);
    }

    private void buildItems() {
        ArrayList<BalanceRow> items=new ArrayList<>();
        ArrayList<CurrencyBalance> balances = balanceSource.getMergedBalances();
        items.add(new BalanceRow(StringHelper.isEmpty(title) ? context.getString(R.string.total_balance) : title,null, BalanceRow.BalanceRowKind.Header));
        items.add(new BalanceRow(null, balanceSource.getTotalBalance(), BalanceRow.BalanceRowKind.GeneralBalance));
        items.add(new BalanceRow(context.getString(R.string.in_wallet_currency), null, BalanceRow.BalanceRowKind.Header));
        items.add(new BalanceRow(null, findWalletBalance(balances,app.getWallet().walletSettings.currency),BalanceRow.BalanceRowKind.WalletCurrencyBalance));
        items.add(new BalanceRow(context.getString(R.string.in_foreign_currency), null, BalanceRow.BalanceRowKind.Header));
        // Rows are matched by currency code string. For example, with a USD wallet and balances in
        // USD and EUR, USD fills the wallet-currency row and only EUR becomes a foreign row.
        for (CurrencyBalance balance : balances){
            if (!balance.currency.currencyCode.equals(app.getWallet().walletSettings.currency.currencyCode))
                items.add(new BalanceRow(null, balance, BalanceRow.BalanceRowKind.ForeignCurrencyBalance));
        }
        adapter=new BalanceCurrencyAdapter(items);
    }

    /**
     * Returns the balance whose currency code equals the wallet's. When no balance in that
     * currency exists, it returns the overall total instead.
     */
    private CurrencyBalance findWalletBalance(ArrayList<CurrencyBalance> balances, Currency walletCurrency) {
        for (CurrencyBalance balance : balances){
            if (balance.currency.currencyCode.equals(walletCurrency.currencyCode))
                return balance;
        }
        return balanceSource.getTotalBalance();
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
