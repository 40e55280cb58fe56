/*
 * Coordinates backup-file sync for the wallet data through a drive API. It downloads other
 * devices' backup files, merges them into local data, uploads this device's changes as a new file
 * and prunes old files. Public entry points first pass password and auto-sync checks and throttles
 * based on lastSyncStartedAt and state. Then connectAndRun chains the connect, requestSync,
 * listBackups and downloadBackups callbacks. Downloaded files collect in loadedFiles, and once
 * every remote file has arrived the manager either parks in ReadyForSync or merges them. Upload,
 * deletion and failure news comes back as event tags in onChanged from the drive messenger and the
 * data cache, which advance counters or return state to Idle.
 */
package com.ixrivan.keepfinance.sync;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.backup.BackupDriveApiMessenger;
import com.ixrivan.keepfinance.backup.DriveBackupHelper;
import com.ixrivan.keepfinance.backup.JsonBackupHandler;
import com.ixrivan.keepfinance.backup.api.BackupDriveCallbacks;
import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.ConnectedListener;
import com.ixrivan.keepfinance.backup.api.DisconnectedListener;
import com.ixrivan.keepfinance.backup.api.FilesListener;
import com.ixrivan.keepfinance.dao.DaoFactoryImpl;
import com.ixrivan.keepfinance.data.db.DaoProviderImpl;
import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.SyncErrorReport;
import com.ixrivan.keepfinance.data.syncmodels.FileJson;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.manager.OuterSyncEntryRepository;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.DeviceUtils;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.SyncErrorsDialog;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Manager for sync backup files and user data.
 * <p>
 * State:
 * init -> (storeMyData -> Ready) -> (syncMyData -> Running) -> syncFinished -> Idle
 */
public class SyncManager implements Observer {

    /**
     * Files whose age in days is at least this value are deleted during a normal sync. For
     * example, a file created 30 days ago qualifies and one created 29 days ago does not.
     */
    private final int maxFileAgeDays = 30;
    /**
     * A Running sync blocks new full syncs only until this much time (900000 ms) has passed since
     * lastSyncStartedAt. After that, canStartNewSync lets a new one begin.
     */
    private final int maxSyncWaitMillis = 1000 * 60 * 15;//15 minutes
    /**
     * Minimum gap between starts, checked by canStoreAndCheck. A call 50 ms after the last start
     * is refused and only logged.
     */
    private final int minSyncIntervalMillis = 100;
    /**
     * Remote files chosen for download in the current run. Its size is the target that loadedFiles
     * must reach before allFilesLoaded is true.
     */
    ArrayList<BackupFileInfo> remoteFiles;
    /**
     * Parsed contents of downloaded files. They are kept after ReadyForSync so a later full sync
     * can merge without downloading again, and finishFullSync clears them.
     */
    ArrayList<FileJson> loadedFiles;
    OuterSyncEntryRepository fileStorage;
    WalletDataCache appModel;
    com.afollestad.materialdialogs.MaterialDialog syncDialog;
    BackupDriveCallbacks driveApi;
    private Activity activity;
    /**
     * Moved to Running by markSyncStarted, to ReadyForSync by finishToReadyForSync and back to
     * Idle by finishFullSync.
     */
    private SyncState state;
    /**
     * Start time of the latest run. It is null until the first start, and in that case both
     * throttles allow a start.
     */
    private Date lastSyncStartedAt;
    /**
     * Number of FILE_DELETED events that must arrive before the delete phase counts as finished;
     * deletedFilesCount counts the events against it.
     */
    private int oldFilesCount;
    /**
     * Files dropped for a different db hash, minus those from this device. It is read when
     * building the DbHashWrong message.
     */
    private ArrayList<FileJson> wrongHashFiles;
    private com.ixrivan.keepfinance.sync.DataSyncController fileJsonBuilder;
    private int deletedFilesCount;
    private BackupDriveApiMessenger notifier;
    /**
     * When true, sendMyData skips building and uploading a file and only stamps the sync date.
     * Both finish methods reset it to false.
     */
    private boolean forceFullSync;
    /**
     * One-shot replacement for the stored last sync date, consumed and cleared by the next
     * getSyncDate call.
     */
    private Date lastSyncDateOverride;

    /**
     * Single shared instance built by createInstance.
     */
    private static SyncManager instance;

    /**
     * ReadyForSync means downloads are complete and held in loadedFiles, waiting for a full sync.
     */
    public enum SyncState {
        Idle, Running, ReadyForSync
    }

    private enum SyncCheckResult {
        OK, OldDb, WrongDbHash
    }

    /**
     * Chooses what connectAndRun does after listing files: MakeReady downloads and parks,
     * StartSync downloads and merges, and DeleteAll deletes every listed file.
     */
    enum SyncAction {
        MakeReady, StartSync, DeleteAll
    }


    /**
     * The manager registers itself as an observer on both the messenger and the data cache, so
     * drive events and cache events both reach onChanged.
     */
    public SyncManager(Activity activity, BackupDriveCallbacks driveApi,
                       com.ixrivan.keepfinance.sync.DataSyncController fileJsonBuilder, OuterSyncEntryRepository fileStorage, WalletDataCache appModel,
                       BackupDriveApiMessenger notifier) {
        this.activity = activity;
        this.driveApi = driveApi;
        this.fileJsonBuilder = fileJsonBuilder;
        this.fileStorage = fileStorage;
        this.appModel = appModel;
        this.notifier = notifier;

        state = SyncState.Idle;
        this.notifier.addObserver(this);
        appModel.addObserver(this);
    }

    /**
     * Clear all sync folder data. Then sync as usually.
     * Steps:
     * 1. read metadata for files in sync folder.
     * 2. delete all files with metadata.
     * At the last file deleted - start sync -> will be created new sync file with data.
     */
    public void clearSyncAndDeleteAllFiles() {

        // Both the Idle state and the minimum interval must hold. A run already in progress, or
        // one just started, leaves the request ignored apart from a log line.
        if (canStoreAndCheck()) {
            // State becomes Running before the thread starts, so a second call in between is
            // refused by canStoreAndCheck.
            markSyncStarted();
            // The progress dialog is created on the calling thread before the drive work moves to
            // a background thread. finishFullSync dismisses it.
            showSyncDialog(activity.getString(R.string.cleaning_sync));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Deleting every listed file ends in finishFullSync once all FILE_DELETED
                    // events arrive, or at once when the folder holds no files.
                    connectAndRun(SyncAction.DeleteAll);
                }
            }).start();
        } else {
            FileLogger.log("[SyncManager] : clearSyncAndDeleteAllFiles it is not time.");
        }
    }

    /**
     * Store data to sync folder, if it is not to frequently.
     * Table of actions:
     * Sync disabled - nothing
     */
    public void storeDataAndSync() {
        // Nothing happens unless the wallet password check passes. The same guard opens
        // fullSyncWithBlockUiAsync and isReadyForSync.
        if (!appModel.getWalletPreferences().verifyPassword()) return;
        if (!appModel.getWalletPreferences().autoSync) {
            FileLogger.log("[SyncManager] : sync is disabled.");
            return;
        }

        // Same throttle as clearing. Unlike the full sync, this path shows no dialog and never
        // reuses loaded files.
        if (canStoreAndCheck()) {
            markSyncStarted();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // MakeReady downloads new remote files and stops at ReadyForSync. When there
                    // are none, it prunes old files, uploads this device's data and returns to
                    // Idle.
                    connectAndRun(SyncAction.MakeReady);
                }
            }).start();
        } else {
            FileLogger.log("[SyncManager] : storeMyDataAndCheckIsExistsDataForSync it is not time.");
        }

    }

    /**
     * Sync all data from sync folder and to the sync folder. Should be called only if sync enabled.
     * If all data is in the state ReadyForSync - only sync data should be running.
     *
     * @param buttonsLayout       for showing the "sync too often" snackbar.
     * @param showSyncDialogFlag  flag if we need to show "Synchronization" dialog.
     * @return true if sync is running.
     */
    public boolean fullSyncWithBlockUiAsync(View buttonsLayout, boolean showSyncDialogFlag) {

        // A failed password check returns false without any message, unlike the disabled-sync
        // case, which shows a dialog.
        if (!appModel.getWalletPreferences().verifyPassword()) return false;
        if (!appModel.getWalletPreferences().autoSync) {
            FileLogger.log("[SyncManager] : sync is disabled.");
            DialogFactory.showOptionDialog((Context) activity, activity.getString(R.string.sync_is_disabled),
                    activity.getString(R.string.ok), (ValueListener) null);
            return false;
        }

        // Idle and ReadyForSync always allow a start, while a Running sync blocks it until
        // maxSyncWaitMillis has passed. The caller learns of the refusal through the snackbar and
        // a false result.
        if (!canStartNewSync()) {
            FileLogger.log("[SyncManager] : fullSyncWithBlockUiAsync is already running.");
            if (buttonsLayout != null) {
                SnackbarHelper.showMessage(buttonsLayout, activity.getString(R.string.sync_to_often));
            }
            return false;
        }

        // Unlike the other entry points, this one does not apply the minSyncIntervalMillis gap.
        markSyncStarted();
        if (showSyncDialogFlag) {
            showSyncDialog(activity.getString(R.string.synchronization));
        }

        // Runs on the caller's thread. With no loaded files, the drive connection is started from
        // here; the merge itself later runs on a separate thread.
        runSyncWithServer();
        return true;
    }

    public boolean isReadyForSync() {

        if (!appModel.getWalletPreferences().verifyPassword()) return false;

        // Needs both a non-empty loadedFiles and the ReadyForSync state. A run with nothing to
        // download ends in Idle, so false is returned even after storeDataAndSync.
        return loadedFiles != null && loadedFiles.size() > 0 && state == SyncState.ReadyForSync;
    }

    private boolean hasLoadedFiles() {
        return loadedFiles != null && loadedFiles.size() > 0;
    }

    private void markSyncStarted() {
        // Stamps the start time that both throttles read.
        lastSyncStartedAt = new Date();
        state = SyncState.Running;
    }

    private boolean isIdle() {
        return state == SyncState.Idle;
    }

    /**
     * Returns true when state is Idle and at least minSyncIntervalMillis has passed; with no
     * previous start, only the state matters. For example, a last start at 10:00:00.000 and now
     * 10:00:00.150 gives 150 >= 100, so a start is allowed if Idle.
     */
    private boolean canStoreAndCheck() {
        boolean isPast = true;
        if (lastSyncStartedAt != null) {
            isPast = new Date().getTime() - lastSyncStartedAt.getTime() >= minSyncIntervalMillis;
            if (!isPast) {
                FileLogger.log("[SyncManager] : isCanStoreAndCheck isPast = " + isPast + ", lastSyncAt = " + lastSyncStartedAt);
            }
        }
        return isIdle() && isPast;
    }

    /**
     * Used when there is nothing new to download. It uploads this device's data and then moves to
     * Idle, both on one new thread, so the drive callback that called it returns at once.
     */
    final void startSendDataAndFinish() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendMyData();
                finishFullSync();
            }
        }).start();
    }

    /**
     * 1. connect
     * 2. read metadata of all files
     * 3. filter not synced files
     * 4. if files exist - load them, then make ready for sync or sync them.
     * Else: delete old files, send my file and finish - state = Idle.
     */
    private void connectAndRun(SyncAction action) {
        // Fresh lists each run, so allFilesLoaded compares only this run's download target with
        // this run's results.
        resetFileLists();

        // The listener is set before connect() at the end, so the chain is in place when the
        // connection callback fires.
        driveApi.setConnectedListener(new ConnectedListener() {
            @Override
            public void onConnected() {
                FileLogger.log("[SyncManager] : Drive api connected");

                // Listing happens only after requestSync reports back through its
                // DisconnectedListener.
                driveApi.requestSync(new DisconnectedListener() {
                    @Override
                    public void onDisconnected() {

                        driveApi.listBackups(new FilesListener() {
                            @Override
                            public void onFilesReceived(ArrayList<BackupFileInfo> backupFileInfos) {
                                // filterNew decides which remote files still need work; uuids
                                // passed to markFileHandled are recorded in the same fileStorage.
                                ArrayList<BackupFileInfo> notSyncedFiles = fileStorage.filterNew(backupFileInfos);

                                FileLogger.log("[SyncManager] : onMetadataReceived: total: " + String.valueOf(backupFileInfos.size()) + " not synced files count: " + String.valueOf(notSyncedFiles.size()));

                                // action is read inside callbacks, so its value from this call
                                // decides every later branch.
                                switch (action) {
                                    case MakeReady:
                                    case StartSync:
                                        // remoteFiles is filled only here, just before downloads
                                        // begin. This same listener is passed, so each download
                                        // comes back through onFileLoaded.
                                        if (notSyncedFiles.size() > 0) {
                                            remoteFiles = notSyncedFiles;
                                            driveApi.downloadBackups(notSyncedFiles, this);
                                        } else {
                                            // With nothing new, files at least maxFileAgeDays old
                                            // are deleted, then this device's data is uploaded and
                                            // the run ends in Idle, even for MakeReady.
                                            onMetadataReceived(backupFileInfos, true);
                                            startSendDataAndFinish();
                                        }
                                        break;
                                    case DeleteAll:
                                        FileLogger.log("[SyncManager] : delete all files. Clean sync.");
                                        // false means every listed file is deleted, not just old
                                        // ones.
                                        onMetadataReceived(backupFileInfos, false);
                                        break;
                                }
                            }

                            @Override
                            public void onFileLoaded(BackupFileInfo backupFileInfo) {
                                FileLogger.log("[SyncManager] : onMetadataReceivedSingle: mime: " + backupFileInfo.getMimeType() + ", title: " + backupFileInfo.getUuid() + ", date: " + backupFileInfo.getDate());

                                // The downloaded bytes are decoded with the platform default
                                // charset and parsed as FileJson.
                                FileJson file = (FileJson) JsonHelper.fromJson(new String(backupFileInfo.getData()), FileJson.class);

                                loadedFiles.add(file);
                                // Files arrive one call at a time, and only the call that brings
                                // loadedFiles to the size of remoteFiles moves on. For example,
                                // with 3 remote files the third onFileLoaded triggers the next
                                // step.
                                if (allFilesLoaded()) {
                                    FileLogger.log("[SyncManager] : onMetadataReceivedSingle: all files are loaded. Ready for sync.");
                                    // DeleteAll has no case here because that action never starts
                                    // downloads.
                                    switch (action) {
                                        case MakeReady:
                                            finishToReadyForSync();
                                            break;
                                        case StartSync:
                                            syncLoadedFilesInBackground();
                                            break;
                                    }

                                }
                            }
                        });

                    }
                });

            }
        });
        // Starts the chain; everything above runs later from callbacks.
        driveApi.connect();
    }

    private boolean canStartNewSync() {
        //idle, ready for sync or too long since the last sync try.
        if (state != SyncState.Idle && state != SyncState.ReadyForSync && lastSyncStartedAt != null) {
            // For example, with a start at 10:00 and state Running, a call at 10:10 gives 600000
            // ms, below 900000, so false; at 10:16 it gives 960000, so true. A non-idle state with
            // a null start time falls through to true.
            boolean isTooLong = new Date().getTime() - lastSyncStartedAt.getTime() >= maxSyncWaitMillis;
            if (isTooLong) {
                FileLogger.log("[SyncManager] : it is two long from last sync try. Begin the new one.");
            }
            return isTooLong;
        }
        return true;
    }

    private void resetFileLists() {
        remoteFiles = new ArrayList<BackupFileInfo>();
        loadedFiles = new ArrayList<FileJson>();
    }

    private void runSyncWithServer() {
        FileLogger.log("[SyncManager] : run sync with server");

        // Loaded files remain only after a MakeReady run parked them, so the merge starts without
        // listing or downloading again.
        if (hasLoadedFiles()) {
            FileLogger.log("[SyncManager] : we have loaded files. Run sync.");
            syncLoadedFilesInBackground();
        } else {
            connectAndRun(SyncAction.StartSync);
        }
    }

    final void sendMyData() {
        // On this path only the date moves forward; no file is built or uploaded.
        if (isForceFullSync()) {
            skipSendAndUpdateLastSync();
        } else {
            FileLogger.log("[SyncManager] : run send my data thread");

            // This listener only logs, and it replaces whatever listener connectAndRun had set.
            driveApi.setConnectedListener(new ConnectedListener() {
                @Override
                public void onConnected() {
                    FileLogger.log("[SyncManager] : Drive api connected");
                }
            });
            driveApi.connect();


            // now is captured before building, so the file's end time and the stored sync date are
            // the same instant.
            Date now = new Date();
            // The data window runs from getSyncDate to now. getSyncDate also consumes any
            // lastSyncDateOverride.
            fileJsonBuilder.buildFileJson(appModel.getWalletPreferences().dbVersion,
                    appModel.getWalletPreferences().getKeyPrefix(),
                    DeviceUtils.getDeviceName(), appModel.getUserAccount(),
                    getSyncDate(), now);

            FileLogger.log("[SyncManager] : new data file built");

            FileJson file = fileJsonBuilder.getFileJson();
            if (file != null) {
                driveApi.setBackupHandler(new JsonBackupHandler(file));
                driveApi.saveBackup();
                // The next sync sends only what comes after this file.
                updateLastSyncDate(now);
            } else {
                FileLogger.log("[SyncManager] : No New Data. No Store.");

                // No file means nothing was sent, and the builder's end status decides whether an
                // error dialog appears.
                showSyncErrorDialog(fileJsonBuilder.getEndStatus());
            }
        }
    }

    private void skipSendAndUpdateLastSync() {
        FileLogger.log("[SyncManager] : skipSendMyDataAndUpdateLastSync. It was isForceFullSyncAllData.");
        // Advancing the date means the next normal send starts from this moment.
        updateLastSyncDate(new Date());
    }

    final boolean allFilesLoaded() {
        // Compares counts only, against the target set when downloads began.
        return remoteFiles.size() == loadedFiles.size();
    }

    /**
     * Sync all files. After that - sync my data.
     */
    final void syncLoadedFilesInBackground() {

        // The handler is bound to the main looper, so messages posted to it are handled on the UI
        // thread while the runnable works on a new thread.
        final SyncHandler handler = new SyncHandler(this, Looper.getMainLooper());

        new Thread(new SyncStatusRunnable(this, handler)).start();

    }

    /**
     * Returns the merge result. A newer remote db version stops everything before any file is
     * marked handled or any data is sent.
     */
    final SuccessStatusEnum syncLoadedFilesAndSendMyData() {
        try {

            //check data version for all files. if some server data version greater - return.
            if (checkDbVersions(loadedFiles) != SyncCheckResult.OK)
                return SuccessStatusEnum.DbVersionOld;

            //check data hash for all files. if some server data hash is different - mark the file as wrong hash.
            wrongHashFiles = removeFilesWithWrongDbHash(loadedFiles);

            // This device's data is built and uploaded before merging, so the new file reflects
            // local data before the incoming files are applied.
            sendMyData();
            // The status collection is reset after sending, so the error report covers only the
            // merge.
            fileJsonBuilder.initStatusNotifier();
            SuccessStatusEnum syncResult = syncFiles(loadedFiles);

            // ParentNotFound gets one more pass over only the affected files. A null retry result
            // keeps the first status.
            if (syncResult == SuccessStatusEnum.ParentNotFound) {
                FileLogger.log("[SyncManager] : syncLoadedFilesAndSendMyDataInternal: result = ParentNotFound. Double check! ");

                SuccessStatusEnum secondSyncResult = retryParentNotFound();
                if (secondSyncResult != null) {
                    FileLogger.log("[SyncManager] : syncLoadedFilesAndSendMyDataInternal: finish double check with status = " + secondSyncResult);

                    syncResult = secondSyncResult;
                }
            }

            FileLogger.log("[SyncManager] : syncLoadedFilesAndSendMyDataInternal: finish with status = " + syncResult);

            //delete all files
            deleteLoadedFiles();


            // Every file still in loadedFiles has been marked handled above, whatever the merge
            // status, and the sync date moves to now.
            updateLastSyncDate(new Date());

            // A non-empty wrong-hash list outranks the merge result, but the merge of the
            // remaining files has already been applied. When all wrong-hash files came from this
            // device, the list is empty and syncResult is returned.
            if (wrongHashFiles != null && !wrongHashFiles.isEmpty()) {
                return SuccessStatusEnum.DbHashWrong;
            }

            return syncResult;
        } catch (Exception e) {
            // Any exception ends the run as Error. Steps already done, such as an upload, are not
            // undone.
            FileLogger.log("[SyncManager] : syncLoadedFilesAndSendMyDataInternal EXCEPTION!");
            FileLogger.logException(e);
            return SuccessStatusEnum.Error;
        }
    }

    /**
     * If some DB version greater than myDbVersion - we should't sync data. We need to update app.
     */
    private SyncCheckResult checkDbVersions(ArrayList<FileJson> myFiles) {
        // A single remote file with a higher dbVersion is enough to return OldDb, while equal or
        // lower versions pass. For example, a local version of 5 with remote versions 4, 5 and 6
        // stops at the 6.
        int myDbVersion = appModel.getWalletPreferences().dbVersion;
        for (FileJson file : myFiles) {
            if (myDbVersion < file.dbVersion) {
                FileLogger.log("[SyncManager] : isAllSyncFilesDbVersionCorrect: old db: MyVersion = " + myDbVersion + ", SyncVersion = " + file.dbVersion);
                return SyncCheckResult.OldDb;
            }
        }
        return SyncCheckResult.OK;
    }

    /**
     * Check hash sum for each wallet db. Files with a different hash are removed from the list.
     *
     * @return files with wrong db hash from other devices, or null if all files have the same db hash.
     */
    private ArrayList<FileJson> removeFilesWithWrongDbHash(ArrayList<FileJson> myFiles) {
        // The key prefix serves as the local db hash, and a file with an empty or different dbHash
        // is dropped.
        String myDbHash = appModel.getWalletPreferences().getKeyPrefix();
        String myDeviceName = DeviceUtils.getDeviceName();

        ArrayList<FileJson> filesWithWrongHash = new ArrayList<>();

        ArrayList<FileJson> filesFromThisDevice = new ArrayList<>();

        for (FileJson file : myFiles) {
            if (StringHelper.isEmpty(file.dbHash) || !file.dbHash.equals(myDbHash)) {

                //add to list wrong DB file.
                filesWithWrongHash.add(file);

                // Dropped files are recorded as handled at once, even though they are never
                // merged.
                markFileHandled(file.fileUuid);

                FileLogger.log("[SyncManager] : removeFilesWithWrongDbHash: add file with wrong db hash, fileName = " + file.fileUuid);

                //files from this device are not reported as devices with wrong hash.
                if (file.deviceName != null && file.deviceName.equals(myDeviceName)) {
                    filesFromThisDevice.add(file);
                }
            }
        }

        // Example: the local hash is A and the files are hashed A, B and empty, where the empty
        // one came from this device. loadedFiles keeps only the A file, and the result holds just
        // the B file.
        if (!filesWithWrongHash.isEmpty()) {
            //sync only files with the correct db hash.
            myFiles.removeAll(filesWithWrongHash);
            FileLogger.log("[SyncManager] : removeFilesWithWrongDbHash: files with correct DB hash count = " + myFiles.size());
            if (!filesFromThisDevice.isEmpty()) {
                filesWithWrongHash.removeAll(filesFromThisDevice);//remove this device file
            }
            return filesWithWrongHash;//return list of files with different devices.
        }
        // Returns null when every file matches; the caller treats null and an empty list alike.
        return null;
    }

    /**
     * Try to sync files again, if some files have status ParentNotFound
     */
    private SuccessStatusEnum retryParentNotFound() {
        ArrayList<FileJson> withParentNotFound = new ArrayList<>();
        for (FileJson syncedFile : loadedFiles) {
            if (syncedFile.status == SuccessStatusEnum.ParentNotFound) {
                withParentNotFound.add(syncedFile);
                // Errors from the first pass are reported before each status is reset for the
                // second pass.
                fileJsonBuilder.reportSyncErrors(syncedFile);
                syncedFile.refreshStatusAndSyncRecordManager();
            }
        }
        if (withParentNotFound.isEmpty()) return null;

        FileLogger.log("[SyncManager] : checkForSuccessAndSyncLoadedFilesAgain: withParentNotFound count = " + withParentNotFound.size());

        // Only the failing files are synced again. If exactly one is left, syncFiles merges it
        // with syncAllData.
        return syncFiles(withParentNotFound);
    }

    /**
     * @return A file sync result
     */
    private SuccessStatusEnum syncFiles(ArrayList<FileJson> filesForSync) {
        SuccessStatusEnum syncResult = SuccessStatusEnum.Success;
        FileLogger.log("[SyncManager] : syncFilesInternal: sync file count = " + filesForSync.size());

        // With exactly one file, that file's whole data set is applied; with none or several, the
        // two passes below run. An empty list skips both loops and gives Success.
        boolean forceFullSync = filesForSync.size() == 1;
        if (forceFullSync) {
            syncResult = fileJsonBuilder.syncAllData(filesForSync.get(0));
        } else {
            //1. apply all simple operations...
            SuccessStatusEnum simpleResult = runSimpleFileOperations(filesForSync);

            //2. apply operations data
            SuccessStatusEnum operationsResult = runSyncFileOperations(filesForSync);

            // All files get the simple pass before any gets the operations pass. When both passes
            // fail, the operations status wins, and within each pass the last failing file's
            // status wins. For example, simple ParentNotFound with operations Success returns
            // ParentNotFound.
            if (simpleResult != SuccessStatusEnum.Success) {
                FileLogger.log("[SyncManager] : syncLoadedFilesAndSendMyDataInternal: simple result = " + simpleResult.toString());
                syncResult = simpleResult;
            }
            if (operationsResult != SuccessStatusEnum.Success) {
                FileLogger.log("[SyncManager] : syncLoadedFilesAndSendMyDataInternal: operations result = " + operationsResult.toString());
                syncResult = operationsResult;
            }
        }
        return syncResult;
    }

    void showSyncErrorDialog(SuccessStatusEnum endStatus) {
        // Success needs no dialog, and showSyncStatusMessage covers DbHashWrong and DbVersionOld
        // instead. Every other status opens the error report if the builder has one.
        switch (endStatus) {
            case Success:
            case DbHashWrong:
            case DbVersionOld:
                break;
            default:
                SyncErrorReport statusNotifier = fileJsonBuilder.getStatusNotifier();
                if (statusNotifier != null) {
                    new SyncErrorsDialog(activity, appModel, statusNotifier).showDialog();
                }
                break;
        }
    }

    void showSyncStatusMessage(SuccessStatusEnum syncResult) {
        // Other statuses show nothing here.
        if (syncResult == SuccessStatusEnum.DbVersionOld) {
            DialogFactory.showOptionDialog((Context) activity, activity.getString(R.string.update_app_before_sync),
                    activity.getString(R.string.ok), (ValueListener) null);
        } else if (syncResult == SuccessStatusEnum.DbHashWrong) {
            // The device names are appended after the localized text.
            String wrongDbText = activity.getString(R.string.wrong_db_hash_devices) + buildWrongHashDeviceNames();

            DialogFactory.showOptionDialog((Context) activity, wrongDbText, activity.getString(R.string.ok), (ValueListener) null);
        }
    }

    /**
     * A join method for files with wrong hash - make dialog message about this devices names.
     */
    private String buildWrongHashDeviceNames() {
        // Example: wrong-hash files from phone, phone and tablet give two line breaks, then phone
        // and tablet, each followed by a line break. Empty names are skipped.
        ArrayList<String> deviceNames = new ArrayList<>();
        if (wrongHashFiles != null) {
            for (FileJson file : wrongHashFiles) {
                if (!StringHelper.isEmpty(file.deviceName) && !deviceNames.contains(file.deviceName)) {
                    deviceNames.add(file.deviceName);
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("\r\n");//new line
        sb.append("\r\n");//new line
        for (String deviceName : deviceNames) {
            sb.append(deviceName);
            sb.append("\r\n");//new line
        }
        return sb.toString();
    }

    final void finishFullSync() {
        // Returning to Idle lets the entry points start again. Clearing loadedFiles means the next
        // full sync downloads afresh instead of reusing a parked set.
        state = SyncState.Idle;
        if (loadedFiles != null)
            loadedFiles.clear();
        forceFullSync = false;

        dismissSyncDialog();
        // Observers of the data cache learn that the run has ended. This manager also receives the
        // tag in onChanged, where it matches no branch.
        appModel.notifyChanged("SYNC_MANAGER_FINISH_FULL_SYNC_TAG", null);
        FileLogger.log("[SyncManager] : finishState. State = Idle.");
    }

    final void finishToReadyForSync() {
        // loadedFiles is kept so runSyncWithServer can merge it later.
        state = SyncState.ReadyForSync;
        forceFullSync = false;
        FileLogger.log("[SyncManager] : finishState. State = ReadyForSync.");
    }

    private SuccessStatusEnum runSimpleFileOperations(ArrayList<FileJson> filesForSync) {
        SuccessStatusEnum syncResult = SuccessStatusEnum.Success;
        for (FileJson file : filesForSync) {
            // The loop keeps going after a failure, so every file is tried.
            SuccessStatusEnum sResult = fileJsonBuilder.syncSimpleData(file, true);
            if (sResult != SuccessStatusEnum.Success) {
                syncResult = sResult;
            }
        }
        return syncResult;
    }

    private SuccessStatusEnum runSyncFileOperations(ArrayList<FileJson> filesForSync) {
        SuccessStatusEnum syncResult = SuccessStatusEnum.Success;
        for (FileJson file : filesForSync) {
            // Runs only after the simple pass has finished for all files; failures again do not
            // stop the rest.
            SuccessStatusEnum sResult = fileJsonBuilder.syncOperationsData(file, true);
            if (sResult != SuccessStatusEnum.Success) {
                syncResult = sResult;
            }
        }
        return syncResult;
    }

    private void deleteLoadedFiles() {
        // Marks each file still in the list as handled. Files removed for a wrong hash were
        // already marked.
        for (FileJson file : loadedFiles) {
            markFileHandled(file.fileUuid);
        }
    }

    private void onMetadataReceived(ArrayList<BackupFileInfo> backupFileInfos, boolean deleteOldFilesFlag) {

        // true limits deletion to files at least maxFileAgeDays old; false deletes everything
        // listed.
        if (deleteOldFilesFlag) {
            backupFileInfos = filterOldFiles(backupFileInfos);
        }

        // The target is set and the counter reset before deletion starts, so FILE_DELETED events
        // compare against this run's count.
        oldFilesCount = backupFileInfos.size();
        deletedFilesCount = 0;

        FileLogger.log("[SyncManager] : onMetadataReceived old files count: " + oldFilesCount);

        if (!backupFileInfos.isEmpty())
            driveApi.deleteBackups(backupFileInfos);

        // In delete-all mode with nothing to delete, no event will ever arrive, so the run ends
        // here. In old-files mode, the caller ends the run.
        if (!deleteOldFilesFlag) {
            FileLogger.log("[SyncManager] : onMetadataReceived deleted all files count: " + oldFilesCount);

            if (backupFileInfos.isEmpty()) {
                finishFullSync();
            }
        }

    }

    private void onFileDeleted(String fileUuid) {
        // Every FILE_DELETED event counts here, whatever the action of the current run.
        deletedFilesCount++;
        if (allFilesDeleted()) {
            FileLogger.log("[SyncManager] : all files deleted.");
            finishFullSync();
        }
    }

    private boolean allFilesDeleted() {
        // Using >= ends the phase on the last expected event, and with a target of 0 the first
        // event ends it.
        return deletedFilesCount >= oldFilesCount;
    }

    private ArrayList<BackupFileInfo> filterOldFiles(ArrayList<BackupFileInfo> backupFileInfos) {
        ArrayList<BackupFileInfo> result = new ArrayList<>();
        Date now = new Date();
        for (BackupFileInfo info : backupFileInfos) {

            Date fileCreatedAt = info.getDate();
            // Example: a file dated 31 days before now gives 31, which is at least 30, so it is
            // deleted.
            int daysBetween = DateHelper.daysBetween(fileCreatedAt, now);
            if (daysBetween >= maxFileAgeDays) {
                FileLogger.log("[SyncManager] : add file to delete: "
                        + info.getUuid() + ", createdAt: " + DateHelper.formatDateTime(fileCreatedAt));

                result.add(info);
            }
        }
        return result;
    }

    private Date getSyncDate() {
        Date lastSyncDate = appModel.getWalletPreferences().lastSyncDate;
        // With no stored date (the first sync) the window starts at the beginning, so all data is
        // sent.
        if (lastSyncDate == null) {
            lastSyncDate = new Date(0);
        }

        // The override wins even over a stored date and applies to one call only.
        if (lastSyncDateOverride != null) {
            lastSyncDate = lastSyncDateOverride;
            lastSyncDateOverride = null;
        }

        FileLogger.log("[SyncManager] : lastSyncDate = " + DateHelper.formatDateTime(lastSyncDate));
        return lastSyncDate;
    }

    private boolean isForceFullSync() {
        return forceFullSync;
    }

    /**
     * Only the first call builds the instance. It wires one DAO provider into the builder and the
     * sync-entry store, and one messenger into the drive helper and the manager. Later calls
     * return that instance and ignore their arguments.
     */
    public static SyncManager createInstance(Activity activity, WalletDataCache appModel) {
        if (instance == null) {

            DaoProviderImpl daoProvider = new DaoProviderImpl();
            com.ixrivan.keepfinance.sync.DataSyncController fileJsonBuilder = new com.ixrivan.keepfinance.sync.DataSyncController(activity, daoProvider, appModel);
            OuterSyncEntryRepository fileStorage = new DaoFactoryImpl(daoProvider).getOuterSyncEntryRepository(activity);
            BackupDriveApiMessenger notifier = new BackupDriveApiMessenger();
            // The drive helper starts with a handler for the builder's current file, and
            // sendMyData replaces it before each upload.
            DriveBackupHelper driveApi = new DriveBackupHelper(activity, new JsonBackupHandler(fileJsonBuilder.getFileJson()), notifier,
                    null, false, false);

            instance = new SyncManager(activity, driveApi, fileJsonBuilder, fileStorage, appModel, notifier);
        }
        return instance;
    }

    /**
     * Returns null before createInstance is first called.
     */
    public static SyncManager getInstance() {
        return instance;
    }

    @Override
    public void onChanged(String eventTag, Object data) {
        // A saved upload marks this device's own file as handled, then shows the error dialog for
        // the builder's end status.
        if (eventTag.equals("FILE_SAVED")) {
            markFileHandled((fileJsonBuilder.getFileJson()).fileUuid);
            showSyncErrorDialog(fileJsonBuilder.getEndStatus());
        } else if (eventTag.equals("READ_APP_FOLDER_STATUS_FAILED") ||
                eventTag.equals("FETCH_ID_STATUS_FAILED") ||
                eventTag.equals("ERROR_DOWNLOADING_FILE") ||
                eventTag.equals("INTERNAL_ERROR") ||
                eventTag.equals("CANT_READ_ANY_RESOURCE_ID") ||
                eventTag.equals("CONNECTION_FAILED_WITHOUT_AUTO_RESOLVE") ||
                eventTag.equals("CONNECTION_FAILED_NO_RESOLUTION") ||
                eventTag.equals("CLIENT_NOT_CONNECTED") ||
                eventTag.equals("READ_APP_FOLDER_STATUS_FAILED")) {
            // Any listed drive failure ends the run in Idle and dismisses the dialog, so the next
            // request is not blocked.
            finishFullSync();
        } else if (eventTag.equals("FILE_DELETED")) {
            // The event data is the uuid string of the deleted file.
            onFileDeleted((String) data);
        }
    }

    private void markFileHandled(String fileUuid) {
        // Recorded in the same store that filterNew consults.
        fileStorage.saveSyncEntry(fileUuid);
    }

    //region dialogs
    private void updateLastSyncDate(Date lastSyncedDateNew) {
        FileLogger.log("[SyncManager] : updateLastSyncDate new value: " + lastSyncedDateNew);
        appModel.getWalletPreferences().lastSyncDate = lastSyncedDateNew;
        // Persists the preferences object through the settings store.
        appModel.getDataManager().walletDao.saveSettings(appModel.getWalletPreferences());
        // Sync runs off the main thread, and the observers redraw views, so the notice is posted
        // to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                appModel.notifyChanged("DASHBOARD_SYNC_DATE_CHANGED_TAG", null);
            }
        });
    }

    private void showSyncDialog(String title) {
        // Only one dialog exists at a time, and a request while one is set does nothing.
        if (syncDialog == null) {
            FileLogger.log("[SyncManager] : SHOW SYNC DIALOG ------------------------");
            syncDialog = DialogFactory.createIndeterminateProgress(activity, title);
        }
    }

    private void dismissSyncDialog() {
        if (syncDialog != null) {
            // Dismissal is posted to the UI thread because finishFullSync is also called from
            // background threads.
            activity.runOnUiThread(new HideSyncDialogRunnable(SyncManager.this));
        }
    }
    //endregion

}
