/*
 * Stores custom balances per wallet and supplies a starter set. getBalances reads a wallet's
 * stored balances and, when there are none, creates three defaults, each saved at once, so later
 * calls find them in the database. getActiveBalances filters that list down to Active status. Each
 * default has the AllWalletsAllAccounts kind and lists its included account kinds as a comma
 * string built by AccountKindListConverter.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.CustomBalance;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.CustomBalanceKindEnum;
import com.ixrivan.keepfinance.data.helpers.AccountKindListConverter;

import java.util.ArrayList;

public class CustomBalanceManager extends EntityDao<CustomBalance> {

    public CustomBalanceManager(Context context, DaoRegistry daoRegistry, BaseDao<CustomBalance> baseDao) {
        super(context, daoRegistry, baseDao);
    }

    /**
     * Writes the balance through the factory's custom-balance table inside its own open/close pair
     * and returns the same instance.
     */
    public CustomBalance saveCustomBalance(CustomBalance balance){
        openDatabaseForWrite();
        factory.getCustomBalances().update(database, balance);
        closeDatabase();
        return balance;
    }

    public ArrayList<CustomBalance> getBalances(Wallet wallet){
        openDatabase();
        ArrayList<CustomBalance> balances = factory.getCustomBalances().getAllByOwner(database, wallet.getId());
        addDefaultBalances(balances, wallet);
        closeDatabase();
        return balances;
    }

    /**
     * This delegates to getBalances, so it also creates the defaults for a wallet that has no
     * balances. Only Active entries are copied to the result.
     */
    public ArrayList<CustomBalance> getActiveBalances(Wallet wallet){
        openDatabase();
        ArrayList<CustomBalance> balances = getBalances(wallet);
        ArrayList<CustomBalance> active = new ArrayList<>();
        for (CustomBalance b : balances){
            if (b.status == ActiveStatusEnum.Active){
                active.add(b);
            }
        }
        closeDatabase();
        return active;
    }

    /**
     * Does nothing when the wallet already has any stored balance, even one that is not active.
     * Otherwise it adds the defaults in the order i_have, credits, debts.
     */
    private void addDefaultBalances(ArrayList<CustomBalance> balances, Wallet wallet) {
        if (balances.size() > 0){
            return;
        }
        balances.add(createAllBalance(wallet));
        balances.add(createCreditBalance(wallet));
        balances.add(createDebtBalance(wallet));
    }

    /**
     * The i_have default covers General and Deposit accounts. The credit and debt defaults differ
     * from it only in their titles and in covering Credit or SimpleLoan accounts.
     */
    private CustomBalance createAllBalance(Wallet wallet){
        ArrayList<AccountKindEnum> kinds = new ArrayList<>();
        kinds.add(AccountKindEnum.General);
        kinds.add(AccountKindEnum.Deposit);
        CustomBalance balance = new CustomBalance(wallet, context.getString(R.string.i_have));
        balance.balanceKind = CustomBalanceKindEnum.AllWalletsAllAccounts;
        balance.includedAccountTypes = AccountKindListConverter.toCommaString(kinds);
        saveCustomBalance(balance);
        return balance;
    }

    private CustomBalance createCreditBalance(Wallet wallet){
        ArrayList<AccountKindEnum> kinds = new ArrayList<>();
        kinds.add(AccountKindEnum.Credit);
        CustomBalance balance = new CustomBalance(wallet, context.getString(R.string.credits));
        balance.balanceKind = CustomBalanceKindEnum.AllWalletsAllAccounts;
        balance.includedAccountTypes = AccountKindListConverter.toCommaString(kinds);
        saveCustomBalance(balance);
        return balance;
    }

    private CustomBalance createDebtBalance(Wallet wallet){
        ArrayList<AccountKindEnum> kinds = new ArrayList<>();
        kinds.add(AccountKindEnum.SimpleLoan);
        CustomBalance balance = new CustomBalance(wallet, context.getString(R.string.debts));
        balance.balanceKind = CustomBalanceKindEnum.AllWalletsAllAccounts;
        balance.includedAccountTypes = AccountKindListConverter.toCommaString(kinds);
        saveCustomBalance(balance);
        return balance;
    }
}
