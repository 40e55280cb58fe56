/*
 * Maps budget plans between the BudgetPlan SQLite table, in-memory BudgetPlan objects and JSON
 * sync records. Rows are read by column name into objects that pass through RecordsStore. The
 * wallet and currency are resolved by foreign key, and linked expenditures are loaded through a
 * BudgetPlanExpenditureDao. Saving writes the plan row through EntryDbHelper and then rewrites its
 * expenditure links. For sync, exportRecords turns a wallet's selected rows into JSON carrying the
 * wallet uuid and currency code, and importRecord resolves those back to local parents before
 * merging by uuid and update time.
 */
package com.ixrivan.keepfinance.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.db.EntryDbHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.BudgetPlanExpenditure;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.BudgetPlanKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncBudgetPlan;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements BaseDao, so EntryDbHelper.syncRecords, which is handed this object, and other generic
 * callers can drive it through the interface methods.
 */
public class BudgetPlanDbRepository implements BaseDao {

    /**
     * Handles the link table between plans and expenditures; saveExpenditureLinks writes links
     * after the plan row, and loadExpenditures reads them after the plan fields.
     */
    private BudgetPlanExpenditureDao expenditureRepository = new BudgetPlanExpenditureDao();

    /**
     * The owner here is a wallet, matched on FK_WalletId; each row is built by readFromCursor and
     * passed through RecordsStore.storeEntry, and the list is empty when no row matches.
     */
    @Override
    public ArrayList<BudgetPlan> getAllByOwner(SQLiteDatabase db, int ownerId) {
        db= EntryDbHelper.ensureOpen(db);
        ArrayList<BudgetPlan> budgetPlanArrayList =new ArrayList<>();
        String idColumn = "FK_WalletId" ;
        String selection = idColumn + " = ?";
        String[] selectionArgs = { String.valueOf(ownerId) };
        Cursor c = db.query("BudgetPlan", getColumns(), selection, selectionArgs, null, null, null);
        while (c.moveToNext()) {

            BudgetPlan budgetPlan = readFromCursor(db,c);
            budgetPlanArrayList.add(RecordsStore.getInstance().storeEntry(budgetPlan));
        }
        c.close();
        return budgetPlanArrayList;
    }

    @Override
    public ArrayList<BudgetPlan> getAll(SQLiteDatabase db) {
        return null;
    }

    /**
     * Looks up by the BudgetPlanId primary key and yields null when no row has that id.
     */
    @Override
    public AbstractEntry getById(SQLiteDatabase db, int id) {
        return getBudgetPlanById(db,id);
    }

    @Override
    public String getTableName() {
        return "BudgetPlan";
    }

    /**
     * ActiveStatus and PlanKind hold enum ordinals and the two boolean columns hold 0 or 1,
     * matching how saveBudgetPlan writes them and readFromCursor reads them back.
     */
    public String getCreateSql() {
        return  "create table BudgetPlan (" + "BudgetPlanId"+ " integer primary key autoincrement, "+
                "Name varchar, "+
                "Icon varchar, "+
                "Color integer, "+
                "FK_WalletId integer, "+
                "FK_CurrencyId integer, "+
                "ActiveStatus integer, "+
                "DayPlan double, "+
                "WeekPlan double, "+
                "MonthPlan double, "+
                "PlanKind integer, "+
                "IsSwitchedOn boolean, "+
                "IsTakeFromPrevious boolean, "+
                "UUID" + " varchar(32), "+
                "CreatedAt" + " datetime, " +
                "UpdatedAt" + " datetime, "+
                " FOREIGN KEY (FK_CurrencyId) REFERENCES Currency(CurrencyId)" +
                " FOREIGN KEY (FK_WalletId) REFERENCES Wallet(WalletId)"+
                ");";
    }

    @Override
    public int update(SQLiteDatabase db, AbstractEntry entry) {
        return saveBudgetPlan(db,(BudgetPlan)entry);
    }

    public BudgetPlan findNone(SQLiteDatabase db) {
        return null;
    }

    @Override
    public int insert(SQLiteDatabase db, AbstractEntry entry) {
        return saveBudgetPlan(db,(BudgetPlan)entry);
    }

    /**
     * The name parameter carries a uuid, and matching goes through getByUuid.
     */
    @Override
    public AbstractEntry findByNameAndDate(SQLiteDatabase db, String uuid, Date createdAt) {
        return getByUuid(db,uuid,createdAt);
    }

    @Override
    public AbstractEntry getLast(SQLiteDatabase db) {
        return findNone(db);
    }

    /**
     * Both wallet and currency must be set on the plan, since their ids are read directly. The
     * links are rewritten only when EntryDbHelper.save returns a positive id, so a failed save
     * leaves the stored links untouched.
     */
    public int saveBudgetPlan(SQLiteDatabase db, BudgetPlan budgetPlan) {

        db = EntryDbHelper.ensureOpen(db);


        ContentValues values = new ContentValues();
        values.put("Name", budgetPlan.name);
        values.put("Icon", budgetPlan.icon);
        values.put("Color", budgetPlan.color);
        values.put("FK_WalletId", budgetPlan.wallet.getId());
        values.put("FK_CurrencyId", budgetPlan.currency.getId());
        // Ordinals tie stored rows to the order of enum constants: the second ActiveStatusEnum
        // constant is stored as 1, and reordering the enum would change what existing rows mean
        // when read back.
        values.put("ActiveStatus", budgetPlan.status.ordinal());
        values.put("DayPlan", budgetPlan.dayPlan);
        values.put("WeekPlan", budgetPlan.weekPlan);
        values.put("MonthPlan", budgetPlan.monthPlan);
        values.put("PlanKind", budgetPlan.planKind.ordinal());
        values.put("IsSwitchedOn", budgetPlan.isSwitchedOn);
        values.put("IsTakeFromPrevious", budgetPlan.shouldTakeFromPreviousMonth);
        int id = EntryDbHelper.save(budgetPlan,values,"BudgetPlan", "BudgetPlanId",db);
        if (id > 0) {
            saveExpenditureLinks(db, budgetPlan);
        }
        return id;
    }

    /**
     * Returns the first row with this id, or null when none matches.
     */
    public BudgetPlan getBudgetPlanById(SQLiteDatabase db, int id) {
        db= EntryDbHelper.ensureOpen(db);

        String idColumn = "BudgetPlanId";
        Cursor c = db.query("BudgetPlan", getColumns(), idColumn + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        BudgetPlan budgetPlan=null;
        if (c.moveToFirst()) {
              budgetPlan = readFromCursor(db, c);
              budgetPlan = RecordsStore.getInstance().storeEntry(budgetPlan);
        }
        c.close();
        return budgetPlan;
    }

    /**
     * Reads the cursor's current row without moving it. Columns are found by name, so the order in
     * getColumns does not matter, but every column read here must be in the query's projection.
     */
    public BudgetPlan readFromCursor(SQLiteDatabase db, Cursor c) {
        db= EntryDbHelper.ensureOpen(db);
        int idIndex = c.getColumnIndex("BudgetPlanId");
        int nameIndex = c.getColumnIndex("Name");
        int icon = c.getColumnIndex("Icon");
        int color = c.getColumnIndex("Color");
        int fkWalletId = c.getColumnIndex("FK_WalletId");
        int currencyId = c.getColumnIndex("FK_CurrencyId");
        int activeStatus = c.getColumnIndex("ActiveStatus");
        int dayPlan = c.getColumnIndex("DayPlan");
        int weekPlan = c.getColumnIndex("WeekPlan");
        int monthPlan = c.getColumnIndex("MonthPlan");
        int planKind = c.getColumnIndex("PlanKind");
        int isSwitchedOn = c.getColumnIndex("IsSwitchedOn");
        int takeFromPrevious =c.getColumnIndex("IsTakeFromPrevious");

        int currentId = c.getInt(idIndex);
        String currentName = c.getString(nameIndex);
        String currentIcon = c.getString(icon);
        int currentColor = c.getInt(color);
        int currentFkWalletId = c.getInt(fkWalletId);
        int currentFkCurrencyId = c.getInt(currencyId);
        int currentStatus = c.getInt(activeStatus);
        double currentDayPlan = c.getDouble(dayPlan);
        double currentWeekPlan = c.getDouble(weekPlan);
        double currentMonthPlan = c.getDouble(monthPlan);
        int currentPlanKind = c.getInt(planKind);
        int isOn = c.getInt(isSwitchedOn);
        int isTakeFromPreviousMonth = c.getInt(takeFromPrevious);

        RecordsStore recordsStore = RecordsStore.getInstance();

        // Wallet and currency are fetched through RecordsStore by their stored ids instead of
        // being joined in the query.
        BudgetPlan budgetPlan = new BudgetPlan(currentId, recordsStore.getWallet(db,currentFkWalletId));
        budgetPlan.name = currentName;
        budgetPlan.icon = currentIcon;
        budgetPlan.color = currentColor;
        budgetPlan.currency = recordsStore.getCurrency(db,currentFkCurrencyId);
        // A stored ordinal that is negative or not below the number of constants throws
        // ArrayIndexOutOfBoundsException here, and the same holds for PlanKind below.
        budgetPlan.status = ActiveStatusEnum.values()[currentStatus];
        budgetPlan.dayPlan = currentDayPlan;
        budgetPlan.weekPlan = currentWeekPlan;
        budgetPlan.monthPlan = currentMonthPlan;
        budgetPlan.planKind = BudgetPlanKindEnum.values()[currentPlanKind];
        // A stored 1 becomes true and 0 becomes false; any positive value counts as true.
        budgetPlan.isSwitchedOn = isOn>0;
        budgetPlan.shouldTakeFromPreviousMonth = isTakeFromPreviousMonth>0;

        // Shared entry fields are filled from the same row by EntryDbHelper.
        EntryDbHelper.readBaseFields(budgetPlan,c);
        // Expenditures are loaded only after the id has been read, because links are found by
        // budgetPlan.getId().
        loadExpenditures(recordsStore,db, budgetPlan);

        budgetPlan = RecordsStore.getInstance().storeEntry(budgetPlan);
        return budgetPlan;
    }

    public int removeBudgetPlan(SQLiteDatabase db, BudgetPlan budgetPlan) {
        return 0;
    }

    /**
     * This is the projection for every query in this class, so readFromCursor, toRecordJson and
     * the base-field readers can only see columns listed here.
     */
    public String[] getColumns() {
        return new String[]{"BudgetPlanId",
                "Name",
                "Icon",
                "Color",
                "FK_WalletId",
                "FK_CurrencyId",
                "ActiveStatus",
                "DayPlan",
                "WeekPlan",
                "MonthPlan",
                "IsSwitchedOn",
                "PlanKind",
                "IsTakeFromPrevious",
                "UUID",
                "CreatedAt",
                "UpdatedAt",
        };
    }
    /**
     * Each row selected by queryRecordsUpdatedBetween becomes a RecordJson tagged "BudgetPlan".
     * Rows whose JSON comes back null or empty are dropped: with three matching rows, one of whose
     * wallets has no uuid, the result holds two records.
     */
    @Override
    public RecordsJson exportRecords(SQLiteDatabase db, int ownerId, ArrayList recordIds, Date firstDate, Date lastDate){
        db= EntryDbHelper.ensureOpen(db);

        Cursor c = EntryDbHelper.queryRecordsUpdatedBetween(db,getColumns(),"BudgetPlan", "FK_WalletId",null, ownerId, recordIds, firstDate, lastDate);

        ArrayList<RecordJson> recordJsonList = new ArrayList<>();
        while(c.moveToNext()){
            String currentJsonRecord = toRecordJson(db,c);
            if (!StringHelper.isEmpty(currentJsonRecord)){
                recordJsonList.add(new RecordJson("BudgetPlan",currentJsonRecord));
            }
        }
        c.close();
        RecordsJson recordsJson = new RecordsJson();
        recordsJson.recordJsons=recordJsonList;
        return recordsJson;

    }

    /**
     * Hands the whole batch to EntryDbHelper.syncRecords, passing this repository for the
     * per-record work.
     */
    @Override
    public SuccessStatusEnum importRecords(SQLiteDatabase db, RecordsJson recordsJson) {
        return EntryDbHelper.syncRecords(db,recordsJson,this);
    }

    /**
     * Merges one JSON plan into the local table and returns ParentNotFound, Success,
     * InsertOrUpdateError or Error. ParentNotFound and InsertOrUpdateError are also recorded on
     * recordJson.syncRecordsManager. Any exception, such as a JSON parse failure, is logged and
     * returned as Error.
     */
    @Override
    public SuccessStatusEnum importRecord(SQLiteDatabase db,RecordJson recordJson) {

        try {
            SQLiteDatabase database = EntryDbHelper.ensureOpen(db);

            WalletStore walletStore = new WalletStore();
            new CurrencyDao();


            SyncBudgetPlan syncBudgetPlan = (SyncBudgetPlan) JsonHelper.fromJson(recordJson.json, SyncBudgetPlan.class);

            // The local counterpart is found by uuid.
            BudgetPlan sameBudgetPlan =getByUuid(database,syncBudgetPlan.uuid,null);

            Wallet wallet = walletStore.findByUuid(database,syncBudgetPlan.walletUuid,null);
            Currency currency= EntryDbHelper.getCurrencyByCode(database,syncBudgetPlan.currencyCode);

            // Both parents must resolve before anything is written. isValidParent receives each
            // looked-up object together with the key used to find it. Checking here keeps
            // saveBudgetPlan from reading the id of a missing wallet or currency.
            boolean isOk = EntryDbHelper.isValidParent(wallet, syncBudgetPlan.walletUuid);
            isOk = isOk && EntryDbHelper.isValidParent(currency, syncBudgetPlan.currencyCode);

            if (!isOk) {

                SyncResult syncResult = new SyncResult(syncBudgetPlan, SuccessStatusEnum.ParentNotFound);
                recordJson.syncRecordsManager.addEntryWithError(syncResult);
                return SuccessStatusEnum.ParentNotFound;
            }

            if (sameBudgetPlan!=null){
                // When the local plan is not older than the incoming updatedAt, the local copy is
                // kept and the call still reports Success without writing.
                if(!sameBudgetPlan.isOlderThen(syncBudgetPlan.updatedAt)){
                    return SuccessStatusEnum.Success;
                }
            }else{
                // A new plan takes its uuid and both timestamps from the sync record, so a later
                // import of the same record finds it by uuid.
                sameBudgetPlan=new BudgetPlan(wallet);
                sameBudgetPlan.setCreatedAt(syncBudgetPlan.createdAt);
                sameBudgetPlan.setUpdatedAt(syncBudgetPlan.updatedAt);
                sameBudgetPlan.setUuid(syncBudgetPlan.uuid);
            }

            // Every content field is overwritten from the record, and the wallet and currency are
            // the local objects just resolved instead of the record's ids.
            sameBudgetPlan.wallet = wallet;
            sameBudgetPlan.name = syncBudgetPlan.name;
            sameBudgetPlan.icon = syncBudgetPlan.icon;
            sameBudgetPlan.color = syncBudgetPlan.color;
            sameBudgetPlan.currency = currency;
            sameBudgetPlan.status = syncBudgetPlan.status;
            sameBudgetPlan.dayPlan = syncBudgetPlan.dayPlan;
            sameBudgetPlan.weekPlan = syncBudgetPlan.weekPlan;
            sameBudgetPlan.monthPlan = syncBudgetPlan.monthPlan;
            sameBudgetPlan.planKind = syncBudgetPlan.planKind;
            sameBudgetPlan.isSwitchedOn = syncBudgetPlan.isSwitchedOn;
            sameBudgetPlan.shouldTakeFromPreviousMonth = syncBudgetPlan.shouldTakeFromPreviousMonth;


            // The import sets no expenditures, so the links saveBudgetPlan writes come from
            // whatever list the plan object already holds.
            int saveResult = saveBudgetPlan(database,sameBudgetPlan);
            if (saveResult>0){
                return SuccessStatusEnum.Success;
            }
            SyncResult syncResult = new SyncResult(syncBudgetPlan,SuccessStatusEnum.InsertOrUpdateError);
            recordJson.syncRecordsManager.addEntryWithError(syncResult);
            return SuccessStatusEnum.InsertOrUpdateError;

        } catch (Exception e) {
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * Returns the plan for the first row with this uuid, or null when none matches.
     */
    public BudgetPlan getByUuid(SQLiteDatabase database, String uuid, Date createDate) {
        database = EntryDbHelper.ensureOpen(database);
        BudgetPlan budgetPlan = null;
        Cursor cursor = EntryDbHelper.queryByUuid(database,"BudgetPlan", getColumns(), uuid);

        if (cursor.moveToFirst()){
            budgetPlan = readFromCursor(database,cursor);
            budgetPlan = RecordsStore.getInstance().storeEntry(budgetPlan);

        }
        cursor.close();
        return budgetPlan;
    }

    /**
     * Builds JSON for the current row. Local ids are copied as they stand, while walletUuid and
     * currencyCode are the keys importRecord uses to find parents in another database.
     */
    public String toRecordJson(SQLiteDatabase db, Cursor c) {
        db= EntryDbHelper.ensureOpen(db);

        int idIndex = c.getColumnIndex("BudgetPlanId");
        int nameIndex = c.getColumnIndex("Name");
        int icon = c.getColumnIndex("Icon");
        int color = c.getColumnIndex("Color");
        int fkWalletId = c.getColumnIndex("FK_WalletId");
        int currencyId = c.getColumnIndex("FK_CurrencyId");
        int activeStatus = c.getColumnIndex("ActiveStatus");
        int dayPlan = c.getColumnIndex("DayPlan");
        int weekPlan = c.getColumnIndex("WeekPlan");
        int monthPlan = c.getColumnIndex("MonthPlan");
        int planKind = c.getColumnIndex("PlanKind");
        int isSwitchedOn = c.getColumnIndex("IsSwitchedOn");
        int isTakeFromPrevious = c.getColumnIndex("IsTakeFromPrevious");

        int currentId = c.getInt(idIndex);
        String currentName = c.getString(nameIndex);
        String currentIcon = c.getString(icon);
        int currentColor = c.getInt(color);
        int currentFkWalletId = c.getInt(fkWalletId);
        int currentFkCurrencyId = c.getInt(currencyId);
        int currentStatus = c.getInt(activeStatus);
        double currentDayPlan = c.getDouble(dayPlan);
        double currentWeekPlan = c.getDouble(weekPlan);
        double currentMonthPlan = c.getDouble(monthPlan);
        int currentPlanKind = c.getInt(planKind);
        int isOn = c.getInt(isSwitchedOn);
        int currentTakeFromPrevious = c.getInt(isTakeFromPrevious);

        SyncBudgetPlan currentBudgetPlan = new SyncBudgetPlan();
        currentBudgetPlan.id=currentId;
        currentBudgetPlan.name=currentName;
        currentBudgetPlan.icon=currentIcon;
        currentBudgetPlan.color=currentColor;
        currentBudgetPlan.walletId=currentFkWalletId;
        currentBudgetPlan.currencyId=currentFkCurrencyId;
        currentBudgetPlan.status=ActiveStatusEnum.values()[currentStatus];
        currentBudgetPlan.dayPlan=currentDayPlan;
        currentBudgetPlan.weekPlan=currentWeekPlan;
        currentBudgetPlan.monthPlan=currentMonthPlan;
        currentBudgetPlan.planKind = BudgetPlanKindEnum.values()[currentPlanKind];
        currentBudgetPlan.isSwitchedOn = isOn>0;
        currentBudgetPlan.shouldTakeFromPreviousMonth= currentTakeFromPrevious>0;

        EntryDbHelper.readSyncBaseFields(currentBudgetPlan,c);

        // Both keys are looked up from the row's foreign keys. A row whose wallet yields no uuid
        // is logged and returns null, which exportRecords skips.
        currentBudgetPlan.walletUuid=EntryDbHelper.findUuid(db,"Wallet", "WalletId",currentFkWalletId);
        currentBudgetPlan.currencyCode=EntryDbHelper.getCurrencyCode(db,currentFkCurrencyId);

        if (StringHelper.isEmpty(currentBudgetPlan.walletUuid)){
            FileLogger.log("[BudgetPlanDbRepository] : getCurrentCursorRecordJson wallet uuid is null.");
            return null;
        }
        return JsonHelper.toJson(currentBudgetPlan);
    }

    // Replaces the stored expenditure links of the plan with its current expenses.
    private void saveExpenditureLinks(SQLiteDatabase db, BudgetPlan budgetPlan) {
        // Deleting first makes this a full replacement: with stored links to expenditures 4 and 7
        // and a current list of 7 and 9, the table ends with links to 7 and 9 only.
        expenditureRepository.deleteByBudgetPlanId(db, budgetPlan.getId());
        for (Expenditure expenditure : budgetPlan.getBudgetExpenses()) {
            BudgetPlanExpenditure linkedExpenditure = new BudgetPlanExpenditure(
                    budgetPlan.getId(),
                    expenditure.getId()
            );
            expenditureRepository.save(db, linkedExpenditure);
        }
    }

    /**
     * Rebuilds the plan's expense list from the link rows. Each expenditure is fetched through
     * RecordsStore by its id and added in the order the links are returned.
     */
    private void loadExpenditures(RecordsStore recordsStore, SQLiteDatabase db,
                    BudgetPlan budgetPlan) {
        ArrayList<BudgetPlanExpenditure> links = expenditureRepository.getByBudgetPlanId(db,
                        budgetPlan.getId());

        for (BudgetPlanExpenditure link : links) {
            // The entry returned by RecordsStore for the Expenditure kind is cast to Expenditure
            // before being added.
            Expenditure expenditure = (Expenditure) (recordsStore.getEntry(db,
                    link.getExpenditureId(), ChildKindEnum.Expenditure));

            budgetPlan.addBudgetExpenseToList(expenditure);
        }
    }
}
