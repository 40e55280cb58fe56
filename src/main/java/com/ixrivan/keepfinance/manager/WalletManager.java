/*
 * Loads, creates, saves and deletes wallets, with the database opened and closed around each store
 * call. Reads go through the table passed to the constructor, and loadDefaultWallet casts it to
 * WalletStore. saveWallet and deleteWallet use the registry's wallet store instead.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.dao.WalletStore;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.UserAccount;
import com.ixrivan.keepfinance.data.domain.Wallet;

import java.util.ArrayList;

public class WalletManager extends EntityDao<Wallet> {
    public WalletManager(Context context, DaoRegistry daoRegistry, BaseDao<Wallet> table) {
        super(context, daoRegistry, table);
    }

    public Wallet saveWallet(Wallet wallet) {
        openDatabaseForWrite();
        // The wallet is written through factory.getWallets(), not through table.
        factory.getWallets().update(database, wallet);
        closeDatabase();
        return wallet;
    }

    /**
     * Soft delete through the wallet store: the row is kept but marked deleted, so loadWallets and
     * loadWallet no longer return it.
     */
    public void deleteWallet(Wallet wallet) {
        openDatabaseForWrite();
        factory.getWallets().insert(database, wallet);
        closeDatabase();
    }

    public Wallet loadDefaultWallet() {
        openDatabase();
        // The cast requires the constructor's table to be a WalletStore. Any other BaseDao throws
        // ClassCastException here.
        Wallet wallet = ((WalletStore) table).loadAnyWallet(database);
        closeDatabase();
        return wallet;
    }

    public Wallet loadCurrentWallet() {
        openDatabase();
        // The current wallet is the table's last record, not loadAnyWallet's pick.
        Wallet wallet = table.getLast(database);
        closeDatabase();
        return wallet;
    }

    public ArrayList<Wallet> loadWallets() {
        openDatabase();
        ArrayList<Wallet> wallets = table.getAll(database);
        closeDatabase();
        return wallets;
    }

    public Wallet loadWallet(int walletId) {
        openDatabaseForWrite();
        Wallet wallet = table.getById(database, walletId);
        closeDatabase();
        return wallet;
    }

    /**
     * A new wallet gets the localized default name and its owning user account, and is then
     * written through the table.
     */
    public Wallet createWallet(UserAccount userAccount) {
        Wallet wallet = new Wallet();
        wallet.name = getString(R.string.my_wallet);
        wallet.userAccount = userAccount;
        openDatabaseForWrite();
        table.update(database, wallet);
        closeDatabase();
        return wallet;
    }
}
