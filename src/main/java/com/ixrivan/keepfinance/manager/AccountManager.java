/*
 * Persists and loads accounts through the registry's account store and keeps each account's stored
 * balance consistent with its records. Saving writes the account, then either writes a new balance
 * row as given or compares the edited balance with one calculated from the wallet's records. Any
 * difference is booked as a transfer between the account and a system account, which is found by
 * wallet, a fixed name and currency, or created on demand. saveAccount, loadAccounts and
 * getOrCreateSystemAccount open the database themselves and close it before returning. loadAccount
 * uses the database field as it stands.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.report.WalletDataCache;

import java.util.ArrayList;

public class AccountManager extends EntityDao<Account> {

    public AccountManager(Context context, DaoRegistry daoRegistry, BaseDao<Account> table) {
        super(context, daoRegistry, table);
    }

    /**
     * The account row is written before the balance step, which reads the account's id and wallet
     * id. The returned object is the argument itself, whose balance field syncBalance may have
     * replaced.
     */
    public Account saveAccount(Account account) {
        openDatabaseForWrite();
        factory.getAccounts().update(database, account);
        updateBalance(account);
        closeDatabase();
        return account;
    }

    public Account loadAccount(int accountId) {
        return factory.getAccounts().getById(database, accountId);
    }

    /**
     * Linear scan that returns the first Deposit-kind account whose name equals the profit's name,
     * or null when nothing matches or the list is empty.
     */
    public Account findDepositAccount(ArrayList<Account> accounts, Wallet wallet, Profit profit) {
        for (Account account : accounts) {
            if (account.kind == AccountKindEnum.Deposit && profit.name.equals(account.name)) {
                return account;
            }
        }
        return null;
    }

    public ArrayList<Account> loadAccounts(Wallet wallet) {
        openDatabaseForWrite();
        ArrayList<Account> accounts =
                factory.getAccounts().getAccountsByWallet(database, wallet.getId());

        closeDatabase();
        return accounts;
    }

    /**
     * The lookup is keyed by the account's wallet id, the fixed system name and the currency id,
     * so each wallet and currency pair resolves to the same system account on later calls. When no
     * row matches, a new one is created from the source account's wallet and currency.
     */
    public Account getOrCreateSystemAccount(Account account) {
        openDatabase();
        Account systemAccount = factory.getAccounts().findAccount(
                database,
                account.wallet.getId(),
                "SYSTEM_ACCOUNT_agt89GGp0rt34aqXff",
                account.currency.getId()
        );
        if (systemAccount == null) {
            systemAccount = createSystemAccount(account);
        }
        closeDatabase();
        return systemAccount;
    }

    /**
     * A new balance row is written as is. An existing one is reconciled against the balance
     * calculated from stored records.
     */
    private void updateBalance(Account account) {
        if (account.balance.isNew()) {
            factory.getBalances().update(database, account.balance);
        }
        else {
            syncBalance(account);
        }
    }

    private void syncBalance(Account account) {
        // The shared RecordsStore flag stays set while the balance is calculated and the transfer
        // is made, and is cleared at the end of the method.
        RecordsStore.getInstance().disabled = true;

        Balance balance = factory.getBalances()
                .calculateBalanceByKind(database, account.wallet.getId(), ChildKindEnum.Account, account.getId());
        // With no calculated balance there is nothing to reconcile, so the edited balance is
        // stored directly.
        if (balance == null) {
            factory.getBalances().update(database, account.balance);
        }
        else {
            // A changed balance is booked as a transfer to or from the hidden system account
            TransferDraft transferDraft = null;
            Account systemAccount = getOrCreateSystemAccount(account);

            // Example: an edited balance of 150 against a calculated 100 gives +50, a transfer of
            // 50 from the system account into this one. An edited 80 against 100 gives -20, a
            // transfer of 20 out to the system account. Equal values build no draft, so no
            // transfer is made.
            double balanceDiff = account.balance.balance - balance.balance;
            if (balanceDiff > 0) {
                transferDraft = new TransferDraft(account.wallet);
                transferDraft.fromAccount = systemAccount;
                transferDraft.toAccount = account;
                transferDraft.sourceAmount = balanceDiff;
                // Both accounts share a currency, because the system account is looked up or
                // created with this account's currency, so the converted amount equals the source
                // amount.
                transferDraft.convertedAmount = balanceDiff;
            }
            else if (balanceDiff < 0) {
                transferDraft = new TransferDraft(account.wallet);
                transferDraft.fromAccount = account;
                transferDraft.toAccount = systemAccount;
                transferDraft.convertedAmount = -balanceDiff;
                transferDraft.sourceAmount = -balanceDiff;
            }
            if (transferDraft != null) {
                // The account's balance object is replaced with the calculated one before the
                // transfer is made, so the edited figure is carried on only as the transfer
                // amount.
                account.balance = balance;

                WalletDataCache walletDataCache = WalletDataCache.getInstance(context);
                // The transfer goes through the shared wallet data cache's operation service, made
                // for the cache's current user account.
                walletDataCache.getDataManager().operationService.makeTransition(transferDraft,
                        walletDataCache.getUserAccount());
            }
        }

        RecordsStore.getInstance().disabled = false;
    }

    private Account createSystemAccount(Account account) {
        Account systemAccount = new Account(account.wallet);
        systemAccount.name = "SYSTEM_ACCOUNT_agt89GGp0rt34aqXff";
        systemAccount.isTakeToTotalBalance = false;
        // The system account is marked Deleted and kept out of the total balance. Saving it
        // through saveAccount sends its balance through updateBalance as well.
        systemAccount.status = ActiveStatusEnum.Deleted;
        systemAccount.currency = account.currency;
        saveAccount(systemAccount);
        return systemAccount;
    }

    public void onReset() {

    }
}
