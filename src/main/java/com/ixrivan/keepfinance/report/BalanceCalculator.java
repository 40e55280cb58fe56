/*
 * Collects one balance entry per account or operation into a list, then either merges entries by
 * currency code or converts them all to the wallet's currency for a single total. Each load method
 * clears the list first, so only the latest load is kept. getMergedBalances, hasMultipleCurrencies
 * and getTotalBalance all read that list.
 */
package com.ixrivan.keepfinance.report;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.CurrencyBalance;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.manager.CurrencyManager;

import java.util.ArrayList;

public class BalanceCalculator {
    /**
     * Unmerged entries from the last load, possibly several in one currency; getBalances returns
     * this list itself, so callers can change it.
     */
    private ArrayList<CurrencyBalance> balances;
    public Wallet wallet;

    public BalanceCalculator(Wallet wallet){
        this.wallet = wallet;
        balances = new ArrayList<>();
    }

    public void loadTotalBalanceAccounts(ArrayList<Account> totalBalanceAccounts){
        balances.clear();
        for (Account acc: totalBalanceAccounts){
            // Requires active status, a non-credit kind and the total-balance flag; for example,
            // an active credit account with the flag set is still left out.
            boolean loadToBalance = acc.status == ActiveStatusEnum.Active && acc.kind != AccountKindEnum.Credit && acc.isTakeToTotalBalance;
            if (loadToBalance){
                CurrencyBalance balance = new CurrencyBalance(acc.balance.balance, acc.currency);
                // Entries from accounts carry the account name; the operation-based loads leave
                // the name unset.
                balance.name = acc.name;
                balances.add(balance);
            }
        }
    }

    public void loadActiveAccounts(ArrayList<Account> activeAccounts){
        balances.clear();
        for (Account acc: activeAccounts){
            // Unlike loadTotalBalanceAccounts, neither credit kind nor the total-balance flag is
            // checked here; only active status matters.
            boolean loadToBalance = acc.status == ActiveStatusEnum.Active;
            if (loadToBalance){
                CurrencyBalance balance = new CurrencyBalance(acc.balance.balance, acc.currency);
                balance.name = acc.name;
                balances.add(balance);
            }
        }
    }

    /**
     * Filters the same way as loadProfitBalances and loadOperationBalances: cancelled operations
     * are dropped, and each remaining sum becomes its own entry in the operation's currency.
     */
    public void loadExpenseBalances(ArrayList<Operation> expenditures){
        balances.clear();
        for (Operation e: expenditures){
            if (!e.isCancelled) {
                CurrencyBalance balance = new CurrencyBalance(e.sum, e.operationCurrency);
                balances.add(balance);
            }
        }
    }

    public void loadProfitBalances(ArrayList<Operation> profits){
        balances.clear();
        for (Operation e: profits){
            if (!e.isCancelled) {
                CurrencyBalance balance = new CurrencyBalance(e.sum, e.operationCurrency);
                balances.add(balance);
            }
        }
    }

    public void loadOperationBalances(ArrayList<Operation> operations){
        balances.clear();
        for (Operation o: operations){
            if (!o.isCancelled){
                CurrencyBalance balance = new CurrencyBalance(o.sum, o.operationCurrency);
                balances.add(balance);
            }
        }
    }

    /**
     * Sums copies by currency code in first-seen order. For example, 100 USD, 50 EUR and 20 USD
     * give 120 USD and 50 EUR. Copying keeps the summing from changing the raw entries in
     * balances.
     */
    public ArrayList<CurrencyBalance> getMergedBalances(){
        ArrayList<CurrencyBalance> res = new ArrayList<>();
        for (CurrencyBalance currencyBalance: balances){
            addToBalances(res, new CurrencyBalance(currencyBalance));
        }
        return res;
    }

    public boolean hasMultipleCurrencies(){
        // Merges again on every call; an empty list gives false, and so do many entries that share
        // one currency.
        return getMergedBalances().size() > 1;
    }

    public ArrayList<CurrencyBalance> getBalances(){
        return balances;
    }

    public CurrencyBalance getTotalBalance(){
        // Starts at zero in the wallet settings' currency and adds each raw entry after converting
        // it; an empty list yields 0.
        CurrencyBalance res = new CurrencyBalance(0, wallet.walletSettings.currency);
        for (CurrencyBalance balance: balances){
            CurrencyBalance balanceSameCurrency = convertTo(balance, res.currency);
            res.balance += balanceSameCurrency.balance;
        }
        return res;
    }

    private void addToBalances(ArrayList<CurrencyBalance> balances, CurrencyBalance newBalance){
        CurrencyBalance sameCurrencyBalance = null;
        for (CurrencyBalance b: balances){
            // Matching is by currency code, so distinct Currency objects with equal codes merge
            // into one entry.
            if (b.currency.currencyCode.equals(newBalance.currency.currencyCode)){
                sameCurrencyBalance = b;
                break;
            }
        }
        if (sameCurrencyBalance != null){
            sameCurrencyBalance.balance += newBalance.balance;
        }
        else
            balances.add(newBalance);
    }

    /**
     * @param currentBalance balance that has to be converted
     * @param targetCurrency currency to which the balance is converted
     */
    private CurrencyBalance convertTo(CurrencyBalance currentBalance, Currency targetCurrency){
        // Equal codes skip CurrencyManager and return a fresh balance with the amount unchanged.
        if (currentBalance.currency.currencyCode.equals(targetCurrency.currencyCode))
            return new CurrencyBalance(currentBalance.balance, targetCurrency);
        else {
            double d = CurrencyManager.convertAmount(currentBalance.currency, targetCurrency, currentBalance.balance);
            return new CurrencyBalance(d, targetCurrency);
        }
    }
}
