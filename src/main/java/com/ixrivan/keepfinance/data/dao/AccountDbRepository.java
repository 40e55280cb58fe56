/*
 * Stores accounts in the SQLite "Account" table and converts them to and from JSON records for
 * sync. Writes go through save, which stores the row through EntryDbHelper and then, only when
 * that returns a positive result, stores the deposit, credit or credit-card child that matches the
 * account kind. Every lookup reads the columns listed by getColumns, builds the object in
 * readAccount and passes it through RecordsStore.storeEntry. readAccount resolves wallet, currency
 * and balance through the shared RecordsStore singleton. For sync, readRecordJson serialises a row
 * to JSON, and importRecord applies one incoming record: it checks parents, skips stale data,
 * saves, then seeds a balance.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.dao2.AccountDao;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.AccountCredit;
import com.ixrivan.keepfinance.data.domain.AccountDeposit;
import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.CreditCard;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.FlaggedEntry;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncAccount;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements AccountDao over a database handle passed into each method; each method first passes
 * that handle through EntryDbHelper.ensureOpen and works on the handle it returns.
 */
public class AccountDbRepository implements AccountDao {

    /**
     * The three child repositories are created once per instance and are used only by the
     * kind-specific save and get helpers below.
     */
    private AccountDepositDao depositRepository = new AccountDepositDao();
    private AccountCreditDao creditRepository = new AccountCreditDao();
    private CreditCardDao creditCardRepository = new CreditCardDao();

    /**
     * Enum fields are written as ordinals, so reordering the constants of AccountKindEnum or
     * ActiveStatusEnum would change how existing rows decode in readAccount and readRecordJson.
     * Returns the result of EntryDbHelper.save; the child record's own save result is discarded.
     */
    public int save(SQLiteDatabase database, Account account) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(database);

        ContentValues values = new ContentValues();
        values.put("Name", account.name);
        values.put("Icon", account.icon);
        values.put("Color", account.color);
        values.put("AccountKind", account.kind.ordinal());
        // account.wallet and account.currency must be non-null, since getId is called on them
        // directly.
        values.put("FK_WalletId", account.wallet.getId());
        values.put("FK_CurrencyId", account.currency.getId());
        values.put("IsTakeToBalance", account.isTakeToTotalBalance);
        values.put("ActiveStatus", account.status.ordinal());
        // loanAt is stored as formatted text and turned back into a Date by
        // DateHelper.parseDateTime when read.
        values.put("LoanAt", DateHelper.formatDateTime(account.loanAt));
        values.put("ListPosition", account.listPosition);
        values.put("Description", account.description);
        values.put("IsTakeToQuickPay", account.isShowOnQuickPage);
        // The table and key column names given here must match getColumns and getCreateTableSql.
        int result = EntryDbHelper.save(account, values, "Account", "AccountId", db);

        // The child row is written only after the account row succeeded; for example, a Deposit
        // account whose row write returns 0 leaves its accountDeposit unsaved.
        if (result > 0) {
            saveChildEntry(db, account);
        }

        return result;
    }

    /**
     * Returns null when no row has this id; otherwise returns what RecordsStore.storeEntry gives
     * back for the freshly read account, so callers get the store's instance.
     */
    public Account findById(SQLiteDatabase database, int id) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(database);
        Cursor cursor = db.query(
                "Account",
                getColumns(),
                "AccountId = ?",
                new String[] { String.valueOf(id) },
                null,
                null,
                null);

        Account account = null;

        // Only the first row is used, and the cursor is closed on both the found and not-found
        // paths.
        if (cursor.moveToFirst()) {
            account = readAccount(db, cursor);
            account = RecordsStore.getInstance().storeEntry(account);
        }

        cursor.close();

        return account;
    }

    /**
     * Wallet, exact name and currency must all match; if several rows match, only the first one
     * the query returns is built.
     */
    @Override
    public Account findAccount(SQLiteDatabase database, int walletId, String name, int currencyId) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(database);
        String selection = "FK_WalletId = ? AND Name = ? AND FK_CurrencyId = ? " ;

        Cursor cursor = db.query(
                "Account",
                getColumns(),
                selection,
                new String[] {
                        String.valueOf(walletId),
                        name,
                        String.valueOf(currencyId)
                },
                null,
                null,
                null);

        Account account = null;

        if (cursor.moveToFirst()) {
            account = readAccount(db, cursor);
            account = RecordsStore.getInstance().storeEntry(account);
        }

        cursor.close();

        return account;
    }

    /**
     * Expects the cursor to sit on a row holding every column from getColumns, since each value is
     * fetched by name. Stored ints for kind and status index straight into values(), so an
     * out-of-range ordinal throws. Boolean flags are stored as integers, and any value above 0
     * reads as true.
     */
    public Account readAccount(SQLiteDatabase database, Cursor cursor) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(database);
        int id = cursor.getInt(cursor.getColumnIndex("AccountId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        int color = cursor.getInt(cursor.getColumnIndex("Color"));
        int kind = cursor.getInt(cursor.getColumnIndex("AccountKind"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        int isTakeToBalance = cursor.getInt(cursor.getColumnIndex("IsTakeToBalance"));
        int activeStatus = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));
        String loanAt = cursor.getString(cursor.getColumnIndex("LoanAt"));
        int listPosition = cursor.getInt(cursor.getColumnIndex("ListPosition"));
        String description = cursor.getString(cursor.getColumnIndex("Description"));
        int isTakeToQuickPay = cursor.getInt(cursor.getColumnIndex("IsTakeToQuickPay"));

        Date loanAtDate = DateHelper.parseDateTime(loanAt);

        RecordsStore store = RecordsStore.getInstance();

        // Wallet, currency and balance are resolved through RecordsStore rather than by joins; the
        // balance lookup takes -1, the wallet id, ChildKindEnum.Account and this account's id.
        Account account = new Account(
                id,
                store.getWallet(db, walletId),
                AccountKindEnum.values()[kind],
                name,
                icon,
                color,
                store.getCurrency(db, currencyId),
                isTakeToBalance > 0,
                ActiveStatusEnum.values()[activeStatus],
                store.getBalance(db, -1, walletId, ChildKindEnum.Account, id));

        account.loanAt = loanAtDate;
        account.description = description;
        account.setListPosition(listPosition);
        account.isShowOnQuickPage = isTakeToQuickPay > 0;
        // UUID, CreatedAt and UpdatedAt are not read above; readBaseFields fills the base entry
        // fields from the same cursor.
        EntryDbHelper.readBaseFields(account, cursor);


        // Each get helper returns null unless account.kind is its own kind, so at most one of the
        // three children is attached, and any found child gets a back-reference to this account.
        AccountDeposit deposit = getDeposit(db, account);
        if (deposit != null) {
            deposit.parentAccount = account;
            account.accountDeposit = deposit;
        }

        AccountCredit credit = getCredit(db, account);
        if (credit != null) {
            credit.parentAccount = account;
            account.accountCredit = credit;
        }

        CreditCard creditCard = getCreditCard(db, account);
        if (creditCard != null) {
            creditCard.parentAccount = account;
            account.creditCard = creditCard;
        }

        return account;
    }

    /**
     * Reads every row with no filter or ordering, each built through readAccount and then
     * storeEntry; an empty table yields an empty list rather than null.
     */
    @Override
    public ArrayList<Account> getAll(SQLiteDatabase database) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(database);
        ArrayList<Account> result = new ArrayList<>();
        Cursor cursor = db.query(
                "Account",
                getColumns(),
                null,
                null,
                null,
                null,
                null);

        while (cursor.moveToNext()) {
            Account account = readAccount(db, cursor);
            account = RecordsStore.getInstance().storeEntry(account);
            result.add(account);
        }
        cursor.close();

        return result;
    }

    /**
     * Readers look values up by column name, so order here does not matter, but every name must
     * exist in the table; a new array is built on each call.
     */
    public String[] getColumns() {
        return new String[] {
                "AccountId",
                "Name",
                "Icon",
                "Color",
                "AccountKind",
                "FK_WalletId",
                "FK_CurrencyId",
                "IsTakeToBalance",
                "ActiveStatus",
                "LoanAt",
                "ListPosition",
                "Description",
                "IsTakeToQuickPay",
                "UUID",
                "CreatedAt",
                "UpdatedAt",
        };
    }

    /**
     * Row selection by update time between lastSyncAt and syncAt is done by
     * EntryDbHelper.queryRecordsUpdatedBetween, with FK_WalletId as the owner column and
     * ownerTypeId and remoteUuids passed through. Each row becomes a RecordJson tagged "Account",
     * and the list is empty when no row qualifies.
     */
    @Override
    public RecordsJson exportRecords(SQLiteDatabase database, int ownerTypeId, ArrayList remoteUuids, Date lastSyncAt, Date syncAt) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(database);
        Cursor cursor = EntryDbHelper.queryRecordsUpdatedBetween(
                db,
                getColumns(),
                "Account",
                "FK_WalletId",
                null,
                ownerTypeId,
                remoteUuids,
                lastSyncAt,
                syncAt);


        ArrayList<RecordJson> recordJsons = new ArrayList<>();

        while (cursor.moveToNext()) {
            String accountJson = this.readRecordJson(db, cursor);
            recordJsons.add(new RecordJson("Account", accountJson));
        }

        cursor.close();

        RecordsJson recordsJson = new RecordsJson();
        recordsJson.recordJsons = recordJsons;

        return recordsJson;
    }

    /**
     * Hands the whole batch to EntryDbHelper.syncRecords together with this repository.
     */
    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase database, RecordsJson recordsJson) {
        return EntryDbHelper.syncRecords(database, recordsJson, this);
    }

    /**
     * Any exception inside is logged and turned into SuccessStatusEnum.Error, so this method does
     * not throw to its caller.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase database, RecordJson recordJson) {
        try {
            SQLiteDatabase db = EntryDbHelper.ensureOpen(database);
            // Helper DAOs are created fresh for each imported record.
            BalanceRepository balanceDao = new BalanceRepository();
            WalletStore walletDao = new WalletStore();
            CurrencyDao currencyDao = new CurrencyDao();

            SyncAccount syncAccount = (SyncAccount) JsonHelper.fromJson(recordJson.json, SyncAccount.class);
            Account account = findByUuid(db, syncAccount.uuid, null);
            Wallet wallet = walletDao.findByUuid(db, syncAccount.walletUuid, null);
            // The wallet is resolved by UUID and the currency by code, the same keys
            // readRecordJson writes into exported records, rather than by local ids.
            Currency currency = EntryDbHelper.getCurrencyByCode(db, syncAccount.currencyCode);

            boolean isValid = EntryDbHelper.isValidParent(wallet, syncAccount.walletUuid)
                    && EntryDbHelper.isValidParent(currency, syncAccount.currencyCode);

            // When either parent is missing, both lookups are logged with their incoming keys
            // along with the account name and balance, and the record is reported to
            // syncRecordsManager as ParentNotFound.
            if (!isValid) {
                EntryDbHelper.logEntryInfo(wallet, syncAccount.walletUuid, "wallet");
                EntryDbHelper.logEntryInfo(currency, syncAccount.currencyCode, "currency");

                FileLogger.log("[AccountDbRepository] : accountSync: name = " + syncAccount.name + ", balance = " + syncAccount.balanceSum);

                recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncAccount, SuccessStatusEnum.ParentNotFound));
                return SuccessStatusEnum.ParentNotFound;
            }

            boolean isAdded = false;

            if (account != null) {
                // When isOlderThen reports false for the incoming updatedAt, the local row is kept
                // unchanged and Success is returned without adding anything to syncRecordsManager.
                if (!account.isOlderThen(syncAccount.updatedAt)) {
                    return SuccessStatusEnum.Success;
                }
            }
            else {
                // A new account takes createdAt, updatedAt and uuid from the record, so a later
                // import of the same record finds it through findByUuid.
                isAdded = true;
                account = new Account(wallet);
                account.setCreatedAt(syncAccount.createdAt);
                account.setUpdatedAt(syncAccount.updatedAt);
                account.setUuid(syncAccount.uuid);
            }

            // Every synced field overwrites the local value, including wallet and currency.
            account.wallet = wallet;
            account.name = syncAccount.name;
            account.icon = syncAccount.icon;
            account.color = syncAccount.color;
            account.kind = syncAccount.kind;
            account.currency = currency;
            account.isTakeToTotalBalance = syncAccount.isTakeToTotalBalance;
            account.status = syncAccount.status;
            account.loanAt = syncAccount.loanAt;
            account.listPosition = syncAccount.listPosition;
            account.description = syncAccount.description;
            account.isShowOnQuickPage = syncAccount.isTakeToQuickPage;
            // Children are cleared so saveChildEntry passes null to the save helpers, which then
            // write nothing.
            account.accountDeposit = null;
            account.accountCredit = null;
            account.creditCard = null;

            int result = save(db, account);

            if (result > 0) {
                // A balance from the incoming balanceSum is inserted only when
                // calculateBalanceByKind returns null; an existing balance is left as it is. For
                // example, a new account with balanceSum 150.0 and no balance row gets a Balance
                // of 150.0.
                Balance balance = balanceDao.calculateBalanceByKind(db, wallet.getId(), ChildKindEnum.Account, account.getId());

                if (balance == null) {
                    balance = new Balance(wallet, ChildKindEnum.Account, account, account.getId(), syncAccount.balanceSum);
                    balanceDao.insertOrUpdate(db, balance);
                    account.balance = balance;
                }

                // The FlaggedEntry flag is isAdded: true when the account was created by this
                // import, false when an existing one was updated.
                recordJson.syncRecordsManager.addAccount(new FlaggedEntry<Account>(account, isAdded));
                return SuccessStatusEnum.Success;
            }

            // Reached when save returned 0 or less; the record is reported as InsertOrUpdateError.
            recordJson.syncRecordsManager.addEntryWithError(new SyncResult(syncAccount, SuccessStatusEnum.InsertOrUpdateError));
            return SuccessStatusEnum.InsertOrUpdateError;

        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * Finds the first row with this UUID through EntryDbHelper.queryByUuid; returns null if none,
     * otherwise the instance from RecordsStore.storeEntry.
     */
    public Account findByUuid(SQLiteDatabase database, String uuid, Date syncAt) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(database);
        Cursor cursor = EntryDbHelper.queryByUuid(
                db,
                "Account",
                getColumns(),
                uuid);

        Account account = null;

        if (cursor.moveToFirst()) {
            account = readAccount(db, cursor);
            account = RecordsStore.getInstance().storeEntry(account);
        }

        cursor.close();

        return account;
    }

    /**
     * Reads the same columns as readAccount but fills a SyncAccount, without child records. Wallet
     * and currency are also written as wallet UUID and currency code, which importRecord uses to
     * find the parents on the receiving side.
     */
    public String readRecordJson(SQLiteDatabase database, Cursor cursor) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(database);
        int id = cursor.getInt(cursor.getColumnIndex("AccountId"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String icon = cursor.getString(cursor.getColumnIndex("Icon"));
        int color = cursor.getInt(cursor.getColumnIndex("Color"));
        int kind = cursor.getInt(cursor.getColumnIndex("AccountKind"));
        int walletId = cursor.getInt(cursor.getColumnIndex("FK_WalletId"));
        int currencyId = cursor.getInt(cursor.getColumnIndex("FK_CurrencyId"));
        int isTakeToBalance = cursor.getInt(cursor.getColumnIndex("IsTakeToBalance"));
        int activeStatus = cursor.getInt(cursor.getColumnIndex("ActiveStatus"));
        String loanAt = cursor.getString(cursor.getColumnIndex("LoanAt"));
        int listPosition = cursor.getInt(cursor.getColumnIndex("ListPosition"));
        String description = cursor.getString(cursor.getColumnIndex("Description"));
        int isTakeToQuickPay = cursor.getInt(cursor.getColumnIndex("IsTakeToQuickPay"));

        Date loanAtDate = DateHelper.parseDateTime(loanAt);

        // When loadFirstForChild finds no balance, balanceSum is exported as 0.0.
        Balance balance = new BalanceRepository().loadFirstForChild(db, walletId, ChildKindEnum.Account, id);

        SyncAccount syncAccount = new SyncAccount();

        syncAccount.id = id;
        syncAccount.name = name;
        syncAccount.icon = icon;
        syncAccount.color = color;
        // Same ordinal decoding as readAccount, with the same range requirement.
        syncAccount.kind = AccountKindEnum.values()[kind];
        syncAccount.walletId = walletId;
        syncAccount.currencyId = currencyId;
        syncAccount.isTakeToTotalBalance = isTakeToBalance > 0;
        syncAccount.status = ActiveStatusEnum.values()[activeStatus];
        syncAccount.loanAt = loanAtDate;
        syncAccount.listPosition = listPosition;
        syncAccount.balanceSum = balance != null ? balance.balance : 0.0;
        syncAccount.description = description;
        syncAccount.isTakeToQuickPage = isTakeToQuickPay > 0;
        // readSyncBaseFields fills the base sync fields from the cursor.
        EntryDbHelper.readSyncBaseFields(syncAccount, cursor);

        syncAccount.walletUuid = EntryDbHelper.findUuid(db, "Wallet", "WalletId", walletId);
        syncAccount.currencyCode = EntryDbHelper.getCurrencyCode(db, currencyId);

        return JsonHelper.toJson(syncAccount);
    }

    /**
     * Returns every account whose FK_WalletId equals walletId, each built through readAccount and
     * storeEntry; an empty list when the wallet has none.
     */
    @Override
    public ArrayList<Account> getAccountsByWallet(SQLiteDatabase database, int walletId) {
        SQLiteDatabase db = EntryDbHelper.ensureOpen(database);
        ArrayList<Account> result = new ArrayList<>();

        String where = "FK_WalletId = ?";

        Cursor cursor = db.query(
                "Account",
                getColumns(),
                where,
                new String[] { String.valueOf(walletId) },
                null,
                null,
                null);

        while (cursor.moveToNext()) {
            Account account = readAccount(db, cursor);
            account = RecordsStore.getInstance().storeEntry(account);
            result.add(account);
        }

        cursor.close();

        return result;
    }

    /**
     * The owner of an account is its wallet, so this delegates to getAccountsByWallet.
     */
    @Override
    public ArrayList<Account> getAllByOwner(SQLiteDatabase database, int ownerId) {
        return getAccountsByWallet(database, ownerId);
    }

    /**
     * Picks the child to save from account.kind; other kinds store no child, and the helpers'
     * results are not returned.
     */
    private void saveChildEntry(SQLiteDatabase database, Account account) {
        switch (account.kind) {
            case Deposit:
                saveDeposit(database, account.accountDeposit);
                break;
            case Credit:
                saveCredit(database, account.accountCredit);
                break;
            case CreditCard:
                saveCreditCard(database, account.creditCard);
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 for a null deposit, otherwise the deposit repository's save result.
     */
    private int saveDeposit(SQLiteDatabase database, AccountDeposit accountDeposit) {
        if (accountDeposit != null) {
            return depositRepository.save(database, accountDeposit);
        }

        return 0;
    }

    /**
     * Queries by parent account id only for Deposit accounts; the repository's result may itself
     * be null.
     */
    private AccountDeposit getDeposit(SQLiteDatabase database, Account account) {
        if (account.kind == AccountKindEnum.Deposit) {
            return depositRepository.findByParentAccountId(database, account.getId());
        }

        return null;
    }

    /**
     * Returns 0 for a null credit, otherwise the result of saveCredit.
     */
    private int saveCredit(SQLiteDatabase database, AccountCredit accountCredit) {
        if (accountCredit != null) {
            return creditRepository.saveCredit(database, accountCredit);
        }

        return 0;
    }

    /**
     * Queries by account id only for Credit accounts.
     */
    private AccountCredit getCredit(SQLiteDatabase database, Account account) {
        if (account.kind == AccountKindEnum.Credit) {
            return creditRepository.findByAccountId(database, account.getId());
        }

        return null;
    }

    /**
     * Returns 0 for a null card, otherwise the result of saveCard.
     */
    private int saveCreditCard(SQLiteDatabase database, CreditCard creditCard) {
        if (creditCard != null) {
            return creditCardRepository.saveCard(database, creditCard);
        }

        return 0;
    }

    /**
     * Queries by account id only for CreditCard accounts.
     */
    private CreditCard getCreditCard(SQLiteDatabase database, Account account) {
        if (account.kind == AccountKindEnum.CreditCard) {
            return creditCardRepository.findByAccountId(database, account.getId());
        }

        return null;
    }

    /**
     * insert and update both go through save; the entry must be an Account or the cast throws
     * ClassCastException.
     */
    @Override
    public int insert(SQLiteDatabase database, AbstractEntry entry) {
        return save(database, (Account) entry);
    }

    @Override
    public int update(SQLiteDatabase database, AbstractEntry entry) {
        return save(database, (Account) entry);
    }

    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase database, String name, Date loanAt) {
        return findByUuid(database, name, loanAt);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase database) {
        return newAccount(database);
    }

    /**
     * Same lookup as findById, returned as the base entry type.
     */
    @Override
    public AbstractEntry getById(SQLiteDatabase database, int id) {
        return findById(database, id);
    }

    public Account newAccount(SQLiteDatabase database) {
        return null;
    }

    /**
     * Must match the "Account" literal used in every query and in save.
     */
    @Override
    public String getTableName() {
        return "Account";
    }

    public int deleteAccount(SQLiteDatabase database, Account entry) {
        return 0;
    }

    /**
     * Column names match getColumns; flags are declared boolean and stored as integers, which is
     * why readers use getInt, and wallet and currency are declared as foreign keys to Wallet and
     * Currency.
     */
    public String getCreateTableSql() {
        return "create table Account (AccountId integer primary key autoincrement, Name varchar, Icon varchar, Color integer, AccountKind integer, FK_WalletId integer, FK_CurrencyId integer, IsTakeToBalance boolean, ActiveStatus integer, LoanAt date, ListPosition integer, Description varchar, IsTakeToQuickPay boolean, UUID varchar(32), CreatedAt datetime, UpdatedAt datetime,  FOREIGN KEY (FK_CurrencyId) REFERENCES Currency(CurrencyId) FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId));";
    }

}
