/*
 * Builds an outgoing sync file from local database records in a date window, and imports a
 * received sync file into the database and the in-memory wallet cache. On export, buildFileJson
 * fills a FileJson with simple-table records, operations, label binds and receipts, each read
 * through its DAO. On import, syncSimpleData routes each simple table to the DAO with the same
 * table name and then merges the collected entries into the cache. syncOperationsData decodes
 * operations, links parents and children, marks duplicated cross-wallet transfers, saves them,
 * writes the resulting balances, imports label binds and receipts, and queues wallet balance tasks
 * on the UI thread. syncAllData runs both phases with one shared SyncRecordsManager, and every
 * failed status is recorded in endStatus and, when initStatusNotifier was called, in
 * statusNotifier.
 */
package com.ixrivan.keepfinance.sync;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.dao.InnerSyncTableTable;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.dao2.BalanceDao;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.dao2.OperationDao;
import com.ixrivan.keepfinance.data.dao2.ReceiptOperationDao;
import com.ixrivan.keepfinance.data.dao2.SyncRecordsDao;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.LabelBind;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.UserAccount;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.BudgetLine;
import com.ixrivan.keepfinance.data.summary.EntryHolder;
import com.ixrivan.keepfinance.data.summary.FlaggedEntry;
import com.ixrivan.keepfinance.data.summary.OperationSyncInfo;
import com.ixrivan.keepfinance.data.summary.SyncErrorReport;
import com.ixrivan.keepfinance.data.syncmodels.FileJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordJson;
import com.ixrivan.keepfinance.data.syncmodels.RecordsJson;
import com.ixrivan.keepfinance.data.syncmodels.SyncOperation;
import com.ixrivan.keepfinance.data.syncmodels.TableJsonRecords;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.StringHelper;
import com.ixrivan.keepfinance.util.SyncLogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class DataSyncController {

    /**
     * Used only to post the wallet balance tasks to the UI thread in updateWalletBalance.
     */
    private Activity activity;

    /**
     * In-memory cache of the current wallet and its entries; import merges synced entries into it,
     * resolves references against it and reloads it after a successful sync.
     */
    WalletDataCache dataHolder;

    /**
     * Outgoing file from the last buildFileJson call; each call replaces it, and getFileJson hands
     * it out only when it holds data.
     */
    private FileJson fileJson;

    /**
     * Stays null until initStatusNotifier is called; reportErrors and reportSyncErrors do nothing
     * with it while it is null.
     */
    private SyncErrorReport statusNotifier;

    /**
     * DAOs of the simple tables, in the order set by initRepositories. buildSimpleData exports in
     * this order, and findTableRepository returns the first DAO whose table name matches an
     * incoming table.
     */
    private ArrayList<BaseDao> tableRepositories;
    /**
     * DAOs kept apart from the simple tables because operations, label binds, receipts and
     * balances each have their own export or import step. The label-bind DAO is also in
     * tableRepositories.
     */
    private OperationDao operationRepository;
    private SyncRecordsDao<LabelBind> labelBindRepository;
    private ReceiptOperationDao receiptRepository;
    private BalanceDao<Balance> balanceRepository;
    /**
     * End of the last export window; null until buildFileJson runs.
     */
    private Date endDate;
    /**
     * The last failure status reported since initStatusNotifier; Success when there was none.
     */
    private SuccessStatusEnum endStatus = SuccessStatusEnum.Success;

    /**
     * Only stores references and wires the DAOs; nothing is read from the database until a build
     * or sync method is called.
     */
    public DataSyncController(Activity activity, DaoRegistry daoRegistry, WalletDataCache dataHolder) {
        this.activity = activity;
        this.dataHolder = dataHolder;

        initRepositories(daoRegistry);
    }

    //region получить данные для отправки

    public void buildFileJson(int dbVersion, String dbHash, String deviceName, UserAccount userAccount, Date fromDate, Date syncFinishDate) {
        // fromDate is the start of the exported window and syncFinishDate its end; every builder
        // below takes them in that order.
        FileLogger.log("[DataSyncController] : start build new data from: " + DateHelper.formatDateTime(fromDate) + ", to: " + DateHelper.formatDateTime(syncFinishDate));
        // Kept so getEndDate can report the upper bound of the window that was exported.
        this.endDate = syncFinishDate;

        // A fresh FileJson on every call, so data from an earlier build is never mixed into the
        // new one.
        fileJson = new FileJson();

        fileJson.dbVersion = dbVersion;
        fileJson.dbHash = dbHash;
        fileJson.deviceName = deviceName;
        fileJson.ownerEmail = userAccount.email;
        // Random UUID naming this file; the import methods write it to the log when they start.
        fileJson.fileUuid = UUID.randomUUID().toString();

        // One database handle is passed to all four builders below.
        SQLiteDatabase database = DatabaseHelper.getDatabase(false);

        // RecordsStore stays disabled for the whole read and is switched back on only after the
        // receipts are built.
        RecordsStore.getInstance().disabled = true;
        fileJson.newSimpleData = buildSimpleData(database, fromDate, syncFinishDate);

        // Operations are exported apart from the simple tables because import must link and
        // execute them as trees before balances are changed.
        fileJson.newOperationsData = buildOperationsData(database, fromDate, syncFinishDate);

        //бинды операций
        fileJson.newOperationsLabelBindsData = buildLabelBindsData(database, fromDate, syncFinishDate);

        // Receipts are exported last; on import they are read only after operations, balances and
        // label binds succeed.
        fileJson.newOperationsReceiptData = buildReceiptsData(database, fromDate, syncFinishDate);
        RecordsStore.getInstance().disabled = false;

        // Called once all four builders have finished with the shared handle.
        DatabaseHelper.reset();
    }

    /**
     * Returns null when nothing was built yet or when isContainsData reports no records, so a
     * caller can treat null as nothing to send.
     */
    public FileJson getFileJson() {
        if (fileJson != null && fileJson.isContainsData()) {
            return fileJson;
        }
        return null;
    }

    //endregion

    //region распознать и сохранить данные из файла

    public SuccessStatusEnum syncSimpleData(FileJson fileJson, boolean changeDbAndUpdateView) {
        // The changeDbAndUpdateView flag separates a standalone call (true) from a call made
        // inside syncAllData (false), which already toggled the flags, created the shared manager
        // and reports on its own.
        SQLiteDatabase database = DatabaseHelper.getDatabase(false);

        if (changeDbAndUpdateView) {
            RecordsStore.getInstance().disabled = true;
            InnerSyncTableTable.skipUpdates = true;

            FileLogger.log("[SyncController]: syncSimpleOnly start sync file: " + fileJson.fileUuid);
            // A standalone call gets a new manager, replacing any manager already on the file, so
            // counts and errors belong only to this run.
            fileJson.syncRecordsManager = new SyncRecordsManager();
        }

        // Each simple table is imported through its own DAO; the DAOs record entries into the
        // manager attached to each RecordsJson.
        SuccessStatusEnum status = syncSimpleRecords(database, fileJson);
        if (status == SuccessStatusEnum.Success) {
            // The cache merge runs only after every table imported without error, so a failed
            // import leaves the cached entries untouched.
            applyEntries(fileJson.syncRecordsManager);
        }

        if (changeDbAndUpdateView) {
            // On success the cache is reloaded after the merge; on failure updateAfterSync does
            // nothing.
            updateAfterSync(status);

            fileJson.updateStatus(status);

            reportErrors(status, fileJson.syncRecordsManager);

            FileLogger.log("[SyncController]: end syncSimpleOnly sync file with status: " + status);
            // Errors are logged even on success, using the manager created at the start of this
            // call or by syncAllData.
            fileJson.syncRecordsManager.logErrors();

            RecordsStore.getInstance().disabled = false;
            // Both flags are cleared only at the end of a standalone call; in syncAllData they
            // stay set until both phases finish.
            InnerSyncTableTable.skipUpdates = false;
        }

        return status;
    }

    public SuccessStatusEnum syncOperationsData(FileJson fileJson, boolean changeDbAndUpdateView) {
        // Same flag handling as syncSimpleData: true for a standalone call, false when syncAllData
        // drives it with a shared manager.
        SQLiteDatabase database = DatabaseHelper.getDatabase(false);

        if (changeDbAndUpdateView) {
            RecordsStore.getInstance().disabled = true;
            InnerSyncTableTable.skipUpdates = true;

            FileLogger.log("[SyncController]: syncOperationsOnly start sync file: " + fileJson.fileUuid);
            fileJson.syncRecordsManager = new SyncRecordsManager();
        }

        // Operations are decoded, linked into trees, checked for duplicates and saved; saving
        // fills the manager's balance list and the add and remove queues used below.
        SuccessStatusEnum status = syncOperations(database, fileJson);

        if (status == SuccessStatusEnum.Success) {
            // Each later step runs only if every earlier one succeeded, so the first failure is
            // the status returned. Balances are written from the lines that saveOperation
            // collected before label binds and receipts, which refer to the saved operations, are
            // imported.
            status = changeEntryBalances(database, fileJson.syncRecordsManager);
            if (status == SuccessStatusEnum.Success) {
                status = syncLabelBinds(database, fileJson);
                if (status == SuccessStatusEnum.Success) {
                    status = syncReceipts(database, fileJson);
                    if (status == SuccessStatusEnum.Success) {
                        // Reached only when every step succeeded; it queues the UI-thread balance
                        // tasks.
                        updateWalletBalance(fileJson.syncRecordsManager);
                    }
                }
            }
        }

        if (changeDbAndUpdateView) {
            // Failures go to the report before the cache refresh, the reverse of the order in
            // syncSimpleData; both run before the flags are cleared.
            reportErrors(status, fileJson.syncRecordsManager);
            updateAfterSync(status);
            fileJson.updateStatus(status);
            FileLogger.log("[SyncController]: end syncOperationsOnly sync file with status: " + status);
            fileJson.syncRecordsManager.logErrors();
            RecordsStore.getInstance().disabled = false;
            InnerSyncTableTable.skipUpdates = false;
        }

        return status;
    }

    public SuccessStatusEnum syncAllData(FileJson fileJson) {
        // The returned handle is not kept; both inner calls fetch it again themselves.
        DatabaseHelper.getDatabase(false);

        RecordsStore.getInstance().disabled = true;
        InnerSyncTableTable.skipUpdates = true;

        FileLogger.log("[SyncController]: start sync all file: " + fileJson.fileUuid);
        // One manager for both phases, so the report and the logged errors cover simple tables and
        // operations together.
        SyncRecordsManager syncRecordsManager = new SyncRecordsManager();
        fileJson.syncRecordsManager = syncRecordsManager;

        // Passing false keeps the inner call from replacing this manager, from clearing the flags
        // early and from reporting twice.
        SuccessStatusEnum status = syncSimpleData(fileJson, false);
        if (status == SuccessStatusEnum.Success) {
            // Operations are imported only after every simple table succeeded, so the entries they
            // refer to are already in the database and cache.
            status = syncOperationsData(fileJson, false);
        }

        updateAfterSync(status);
        fileJson.updateStatus(status);
        reportErrors(status, syncRecordsManager);
        FileLogger.log("[SyncController]: end sync all file with status: " + status);
        syncRecordsManager.logErrors();
        RecordsStore.getInstance().disabled = false;
        InnerSyncTableTable.skipUpdates = false;

        return status;
    }

    //region после синхронизации

    private void updateAfterSync(SuccessStatusEnum status) {
        // Only a fully successful sync reloads wallet data, currencies and settings; after a
        // failure the cache keeps its earlier state.
        if (status == SuccessStatusEnum.Success) {
            dataHolder.getDataManager().reloadWalletData();
            dataHolder.getDataManager().refreshCurrencies();
            dataHolder.getWallet().walletSettings = dataHolder.getDataManager().walletSettingsManager.loadWalletSettings(dataHolder.getWallet());
        }
    }

    public SyncErrorReport getStatusNotifier() {
        return statusNotifier;
    }

    /**
     * Starts a new reporting batch: a new report object and endStatus back to Success, so a
     * failure from an earlier batch is not carried over.
     */
    public void initStatusNotifier() {
        statusNotifier = new SyncErrorReport();
        endStatus = SuccessStatusEnum.Success;
    }

    /**
     * Undoes what reportErrors added for this file: for a failed file whose manager and report
     * both exist, its status counts are removed from the report.
     */
    public void reportSyncErrors(FileJson fileJson) {
        if (!fileJson.isSuccess()) {
            if ((fileJson.syncRecordsManager != null) && (statusNotifier != null)) {
                statusNotifier.removeReport(fileJson.syncRecordsManager.getStatusCounts());
            }
        }
    }

    //region ошибки синхронизации

    private void reportErrors(SuccessStatusEnum status, SyncRecordsManager syncRecordsManager) {
        // A success changes neither endStatus nor the report, so endStatus keeps the last failure
        // since initStatusNotifier.
        if (status == SuccessStatusEnum.Success) return;
        endStatus = status;

        if (statusNotifier != null) {
            // The counts added here are the same ones reportSyncErrors later removes for that
            // file.
            statusNotifier.addReport(syncRecordsManager.getStatusCounts());
        }
    }

    //endregion

    //endregion

    //endregion

    //region приватное

    private void updateWalletBalance(SyncRecordsManager syncRecordsManager) {
        FileLogger.log("[DataSyncController : update wallet balance with operations]");

        // Balances the queued operations first, so the two checks below see the balanced queues.
        syncRecordsManager.balanceOperations();

        Wallet wallet = dataHolder.getWallet();

        // Removal is queued before addition. runOnUiThread runs a task at once when already on the
        // UI thread and otherwise posts it, so both tasks run in this order on that thread.
        if (syncRecordsManager.hasToRemoveOperations(wallet)) {
            //списание
            activity.runOnUiThread(new RemoveBalanceTask(this, syncRecordsManager, wallet));
        }

        // Run only when the manager reports operations to add for the current wallet; it may run
        // alongside the removal task or alone.
        if (syncRecordsManager.hasToAddOperations(wallet)) {
            //зачисление
            activity.runOnUiThread(new AddBalanceTask(this, syncRecordsManager, wallet));
        }
    }

    /**
     * Order matters for reference lookups: accounts, expenditures and profits are merged before
     * payment templates, reminders and SMS templates, which swap their references for the cached
     * accounts, expenditures, profits and payment templates found by id.
     */
    private void applyEntries(SyncRecordsManager syncRecordsManager) {
        syncLabels(syncRecordsManager);
        syncAccounts(syncRecordsManager);
        syncExpenditures(syncRecordsManager);
        syncProfits(syncRecordsManager);
        syncPaymentTemplates(syncRecordsManager);
        syncReminders(syncRecordsManager);
        syncSmsTemplates(syncRecordsManager);
    }

    private void syncSmsTemplates(SyncRecordsManager syncRecordsManager) {
        // For each entry the wallet is first replaced through fillWallet, and entries of any other
        // wallet are skipped. A flagged entry is added to the cache; otherwise the cached entry
        // with the same id is overwritten through setDataFrom, or the entry is added when no
        // cached one exists. The same rule holds for every entry type below.
        for (FlaggedEntry<SmsTemplate> smsTemplateHolder : syncRecordsManager.getSmsTemplates()) {
            smsTemplateHolder.getEntry().wallet = syncRecordsManager.fillWallet(smsTemplateHolder.getEntry().wallet, dataHolder);
            if (smsTemplateHolder.getEntry().wallet.isSameEntry(dataHolder.getWallet())) {

                // The manager update runs before the expenditure and account references are
                // swapped for cached objects.
                dataHolder.getDataManager().smsTemplateManager.update(smsTemplateHolder.getEntry());

                if (smsTemplateHolder.getEntry().autoOperationOutcome != null) {
                    // The incoming template's expenditure is replaced by the cached one with the
                    // same id when found; if none is found the incoming object is kept. The
                    // account below follows the same rule.
                    Expenditure exp = dataHolder.getExpenditure(smsTemplateHolder.getEntry().autoOperationOutcome.getId());
                    if (exp != null) {
                        smsTemplateHolder.getEntry().autoOperationOutcome = exp;
                    }
                }

                if (smsTemplateHolder.getEntry().defaultAccount != null) {
                    Account account = dataHolder.getWalletAccount(smsTemplateHolder.getEntry().defaultAccount.getId());
                    if (account != null) {
                        smsTemplateHolder.getEntry().defaultAccount = account;
                    }
                }

                if (smsTemplateHolder.isFlagged()) {
                    dataHolder.addSmsTemplate(smsTemplateHolder.getEntry());
                } else {
                    SmsTemplate oldSmsTemplate = dataHolder.getSmsTemplate(smsTemplateHolder.getEntry().getId());

                    if (oldSmsTemplate != null) {
                        oldSmsTemplate.setDataFrom(smsTemplateHolder.getEntry());
                    } else {
                        dataHolder.addSmsTemplate(smsTemplateHolder.getEntry());
                    }
                }
            }
        }
    }

    private void syncReminders(SyncRecordsManager syncRecordsManager) {
        for (FlaggedEntry<Reminder> reminderHolder : syncRecordsManager.getReminders()) {
            reminderHolder.getEntry().wallet = syncRecordsManager.fillWallet(reminderHolder.getEntry().wallet, dataHolder);
            if (reminderHolder.getEntry().wallet.isSameEntry(dataHolder.getWallet())) {

                // Each of the five references is replaced by the cached object with the same id
                // when one exists; a null reference or an id missing from the cache leaves the
                // incoming object as it was.
                if (reminderHolder.getEntry().expenditurePayTo != null) {
                    Expenditure exp = dataHolder.getExpenditure(reminderHolder.getEntry().expenditurePayTo.getId());
                    if (exp != null) {
                        reminderHolder.getEntry().expenditurePayTo = exp;
                    }
                }

                if (reminderHolder.getEntry().profitToIncrease != null) {
                    Profit profit = dataHolder.getProfit(reminderHolder.getEntry().profitToIncrease.getId());
                    if (profit != null) {
                        reminderHolder.getEntry().profitToIncrease = profit;
                    }
                }

                if (reminderHolder.getEntry().paymentTemplatePayTo != null) {
                    PaymentTemplate paymentTemplate = dataHolder.getPaymentTemplate(reminderHolder.getEntry().paymentTemplatePayTo.getId());
                    if (paymentTemplate != null) {
                        reminderHolder.getEntry().paymentTemplatePayTo = paymentTemplate;
                    }
                }

                if (reminderHolder.getEntry().accountOperationWith != null) {
                    Account account = dataHolder.getWalletAccount(reminderHolder.getEntry().accountOperationWith.getId());

                    if (account != null) {
                        reminderHolder.getEntry().accountOperationWith = account;
                    }
                }

                if (reminderHolder.getEntry().accountPayFromAccrualTo != null) {
                    Account account = dataHolder.getWalletAccount(reminderHolder.getEntry().accountPayFromAccrualTo.getId());

                    if (account != null) {
                        reminderHolder.getEntry().accountPayFromAccrualTo = account;
                    }
                }

                if (reminderHolder.isFlagged()) {
                    dataHolder.addReminder(reminderHolder.getEntry());
                } else {
                    Reminder oldReminder = dataHolder.getReminder(reminderHolder.getEntry().getId());

                    if (oldReminder != null) {
                        oldReminder.setDataFrom(reminderHolder.getEntry());
                    } else {
                        dataHolder.addReminder(reminderHolder.getEntry());
                    }
                }
            }
        }
    }

    private void syncPaymentTemplates(SyncRecordsManager syncRecordsManager) {
        for (FlaggedEntry<PaymentTemplate> paymentTemplateHolder : syncRecordsManager.getPaymentTemplates()) {
            paymentTemplateHolder.getEntry().wallet = syncRecordsManager.fillWallet(paymentTemplateHolder.getEntry().wallet, dataHolder);
            if (paymentTemplateHolder.getEntry().wallet.isSameEntry(dataHolder.getWallet())) {
                // The expenditure is read without a null check, so every incoming payment template
                // must carry one. It is swapped for the cached expenditure before the repository
                // update.
                Expenditure oldExpenditure = dataHolder.getExpenditure(paymentTemplateHolder.getEntry().expenditure.getId());

                if (oldExpenditure != null) {
                    paymentTemplateHolder.getEntry().expenditure = oldExpenditure;
                }

                // Update runs on every template of the current wallet, flagged or not, before the
                // cache is changed.
                dataHolder.getDataManager().paymentTemplateRepository.update(paymentTemplateHolder.getEntry());

                if (paymentTemplateHolder.isFlagged()) {
                    dataHolder.addPaymentTemplate(paymentTemplateHolder.getEntry());
                } else {
                    PaymentTemplate oldPaymentTemplate = dataHolder.getPaymentTemplate(paymentTemplateHolder.getEntry().getId());

                    if (oldPaymentTemplate != null) {
                        oldPaymentTemplate.setDataFrom(paymentTemplateHolder.getEntry());
                    } else {
                        dataHolder.addPaymentTemplate(paymentTemplateHolder.getEntry());
                    }
                }
            }
        }
    }

    private void syncLabels(SyncRecordsManager syncRecordsManager) {
        for (FlaggedEntry<Label> labelHolder : syncRecordsManager.getLabels()) {
            // Labels hold no references to other entries, so only the wallet is resolved before
            // the add-or-overwrite step.
            labelHolder.getEntry().wallet = syncRecordsManager.fillWallet(labelHolder.getEntry().wallet, dataHolder);
            if (labelHolder.getEntry().wallet.isSameEntry(dataHolder.getWallet())) {
                if (labelHolder.isFlagged()) {
                    dataHolder.addLabel(labelHolder.getEntry());
                } else {
                    Label oldLabel = dataHolder.getLabel(labelHolder.getEntry().getId());

                    if (oldLabel != null) {
                        oldLabel.setDataFrom(labelHolder.getEntry());
                    } else {
                        dataHolder.addLabel(labelHolder.getEntry());
                    }
                }
            }
        }
    }

    private void syncProfits(SyncRecordsManager syncRecordsManager) {
        for (FlaggedEntry<Profit> profitHolder : syncRecordsManager.getProfits()) {
            profitHolder.getEntry().wallet = syncRecordsManager.fillWallet(profitHolder.getEntry().wallet, dataHolder);
            if (profitHolder.getEntry().wallet.isSameEntry(dataHolder.getWallet())) {

                // The manager update runs before replenishAccount is swapped for the cached
                // account.
                dataHolder.getDataManager().profitManager.update(profitHolder.getEntry());

                if (profitHolder.getEntry().replenishAccount != null) {
                    Account account = dataHolder.getWalletAccount(profitHolder.getEntry().replenishAccount.getId());
                    if (account != null) {
                        profitHolder.getEntry().replenishAccount = account;
                    }
                }

                if (profitHolder.isFlagged()) {
                    dataHolder.addProfit(profitHolder.getEntry());
                } else {
                    Profit oldProfit = dataHolder.getProfit(profitHolder.getEntry().getId());

                    if (oldProfit != null) {
                        // The cached balance object is saved and put back, so setDataFrom never
                        // replaces it with the incoming entry's balance.
                        Balance balance = oldProfit.balance;
                        oldProfit.setDataFrom(profitHolder.getEntry());
                        oldProfit.balance = balance;

                        // The overwritten profit is removed and added back, unlike labels and
                        // templates, which are only overwritten in place.
                        dataHolder.removeProfit(oldProfit);
                        dataHolder.addProfit(oldProfit);
                    } else {
                        dataHolder.addProfit(profitHolder.getEntry());
                    }
                }
            }
        }
    }

    private void syncExpenditures(SyncRecordsManager syncRecordsManager) {
        for (FlaggedEntry<Expenditure> expenditureHolder : syncRecordsManager.getExpenditures()) {
            expenditureHolder.getEntry().wallet = syncRecordsManager.fillWallet(expenditureHolder.getEntry().wallet, dataHolder);
            if (expenditureHolder.getEntry().wallet.isSameEntry(dataHolder.getWallet())) {

                // Every expenditure of the current wallet goes through the manager update before
                // the cache is changed.
                dataHolder.getDataManager().expenditureManager.update(expenditureHolder.getEntry());

                if (expenditureHolder.isFlagged()) {
                    dataHolder.addExpenditure(expenditureHolder.getEntry());
                } else {
                    Expenditure oldExpenditure = dataHolder.getExpenditure(expenditureHolder.getEntry().getId());

                    if (oldExpenditure != null) {
                        // As with profits, the cached balance survives setDataFrom and the entry
                        // is removed and added back.
                        Balance balance = oldExpenditure.balance;
                        oldExpenditure.setDataFrom(expenditureHolder.getEntry());
                        oldExpenditure.balance = balance;

                        dataHolder.removeExpenditure(oldExpenditure);
                        dataHolder.addExpenditure(oldExpenditure);
                    } else {
                        dataHolder.addExpenditure(expenditureHolder.getEntry());
                    }
                }
            }
        }
    }

    private void syncAccounts(SyncRecordsManager syncRecordsManager) {
        for (FlaggedEntry<Account> accountHolder : syncRecordsManager.getAccounts()) {
            accountHolder.getEntry().wallet = syncRecordsManager.fillWallet(accountHolder.getEntry().wallet, dataHolder);
            if (accountHolder.getEntry().wallet.isSameEntry(dataHolder.getWallet())) {
                if (accountHolder.isFlagged()) {
                    // A flagged account is not taken from the incoming entry: the account with the
                    // same id is looked up through getAccountById and that object is added.
                    Account fullAccount = dataHolder.getAccountById(accountHolder.getEntry().getId());
                    dataHolder.addAccount(fullAccount);
                } else {
                    // For an unflagged account the lookup is through getWalletAccount, which the
                    // other merge methods also use to resolve account references.
                    Account oldAccount = dataHolder.getWalletAccount(accountHolder.getEntry().getId());

                    if (oldAccount != null) {
                        Balance balance = oldAccount.balance;
                        oldAccount.setDataFrom(accountHolder.getEntry());
                        oldAccount.balance = balance;

                        dataHolder.removeAccount(oldAccount);
                        dataHolder.addAccount(oldAccount);
                    } else {
                        dataHolder.addAccount(accountHolder.getEntry());
                    }
                }
            }
        }
    }

    /**
     * Each record's JSON is decoded into a SyncOperation and compared against the database by the
     * DAO. Failed results go to the manager's error list and only successful ones are returned, so
     * later steps see only usable operations.
     */
    private ArrayList<OperationSyncInfo> createOperationsFromSyncInfo(SQLiteDatabase database, ArrayList<RecordJson> operationRecords, SyncRecordsManager syncRecordsManager) {
        ArrayList<OperationSyncInfo> operationSyncInfoArr = new ArrayList<>();

        for (RecordJson operationRecord : operationRecords) {
            SyncOperation syncOperation = (SyncOperation) JsonHelper.fromJson(operationRecord.json, SyncOperation.class);

            OperationSyncInfo operationSyncInfo = operationRepository.syncOperation(database, syncOperation);
            // The decoded SyncOperation is kept because parent linking and duplicate logging read
            // its uuid and parentUuid.
            operationSyncInfo.syncOperation = syncOperation;

            if (!operationSyncInfo.isSuccessful()) {
                FileLogger.log("[DataSyncController] : createOperationsFromSyncInfo incorrect data. Status = " + operationSyncInfo.status);
                SyncLogHelper.logSyncOperation(operationSyncInfo.syncOperation);
                syncRecordsManager.addOperationWithError(operationSyncInfo);
            } else {
                operationSyncInfoArr.add(operationSyncInfo);
            }
        }

        return operationSyncInfoArr;
    }

    /**
     * Links each incoming operation to its parent's incoming operation, looked up by parentUuid in
     * the same batch. A missing parent sets ParentNotFound, yet the loop goes on, so the other
     * operations are still linked and later executed.
     */
    private SuccessStatusEnum fillParents(SQLiteDatabase database, ArrayList<OperationSyncInfo> operationSyncInfoArr) {
        SuccessStatusEnum fillResult = SuccessStatusEnum.Success;

        for (OperationSyncInfo operationSyncInfo : operationSyncInfoArr) {
            // Operations with no incoming side or no parentUuid are roots and are left unlinked.
            if (operationSyncInfo.hasIncoming() && !StringHelper.isEmpty(operationSyncInfo.syncOperation.parentUuid)) {
                OperationSyncInfo parenedOperationSyncInfo = findOperationByUuid(operationSyncInfo.syncOperation.parentUuid, operationSyncInfoArr);
                if (parenedOperationSyncInfo != null) {
                    operationSyncInfo.incomingOperation.parent = parenedOperationSyncInfo.incomingOperation;
                } else {
                    FileLogger.log("[DataSyncController] : fillNewOperationWithParents parent not found, operation parent uuid: " + operationSyncInfo.syncOperation.parentUuid);
                    fillResult = SuccessStatusEnum.ParentNotFound;
                }
            }
        }
        return fillResult;
    }

    /**
     * Returns the first operation with an incoming side whose uuid matches, or null when there is
     * none; each lookup is a linear scan of the batch.
     */
    private OperationSyncInfo findOperationByUuid(String uuid, ArrayList<OperationSyncInfo> operationSyncInfoArr) {
        for (OperationSyncInfo filteredOperationSyncInfo : operationSyncInfoArr) {
            if (filteredOperationSyncInfo.hasIncoming() && filteredOperationSyncInfo.syncOperation.uuid.equals(uuid)) {
                return filteredOperationSyncInfo;
            }
        }

        return null;
    }

    /**
     * Returns the first DAO whose table name equals the given one, or null, in which case
     * syncSimpleRecords skips that table without changing the status.
     */
    private BaseDao findTableRepository(String tableName) {
        for (BaseDao baseDao : tableRepositories) {
            if (baseDao.getTableName().equals(tableName)) {
                return baseDao;
            }
        }

        return null;
    }

    //endregion

    private ArrayList<TableJsonRecords> buildLabelBindsData(SQLiteDatabase database, Date fromDate, Date endDate) {
        FileLogger.log("Start buildOperationsLabelData");

        ArrayList<TableJsonRecords> newOperationsLabelBindsData = new ArrayList<>();

        // Label binds are exported through exportRecordsSince, unlike the other builders, which
        // use exportRecords. A null result from the DAO yields an empty list.
        RecordsJson labelBindsJsonRecords = labelBindRepository.exportRecordsSince(database, 0, null, fromDate, endDate, true);
        if (labelBindsJsonRecords != null) {
            TableJsonRecords tableJsonRecords =
                    new TableJsonRecords(labelBindRepository.getTableName(), labelBindsJsonRecords);
            newOperationsLabelBindsData.add(tableJsonRecords);

            tableJsonRecords.printLogInfo();
        }

        FileLogger.log("End buildOperationsLabelData");

        return newOperationsLabelBindsData;
    }

    private ArrayList<TableJsonRecords> buildReceiptsData(SQLiteDatabase database, Date fromDate, Date endDate) {
        FileLogger.log("Start buildOperationsReceiptData");

        ArrayList<TableJsonRecords> newOperationsReceiptData = new ArrayList<>();

        // At most one TableJsonRecords is added; the list is empty when the DAO returns null.
        RecordsJson receiptJsonRecords = receiptRepository.exportRecords(database, 0, null, fromDate, endDate);
        if (receiptJsonRecords != null) {
            TableJsonRecords tableJsonRecords =
                    new TableJsonRecords(receiptRepository.getTableName(), receiptJsonRecords);
            newOperationsReceiptData.add(tableJsonRecords);

            tableJsonRecords.printLogInfo();
        }

        FileLogger.log("End receiptOperationRepository");

        return newOperationsReceiptData;
    }

    private ArrayList<TableJsonRecords> buildOperationsData(SQLiteDatabase database, Date fromDate, Date endDate) {
        FileLogger.log("Start buildOperationsData");

        ArrayList<TableJsonRecords> newOperationData = new ArrayList<>();

        // All operation records in the window go into a single TableJsonRecords under the
        // operations table name.
        RecordsJson operationJsonRecords = operationRepository.exportRecords(database, 0, null, fromDate, endDate);
        if (operationJsonRecords != null) {
            TableJsonRecords tableJsonRecords =
                    new TableJsonRecords(operationRepository.getTableName(), operationJsonRecords);
            newOperationData.add(tableJsonRecords);

            tableJsonRecords.printLogInfo();
        }

        FileLogger.log("End buildOperationsData");

        return newOperationData;
    }

    /**
     * Adds one TableJsonRecords per DAO that returned records, in tableRepositories order; tables
     * with a null export are left out, so the list can be shorter than the DAO list.
     */
    private ArrayList<TableJsonRecords> buildSimpleData(SQLiteDatabase database, Date fromDate, Date endDate) {
        FileLogger.log("Start get all simple data");

        ArrayList<TableJsonRecords> newSimpleData = new ArrayList<>();
        for (BaseDao simpleRepository : tableRepositories) {
            RecordsJson tableRecords = simpleRepository.exportRecords(database, 0, null, fromDate, endDate);

            if (tableRecords != null) {
                TableJsonRecords tableJsonRecords = new TableJsonRecords(simpleRepository.getTableName(), tableRecords);
                newSimpleData.add(tableJsonRecords);

                tableJsonRecords.printLogInfo();
            }
        }

        FileLogger.log("End get all simple data, length = " + String.valueOf(newSimpleData.size()));

        return newSimpleData;
    }

    private void initRepositories(DaoRegistry daoRegistry) {
        // Order of this list sets the order of tables in the exported simple data and therefore
        // the order in which syncSimpleRecords imports them.
        tableRepositories = new ArrayList<>();
        tableRepositories.add(daoRegistry.getUserAccounts());
        tableRepositories.add(daoRegistry.getWallets());
        tableRepositories.add(daoRegistry.getWalletShares());
        tableRepositories.add(daoRegistry.getAppSettings());
        tableRepositories.add(daoRegistry.getLabels());
        tableRepositories.add(daoRegistry.getAccounts());
        tableRepositories.add(daoRegistry.getAccountDeposits());
        tableRepositories.add(daoRegistry.getAccountCredits());
        tableRepositories.add(daoRegistry.getAccountMoneyBoxes());
        tableRepositories.add(daoRegistry.getExpenditures());
        tableRepositories.add(daoRegistry.getProfits());
        tableRepositories.add(daoRegistry.getPaymentTemplates());
        tableRepositories.add(daoRegistry.getSmsTemplates());
        tableRepositories.add(daoRegistry.getLabelBinds());
        tableRepositories.add(daoRegistry.getReminders());
        tableRepositories.add(daoRegistry.getCreditCards());
        tableRepositories.add(daoRegistry.getCreditCardPurchasePeriods());
        tableRepositories.add(daoRegistry.getCreditCardReturnPayments());
        tableRepositories.add(daoRegistry.getCustomBalances());
        tableRepositories.add(daoRegistry.getCustomBalanceAccounts());
        tableRepositories.add(daoRegistry.getBudgetPlans());
        tableRepositories.add(daoRegistry.getBudgetPlanCurrentGoings());
        tableRepositories.add(daoRegistry.getBudgetPlanCurrents());
        tableRepositories.add(daoRegistry.getBudgetPlanExpenditures());
        tableRepositories.add(daoRegistry.getStrategies());
        tableRepositories.add(daoRegistry.getStrategyChildren());
        tableRepositories.add(daoRegistry.getStrategyPlanPurchases());
        tableRepositories.add(daoRegistry.getInnerSyncTables());
        tableRepositories.add(daoRegistry.getReceiptAutoFills());

        operationRepository = daoRegistry.getOperations();
        // The label-bind DAO is stored here as well as in tableRepositories, so it also takes part
        // in the simple-table export and name lookup.
        labelBindRepository = daoRegistry.getLabelBinds();
        receiptRepository = daoRegistry.getReceiptOperations();
        balanceRepository = daoRegistry.getBalances();
    }

    //region выполнение операций

    private SuccessStatusEnum syncOperations(SQLiteDatabase database, FileJson fileJson) {
        FileLogger.log("[DataSyncController] : syncOperations start.");

        SuccessStatusEnum executeResult = SuccessStatusEnum.Success;

        for (TableJsonRecords tableJsonRecords : fileJson.newOperationsData) {
            ArrayList<OperationSyncInfo> currentOperationSyncInfoArr =
                    createOperationsFromSyncInfo(database, tableJsonRecords.getRecordJson().recordJsons, fileJson.syncRecordsManager);

            // The manager's error list is checked after decoding. Once any operation has failed,
            // whether in this table, an earlier one or the simple phase of syncAllData, this table
            // is not executed and ParentNotFound is returned for it.
            if (!fileJson.syncRecordsManager.hasOperationsWithError()) {
                // Parents must be linked before buildTrees, which finds children through
                // incomingOperation.parent.
                SuccessStatusEnum fillResult = fillParents(database, currentOperationSyncInfoArr);
                buildTrees(currentOperationSyncInfoArr);
                // Wallets and child entries must be filled before markDuplicates, which compares
                // each operation's child and its first child's child.
                updateOperationBalances(currentOperationSyncInfoArr, fileJson.syncRecordsManager);

                markDuplicates(currentOperationSyncInfoArr);

                executeResult = executeOperations(database, currentOperationSyncInfoArr, fileJson.syncRecordsManager);
                if (executeResult == SuccessStatusEnum.Success) {
                    // A missing parent counts only if execution itself succeeded; an execution
                    // error takes precedence.
                    executeResult = fillResult;
                }

            } else {
                FileLogger.log("[DataSyncController] : syncOperations isHasOperationsWithError = true. Error.");
                executeResult = SuccessStatusEnum.ParentNotFound;
            }
        }
        return executeResult;
    }

    /**
     * Marks one side of each pair of matching cross-wallet transfers. With matching A and B,
     * visiting A finds B, which is not yet listed, so B and its first child are marked; visiting B
     * finds A, and containsDuplicate sees that A matches the listed B, so A stays unmarked.
     */
    private void markDuplicates(ArrayList<OperationSyncInfo> operationSyncInfoArr) {
        ArrayList<OperationSyncInfo> duplicatesArr = new ArrayList<>();
        //ищем дубли
        for (OperationSyncInfo operationSyncInfo : operationSyncInfoArr) {
            OperationSyncInfo duplicate = findDuplicate(operationSyncInfo, operationSyncInfoArr);
            if (duplicate != null) {

                if (!containsDuplicate(duplicatesArr, duplicate)) {
                    duplicate.isDuplicate = true;
                    // The first child exists, because findDuplicate returns only transfers that
                    // isTransferToAnotherWallet accepted, which requires children. Marking it too
                    // keeps the child's balance from being changed again.
                    duplicate.children.get(0).isDuplicate = true;
                    duplicatesArr.add(duplicate);
                    FileLogger.log("[DataSyncController] : find duplicate");
                    // Logs the operation being visited, not the one that was just marked.
                    SyncLogHelper.logSyncOperation(operationSyncInfo.syncOperation);
                }
            }
        }
    }

    /**
     * Returns true when any already marked operation matches the given one under isSameOperation.
     */
    private boolean containsDuplicate(ArrayList<OperationSyncInfo> duplicatesArr, OperationSyncInfo duplicate) {
        for (OperationSyncInfo alreadyAddedDuplicate : duplicatesArr) {
            if (isSameOperation(alreadyAddedDuplicate, duplicate)) {
                FileLogger.log("[DataSyncController] : same duplicate added");
                return true;
            }
        }

        return false;
    }

    /**
     * Only cross-wallet transfers are compared, and only with other cross-wallet transfers in the
     * batch; the reference check keeps an operation from matching itself.
     */
    private OperationSyncInfo findDuplicate(OperationSyncInfo operationSyncInfo, ArrayList<OperationSyncInfo> operationSyncInfoArr) {
        if (isTransferToAnotherWallet(operationSyncInfo)) {//переводы в другой кошелек

            for (OperationSyncInfo filteredOperationSyncInfo : operationSyncInfoArr) {
                if (operationSyncInfo != filteredOperationSyncInfo) {//not equal links
                    if (isTransferToAnotherWallet(filteredOperationSyncInfo)) {//переводы в другой кошелек

                        if (isSameOperation(operationSyncInfo, filteredOperationSyncInfo)) {
                            return filteredOperationSyncInfo;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Two operations match only when their child entries, sums, creation times within 2000 ms and
     * first children's child entries all agree. For example, creation times of 1000 and 2900 ms
     * differ by 1900 and pass; 1000 and 3100 differ by 2100 and fail. Without children on both
     * sides the last test stays false, so such operations never match.
     */
    private boolean isSameOperation(OperationSyncInfo firstOperation, OperationSyncInfo secondOperation) {
        boolean isEqualChild =
                firstOperation.incomingOperation.child.isSameEntry(secondOperation.incomingOperation.child);

        boolean isEqualSums = firstOperation.incomingOperation.sum == secondOperation.incomingOperation.sum;

        boolean isClosedTime = Math.abs(firstOperation.incomingOperation.getCreatedAt().getTime() -
                secondOperation.incomingOperation.getCreatedAt().getTime()) <= 2000;//2 second

        boolean isEqualChildOfChild = false;

        if (!firstOperation.children.isEmpty() && !secondOperation.children.isEmpty()) {
            isEqualChildOfChild =
                    firstOperation.children.get(0).incomingOperation.child.isSameEntry(secondOperation.children.get(0).incomingOperation.child);
        }

        return isEqualChild && isEqualSums && isClosedTime && isEqualChildOfChild;
    }

    /**
     * True only for a successful TransitionFrom operation whose first child is a successful
     * TransitionTo with an Account child, where the two accounts belong to different wallets. Any
     * exception during the check is logged and the result stays false.
     */
    private boolean isTransferToAnotherWallet(OperationSyncInfo operation) {
        if (operation.isSuccessful()) {
            boolean status = false;

            try {
                boolean isFrom = operation.incomingOperation.operationKind == OperationKind.TransitionFrom;
                boolean isChild = !operation.children.isEmpty();

                ChildKindEnum childKindEnum = operation.incomingOperation.childKind;

                if (isFrom && isChild) {
                    Account accountFrom = (Account) operation.incomingOperation.child;
                    OperationSyncInfo operationChildInfo = operation.children.get(0);

                    boolean isCreatedAndCorrect = operationChildInfo.isSuccessful();
                    boolean isChildOfChildIsTo = operationChildInfo.incomingOperation.operationKind == OperationKind.TransitionTo;
                    boolean isChildOfChildIsAccount = operationChildInfo.incomingOperation.childKind == ChildKindEnum.Account;

                    if (isCreatedAndCorrect && isChildOfChildIsTo && isChildOfChildIsAccount) {
                        Account toAccount = (Account) operationChildInfo.incomingOperation.child;

                        status = !accountFrom.wallet.isSameEntry(toAccount.wallet);
                    }
                }
            } catch (Exception ex) {
                Account accountFrom = (Account) operation.incomingOperation.child;
                Account toAccount = (Account) operation.children.get(0).incomingOperation.child;

                FileLogger.log("[DataSyncController] : isOperationSyncInfoToAnotherWallet EXCEPTION");
                FileLogger.log("accountFrom.wallet == null : " + String.valueOf(accountFrom.wallet == null));
                FileLogger.log("toAccount.wallet == null : " + String.valueOf(toAccount.wallet == null));
                FileLogger.logException(ex);
            }

            return status;
        }

        return false;
    }

    private void buildTrees(ArrayList<OperationSyncInfo> operationSyncInfoArr) {
        for (OperationSyncInfo operationSyncInfo : operationSyncInfoArr) {
            buildTree(operationSyncInfo, operationSyncInfoArr);
        }
    }

    /**
     * Skips unsuccessful operations; otherwise the children are found by parent uuid and each
     * child's subtree is built recursively.
     */
    private void buildTree(OperationSyncInfo operationSyncInfo, ArrayList<OperationSyncInfo> operationSyncInfoArr) {
        if (!operationSyncInfo.isSuccessful()) return;

        operationSyncInfo.children = findChildren(operationSyncInfo, operationSyncInfoArr);

        for (OperationSyncInfo childOperationSyncInfo : operationSyncInfo.children) {
            //рекурсия
            buildTree(childOperationSyncInfo, operationSyncInfoArr);
        }
    }

    /**
     * Collects every successful operation whose incoming parent has this operation's incoming
     * uuid, so the children lists follow the links set by fillParents.
     */
    private ArrayList<OperationSyncInfo> findChildren(OperationSyncInfo operationSyncInfo,
                                                      ArrayList<OperationSyncInfo> operationSyncInfoArr) {
        ArrayList<OperationSyncInfo> children = new ArrayList<>();
        for (OperationSyncInfo filteredOperationSyncInfo : operationSyncInfoArr) {
            if (filteredOperationSyncInfo.isSuccessful() && (filteredOperationSyncInfo.incomingOperation.parent != null)) {
                if (filteredOperationSyncInfo.incomingOperation.parent.getUuid().equals(operationSyncInfo.incomingOperation.getUuid())) {
                    children.add(filteredOperationSyncInfo);
                }
            }
        }
        return children;
    }

    /**
     * Unsuccessful entries set the status to their own; for successful ones a non-success result
     * replaces it, so the last failure in the list is returned.
     */
    private SuccessStatusEnum executeOperations(SQLiteDatabase database, ArrayList<OperationSyncInfo> operationSyncInfoArr, SyncRecordsManager syncRecordsManager) {
        SuccessStatusEnum status = SuccessStatusEnum.Success;

        for (OperationSyncInfo operationSyncInfo : operationSyncInfoArr) {
            if (operationSyncInfo.isSuccessful()) {
                SuccessStatusEnum res = executeOperation(database, operationSyncInfo, syncRecordsManager);
                if (res != SuccessStatusEnum.Success) {
                    status = res;
                }
            } else {
                status = operationSyncInfo.status;
            }
        }

        return status;
    }

    /**
     * Only roots are executed here; executeNewOperation recurses into their children, so children
     * run once, through their roots. Non-roots return Success.
     */
    private SuccessStatusEnum executeOperation(SQLiteDatabase database, OperationSyncInfo operationSyncInfo, SyncRecordsManager syncRecordsManager) {

        if (operationSyncInfo.isSuccessful()) {
            if (operationSyncInfo.isRoot()) {//начинаем с корней, рекурсия уйдет как там надо
                // A root with an existing stored operation goes to the cancellation path; a new
                // root already marked cancelled is not saved at all.
                if (operationSyncInfo.hasExisting()) {//если дубликат, то это отмена
                    return executeCancelOperation(database, operationSyncInfo, syncRecordsManager);
                } else if (!operationSyncInfo.isNewAndCancelled()) {//дубликат не может быть отменен
                    return executeAddOperation(database, operationSyncInfo, syncRecordsManager);
                }
            }
        } else {
            FileLogger.log("[DataSyncController] : executeOperation incorrect data.");
            SyncLogHelper.logSyncOperation(operationSyncInfo.syncOperation);
            syncRecordsManager.addOperationWithError(operationSyncInfo);
            return SuccessStatusEnum.Error;
        }

        return SuccessStatusEnum.Success;
    }

    /**
     * On success the operation is queued for addition, which updateWalletBalance later applies to
     * the wallet.
     */
    private SuccessStatusEnum executeAddOperation(SQLiteDatabase database, OperationSyncInfo operationSyncInfo, SyncRecordsManager syncRecordsManager) {
        SuccessStatusEnum executionResult = executeNewOperation(database, operationSyncInfo, syncRecordsManager);
        if (executionResult == SuccessStatusEnum.Success) {
            syncRecordsManager.addToAddOperation(operationSyncInfo.toOperationItem());
        }

        return executionResult;
    }

    /**
     * Only a cancellation update marks the stored operation cancelled before saving, so
     * saveOperation records a negative sum. An existing operation that is not a cancellation
     * update is already stored and is skipped with Success.
     */
    private SuccessStatusEnum executeCancelOperation(SQLiteDatabase database, OperationSyncInfo operationSyncInfo, SyncRecordsManager syncRecordsManager) {
        if (operationSyncInfo.isCancellationUpdate()) {
            //если это отмена - ок
            operationSyncInfo.existingOperation.isCancelled = true;
            SuccessStatusEnum executionResult = executeNewOperation(database, operationSyncInfo, syncRecordsManager);
            if (executionResult == SuccessStatusEnum.Success) {
                syncRecordsManager.addToRemoveOperation(operationSyncInfo.toOperationItem());

                FileLogger.log("[DataSyncManager] : success cancel operation. IsDuplicate = " + operationSyncInfo.isDuplicate);
            }


            return executionResult;
        } else {
            //иначе - дубликат, ничего не делаем
            return SuccessStatusEnum.Success;
        }
    }

    /**
     * Despite its name, writes no balance: for each successful operation it resolves the wallets
     * through fillWallet and fills the operations' child entries from the cache's accounts,
     * expenditures and profits.
     */
    private void updateOperationBalances(ArrayList<OperationSyncInfo> operationSyncInfoArr, SyncRecordsManager syncRecordsManager) {
        for (OperationSyncInfo operationSyncInfo : operationSyncInfoArr) {
            if (operationSyncInfo.isSuccessful()) {
                //ок, обновляем балансы

                ArrayList<Operation> operations = new ArrayList<>();

                if (operationSyncInfo.hasExisting()) {
                    operationSyncInfo.existingOperation.wallet = syncRecordsManager.fillWallet(operationSyncInfo.existingOperation.wallet, dataHolder);
                    operations.add(operationSyncInfo.existingOperation);
                }

                if (operationSyncInfo.hasIncoming()) {
                    operationSyncInfo.incomingOperation.wallet = syncRecordsManager.fillWallet(operationSyncInfo.incomingOperation.wallet, dataHolder);
                    operations.add(operationSyncInfo.incomingOperation);
                }

                // The incoming operation's wallet is used even when the existing one is also in
                // the list, so the incoming side must be present.
                dataHolder.getDataManager().operationService.fillOperationChilds(operationSyncInfo.incomingOperation.wallet,
                        operations,
                        dataHolder.getCurrentWalletAccounts(),
                        dataHolder.getAllExpenditures(),
                        dataHolder.getProfits());
            }
        }
    }

    /**
     * Saves the stored operation when one exists (the cancellation case) and the incoming one
     * otherwise, then recurses into the children. Any failure in a child becomes this level's
     * result, and every failing level adds itself to the error list, so a failed child and all its
     * ancestors are recorded.
     */
    private SuccessStatusEnum executeNewOperation(SQLiteDatabase database, OperationSyncInfo operationSyncInfo, SyncRecordsManager syncRecordsManager) {
        SuccessStatusEnum status = SuccessStatusEnum.Success;

        Operation operation = null;

        if (operationSyncInfo.hasExisting()) {//отмена
            operation = operationSyncInfo.existingOperation;
        } else {
            operation = operationSyncInfo.incomingOperation;
        }

        SuccessStatusEnum changeResult = saveOperation(database, operation, operationSyncInfo.isDuplicate, syncRecordsManager);
        if (changeResult == SuccessStatusEnum.Success) {
            for (OperationSyncInfo childOperationSyncInfo : operationSyncInfo.children) {
                // Cancellation passes down the tree: children that have a stored operation are
                // marked cancelled before they are saved.
                if (operation.isCancelled) {
                    if (childOperationSyncInfo.hasExisting()) {
                        //если обрабатываем отмену операции
                        //то для всех дочерних операций тоже отмечаем, что они отменены
                        childOperationSyncInfo.existingOperation.isCancelled = operation.isCancelled;
                    }
                }

                SuccessStatusEnum res = executeNewOperation(database, childOperationSyncInfo, syncRecordsManager);
                if (res != SuccessStatusEnum.Success) {
                    changeResult = res;
                }
            }

        }

        if (changeResult != SuccessStatusEnum.Success) {
            FileLogger.log("[DataSyncController] : executeNewOperation result = " + changeResult.toString());
            SyncLogHelper.logSyncOperation(operationSyncInfo.syncOperation);
            syncRecordsManager.addOperationWithError(operationSyncInfo);
        }

        return changeResult;
    }

    /**
     * Writes one Balance row per budget line as a running total. For example, a balance of 500
     * with lines of +100 and −30 writes 600, then 570, because the holder's balance advances after
     * each successful update. A failed update leaves the holder unchanged, so the next line builds
     * on the old value, and the status becomes InsertOrUpdateError.
     */
    private SuccessStatusEnum changeEntryBalances(SQLiteDatabase database, SyncRecordsManager syncRecordsManager) {
        SuccessStatusEnum status = SuccessStatusEnum.Success;
        for (EntryHolder entryHolder : syncRecordsManager.getBalances()) {
            FileLogger.log("[DataSyncManager] : changeEntryBalanceByOperation: child: " + entryHolder.getEntry().toString() + ", was balance = " + entryHolder.getBalance().balance);

            for (BudgetLine budgetLine : entryHolder.getItems()) {
                Balance newBalance = new Balance(
                        entryHolder.getWallet(),
                        entryHolder.getChildKind(),
                        entryHolder.getEntry(),
                        entryHolder.getEntry().getId(),
                        entryHolder.getBalance().balance + budgetLine.getSum(),
                        budgetLine.getOperation());

                // Both timestamps take the operation date, so balance history lines up with the
                // dates of the operations rather than with the time of the sync.
                newBalance.setCreatedAt(budgetLine.getOperation().operationDate);
                newBalance.setUpdatedAt(budgetLine.getOperation().operationDate);

                int update = balanceRepository.update(database, newBalance);
                if (update > 0) {
                    entryHolder.setBalance(newBalance);
                    FileLogger.log("[DataSyncManager] : change entry balance: child: " + entryHolder.getEntry() + ", newBalance.balance: " + String.valueOf(newBalance.balance) + ", sum: " + String.valueOf(budgetLine.getSum()));
                } else {
                    status = SuccessStatusEnum.InsertOrUpdateError;
                }
            }
        }

        return status;
    }

    /**
     * After a successful update the operation is marked as coming from sync. Its sum goes to the
     * entry's balance lines, negated when cancelled: a cancelled 150.0 adds −150.0. Duplicates
     * skip the balance change but are still added to the manager's operation list; a zero-row
     * update returns InsertOrUpdateError.
     */
    private SuccessStatusEnum saveOperation(SQLiteDatabase database, Operation operation, boolean isDuplicate, SyncRecordsManager syncRecordsManager) {
        int operationUpdate = operationRepository.update(database, operation);
        if (operationUpdate > 0) {
            operation.isFromSync = true;

            if (!isDuplicate) {
                Double calculatedSum = operation.sum;

                if (operation.isCancelled) {
                    calculatedSum = -calculatedSum;
                }

                syncRecordsManager.addEntryBalance(operation.child, calculatedSum, operation);
            } else {
                FileLogger.log("[DataSyncController] : duplicate operation. Dont need to change entry balance again. Skip.");
            }
            syncRecordsManager.addOperation(operation);

            return SuccessStatusEnum.Success;

        } else {
            return SuccessStatusEnum.InsertOrUpdateError;
        }
    }

    /**
     * The manager is attached to each RecordsJson before import so the DAO can record into it.
     * This list is iterated without a null check, unlike receipts, so it must be non-null; the
     * last failing table's status is returned.
     */
    private SuccessStatusEnum syncLabelBinds(SQLiteDatabase database, FileJson fileJson) {
        SuccessStatusEnum status = SuccessStatusEnum.Success;
        for (TableJsonRecords tableJsonRecords : fileJson.newOperationsLabelBindsData) {
            RecordsJson recordsJson = tableJsonRecords.getRecordJson();
            recordsJson.syncRecordsManager = fileJson.syncRecordsManager;

            SuccessStatusEnum result = labelBindRepository.importRecords(database, recordsJson);

            if(result != SuccessStatusEnum.Success) {
                status = result;
            }
        }
        return status;
    }

    //endregion

    private SuccessStatusEnum syncReceipts(SQLiteDatabase database, FileJson fileJson) {
        SuccessStatusEnum status = SuccessStatusEnum.Success;
        // A file without receipt data leaves the status at Success.
        if (fileJson.newOperationsReceiptData != null) {
            for (TableJsonRecords tableJsonRecords : fileJson.newOperationsReceiptData) {
                RecordsJson recordsJson = tableJsonRecords.getRecordJson();
                recordsJson.syncRecordsManager = fileJson.syncRecordsManager;

                SuccessStatusEnum result = receiptRepository.importRecords(database, recordsJson);

                if(result != SuccessStatusEnum.Success) {
                    status = result;
                }
            }
        }
        return status;
    }

    /**
     * Tables with no matching DAO are skipped and do not affect the result; otherwise the last
     * non-success status from any table is returned.
     */
    private SuccessStatusEnum syncSimpleRecords(SQLiteDatabase database, FileJson fileJson) {
        SuccessStatusEnum status = SuccessStatusEnum.Success;

        for (TableJsonRecords tableJsonRecords : fileJson.newSimpleData) {
            BaseDao currentTableRepository = findTableRepository(tableJsonRecords.getTableName());

            if (currentTableRepository != null) {
                RecordsJson recordsJson = tableJsonRecords.getRecordJson();
                recordsJson.syncRecordsManager = fileJson.syncRecordsManager;

                SuccessStatusEnum result = currentTableRepository.importRecords(database, recordsJson);

                if(result != SuccessStatusEnum.Success) {
                    status = result;
                }
            }
        }

        return status;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    /**
     * Holds the last failed status reported since initStatusNotifier, or Success when nothing
     * failed.
     */
    public SuccessStatusEnum getEndStatus() {
        return this.endStatus;
    }
}
