/*
 * Process-wide cache of loaded domain entries, kept in one list so that code asking for the same
 * class and id gets the same object. getInstance lazily builds the shared store over a
 * DaoProviderImpl registry, and EntryDbHelper.save pushes each saved entry in through storeEntry.
 * The typed getters look in the cache first and fall back to a DAO from the registry, but never
 * add what they load. loadEntryFromDb and getEntryByUuid skip the cache entirely. Setting disabled
 * turns storeEntry into a pass-through and makes getOperation skip the cache, while the other
 * getters still read whatever was cached earlier.
 */
package com.ixrivan.keepfinance.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrent;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.UserAccount;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.log.LayoutUtils;
import com.ixrivan.keepfinance.report.WalletDataCache;

import java.util.ArrayList;
import java.util.Date;

public class RecordsStore {

    /**
     * Entries stay in insertion order until clearCache; every lookup scans the whole list, so cost
     * grows with the number cached.
     */
    private ArrayList<AbstractEntry> records = new ArrayList<>();
    private static RecordsStore instance;
    private DaoRegistry daoFactory;
    /**
     * When true, nothing new is cached; only getOperation also stops reading the cache.
     */
    public boolean disabled;

    /**
     * The shared store is created on first call; the public constructor builds separate stores
     * over any DaoRegistry without touching this instance.
     */
    public static RecordsStore getInstance(){
        if (instance==null){
            instance=new RecordsStore(new DaoProviderImpl());
        }
        return instance;
    }
    public RecordsStore(DaoRegistry daoFactory){
        this.daoFactory = daoFactory;
    }
    /**
     * Returns the instance callers should keep. That is the already-cached entry of the same class
     * and non-zero id, refreshed via fullCopy, or else the argument after it is added. A null argument
     * gives null.
     */
    public <T extends AbstractEntry> T storeEntry(T entry){
        // While disabled, the argument comes back unchanged, even when null, and nothing is
        // recorded.
        if (disabled){
            return entry;
        }
        if (entry!=null){
            Class entryClazz=entry.getClass();
            checkDuplicateUuids();
            // An entry with id 0 is never matched, so each one is appended as a new record;
            // findCached uses isInstance, so a cached subclass instance with the same id also
            // counts as the duplicate.
            T duplicate=entry.getId()!=0 ? (T)findCached(entry.getId(), entryClazz) : null;
            if (duplicate!=null) {
                // keep the cached instance and refresh its data from the stored entry
                duplicate.fullCopy(entry);

                return duplicate;
            }
            else{
                // New entries are kept by reference, so later changes to the caller's object show
                // through the cache.
                records.add(entry);
                return entry;
            }
        }
        return null;
    }

    /**
     * Returns the first cached entry that is an instance of clazz, subclasses included, with the
     * given id, or null; the loop walks a shallow clone, so changes to records during the scan do
     * not disturb it.
     */
    public <T extends AbstractEntry> T findCached(int id, Class<T> clazz){
        // This check runs on every lookup and compares all pairs when LayoutUtils.enabled is set.
        checkDuplicateUuids();
        AbstractEntry res=null;
        for (AbstractEntry entry:(ArrayList<AbstractEntry>)records.clone()){
            if (clazz.isInstance(entry)){
                if (entry.getId()==id){
                    res=entry;
                    break;
                }
            }
        }
        return (T)res;
    }

    public UserAccount getUserAccount(SQLiteDatabase db,int userId){
        AbstractEntry entryFromMemory=findCached(userId,UserAccount.class);
        if (entryFromMemory!=null){
            return (UserAccount)entryFromMemory;
        }else{
            // A DAO result is returned without being cached, so repeated calls can give different
            // instances.
            return daoFactory.getUserAccounts().getById(db, userId);
        }
    }

    public Wallet getWallet(SQLiteDatabase db,int walletId){

        Wallet wallet;
        AbstractEntry entryFromMemory=findCached(walletId,Wallet.class);
        if (entryFromMemory!=null){
            wallet = (Wallet) entryFromMemory;
        }else{
            wallet = daoFactory.getWallets().findWallet(db,walletId);
            if (wallet!=null) {
                // Settings are loaded only on the database path; a cached wallet keeps whatever
                // walletSettings it already holds. The (Context) cast picks the getInstance
                // overload for the null argument.
                WalletDataCache walletDataCache=WalletDataCache.getInstance((Context) null);
                wallet.walletSettings=walletDataCache.getDataManager()
                        .walletSettingsManager.loadWalletSettings(wallet);
            }
        }
        return wallet;
    }

    public Currency getCurrency(SQLiteDatabase db,int currencyId){
        AbstractEntry entryFromMemory=findCached(currencyId,Currency.class);
        if (entryFromMemory!=null){
            return (Currency)entryFromMemory;
        }else{
            // The fallback tries CurrencyManager and then CurrencyDao through
            // EntryDbHelper.getCurrency.
            return EntryDbHelper.getCurrency(db,currencyId);
        }
    }

    public Operation getOperation(SQLiteDatabase db,int operationId){
        // Id 0 means no operation and returns null without touching the database.
        if (operationId==0){
            return null;
        }
        if (!disabled) {
            AbstractEntry entryFromMemory = findCached(operationId, Operation.class);
            if (entryFromMemory != null) {
                return (Operation) entryFromMemory;
            }
        }


        return daoFactory.getOperations().getById(db, operationId);
    }

    public Balance getBalance(SQLiteDatabase db,int balanceId,int walletId,ChildKindEnum childKindEnum,int parentId){
        if (balanceId==0){
            return null;
        }else{
            AbstractEntry entryFromMemory=findCached(balanceId,Balance.class);
            if (entryFromMemory!=null){
                return (Balance)entryFromMemory;
            }
            else{
                // On a cache miss the balance is computed from walletId, kind and parentId rather
                // than loaded by balanceId, and the result is not cached.
                return daoFactory.getBalances().calculateBalanceByKind(db,walletId,childKindEnum,parentId);
            }
        }
    }



    public AbstractEntry getEntry(SQLiteDatabase db,int id,ChildKindEnum kind){
        AbstractEntry entryFromMemory=null;
        // PlanPurchase maps to AccountMoneyBox and Budget to BudgetPlanCurrent; any kind without a
        // case returns null without a query.
        switch (kind){
            case Account:
                entryFromMemory=findCached(id, Account.class);
                if (entryFromMemory==null) {
                    entryFromMemory = daoFactory.getAccounts().getById(db, id);
                }
                break;
            case PlanPurchase:
                entryFromMemory=findCached(id, AccountMoneyBox.class);
                if (entryFromMemory==null) {
                    entryFromMemory = daoFactory.getAccountMoneyBoxes().getById(db, id);
                }
                break;
            case Budget:
                entryFromMemory=findCached(id, BudgetPlanCurrent.class);
                if (entryFromMemory==null){
                    entryFromMemory = daoFactory.getBudgetPlanCurrents().getById(db, id);
                }
                break;
            case Profit:
                entryFromMemory=findCached(id, Profit.class);
                if (entryFromMemory==null) {
                    entryFromMemory = daoFactory.getProfits().getById(db, id);
                }
                break;
            case Expenditure:
                entryFromMemory=findCached(id, Expenditure.class);
                if (entryFromMemory==null){
                    entryFromMemory = daoFactory.getExpenditures().getById(db, id);
                }
                break;
            case Label:
                entryFromMemory=findCached(id, Label.class);
                if (entryFromMemory == null) {
                    entryFromMemory = daoFactory.getLabels().getById(db, id);
                }
                break;
            default:
        }
        return entryFromMemory;
    }

    public AbstractEntry loadEntryFromDb(SQLiteDatabase db,int id,ChildKindEnum kind){
        AbstractEntry entryFromMemory=null;
        // Same kind-to-DAO mapping as getEntry, but it always reads the database, so the result
        // may be a different instance from a cached one with the same id.
        switch (kind){
            case Account:
                entryFromMemory = daoFactory.getAccounts().getById(db, id);
                break;
            case PlanPurchase:
                entryFromMemory = daoFactory.getAccountMoneyBoxes().getById(db, id);
                break;
            case Budget:
                entryFromMemory = daoFactory.getBudgetPlanCurrents().getById(db, id);
                break;
            case Profit:
                entryFromMemory = daoFactory.getProfits().getById(db, id);
                break;
            case Expenditure:
                entryFromMemory = daoFactory.getExpenditures().getById(db, id);
                break;
            case Label:
                entryFromMemory = daoFactory.getLabels().getById(db, id);
                break;
            default:
        }
        return entryFromMemory;
    }

    public AbstractEntry getEntryByUuid(SQLiteDatabase db,String uuid, Date updatedAt, ChildKindEnum kind){
        AbstractEntry entryFromMemory=null;
        // uuid and updatedAt are passed to each DAO's findByNameAndDate; the cache is not
        // consulted, and unmapped kinds give null.
        switch (kind){
            case Account:
                entryFromMemory = daoFactory.getAccounts().findByNameAndDate(db, uuid, updatedAt);
                break;
            case PlanPurchase:
                entryFromMemory = daoFactory.getAccountMoneyBoxes().findByNameAndDate(db, uuid, updatedAt);
                break;
            case Budget:
                entryFromMemory = daoFactory.getBudgetPlanCurrents().findByNameAndDate(db, uuid, updatedAt);
                break;
            case Profit:
                entryFromMemory = daoFactory.getProfits().findByNameAndDate(db, uuid, updatedAt);
                break;
            case Expenditure:
                entryFromMemory = daoFactory.getExpenditures().findByNameAndDate(db, uuid, updatedAt);
                break;
            case Label:
                entryFromMemory = daoFactory.getLabels().findByNameAndDate(db, uuid, updatedAt);
                break;
            default:
        }
        return entryFromMemory;
    }

    public void clearCache(){
        FileLogger.log("[DbRecordsStore] : clear all records, count = "+records.size());
        // Entries handed out earlier stay usable, but later lookups load new instances from the
        // database.
        records.clear();
    }

    /**
     * It only logs and never removes anything. Each duplicate pair is logged twice, as (e1, e2)
     * and (e2, e1), and TextUtils.equals treats two null uuids as equal, so entries without a uuid
     * are reported as well.
     */
    private void checkDuplicateUuids(){
        if (LayoutUtils.enabled) {
            for (AbstractEntry e1 : records) {
                for (AbstractEntry e2 : records) {
                    if (TextUtils.equals(e1.getUuid(), e2.getUuid()) && e1 != e2) {
                        FileLogger.log("!!!!!!--------SAME UUID DIFF REFF----------!!!!!!!!");
                        FileLogger.log("Find same uuid with diff reference");
                    }
                }
            }
        }
    }
}
