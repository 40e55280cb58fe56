/*
 * The app's main screen, which hands menus, navigation, back presses, fragments and activity
 * results to the OptionsScreen navigator built by NavigatorFactory. onCreate claims the database
 * owner, loads the wallet cache, registers a PurchaseManager as UiStateHolder.screenHost, applies
 * theme and language, and migrates the schema. It then starts sync and schedules alarms, and only
 * after that calls super and inflates the layout, requests permissions and may fetch currency
 * rates. onResume may start the daily Drive and local backups, onStop refreshes widgets, syncs and
 * updates stale rates, and onDestroy releases the database owner. DriveBackupCallback reads the
 * package-visible dataProvider and driveBackup fields.
 */
package com.ixrivan.keepfinance.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.backup.BackupDriveApiMessenger;
import com.ixrivan.keepfinance.backup.DriveBackupHelper;
import com.ixrivan.keepfinance.backup.SqliteBackupHandler;
import com.ixrivan.keepfinance.backup.api.ConnectedListener;
import com.ixrivan.keepfinance.network2.CbrRateClient;
import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.sync.SyncManager;
import com.ixrivan.keepfinance.ui.alarms.AlarmScheduler;
import com.ixrivan.keepfinance.ui.alarms.CreditCardAlarms;
import com.ixrivan.keepfinance.ui.alarms.NoOpAlarms;
import com.ixrivan.keepfinance.ui.billing.NotificationHelper;
import com.ixrivan.keepfinance.ui.billing.PurchaseManager;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.callbacks.OptionsScreen;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.f.FingerprintHelper;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.appsettings.BackupSettingsFragment;
import com.ixrivan.keepfinance.ui.main.BaseActivity;
import com.ixrivan.keepfinance.ui.main.NavigatorFactory;
import com.ixrivan.keepfinance.ui.summary3.BalanceWithDaysPanel;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.StringHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.karumi.dexter.Dexter;

import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends BaseActivity {

    /**
     * The navigator that receives most of this activity's events. It is assigned first in
     * onCreate, so every later lifecycle call can use it.
     */
    private OptionsScreen mainController;

    /**
     * The wallet cache built in onCreate from the launch intent's extras. It is package-visible so
     * DriveBackupCallback can query the last operation date.
     */
    WalletDataCache dataProvider;

    /**
     * Assigned only when startDriveBackup runs and null until then, which is why onActivityResult
     * checks it before forwarding.
     */
    DriveBackupHelper driveBackup;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        FileLogger.checkLogSize();
        FileLogger.log(MainActivity.class.getSimpleName() + " onCreate");


        // Claims the database under the tag "mainDbLocker". onDestroy clears the same tag, so the
        // two strings must stay identical.
        DatabaseHelper.setDbOwner("mainDbLocker");

        mainController = NavigatorFactory.createNavigator(this);

        // getExtras() returns null when the intent carries no extras, and that null is what the
        // cache then receives.
        dataProvider = WalletDataCache.getInstanceWithState(this, getIntent().getExtras());

        // The PurchaseManager is stored statically so that onActivityResult can pass billing
        // results to it.
        UiStateHolder.screenHost = new PurchaseManager(this, dataProvider);

        mainController.applyTheme(dataProvider.getWalletPreferences().colorTheme);

        mainController.applyLanguage(dataProvider.getWalletPreferences().language);

        dataProvider.getDataManager().refreshCurrencies();

        upgradeDatabase();
        SyncManager.createInstance(this, dataProvider);
        initAlarms();

        // super.onCreate runs only after the theme and language have been applied, so the activity
        // and the layout inflated next are created with them.
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);
        mainController.refresh();
        requestPermissions();
        updateCurrenciesOnFirstStart();

    }

    @Override
    public void onTitleChanged(String title) {
        mainController.onTitleChanged(title);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mainController.onActivityResume();
        // The backup check runs on every resume. Its own date test keeps it to at most one run a
        // day.
        checkPeriodicBackup();
        NotificationHelper.cancelAllNotifications(this, dataProvider);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mainController.onActivityStop();
        // Widgets and sync are updated on every stop, so the home screen and the synced data
        // reflect changes made while the screen was visible.
        BalanceWithDaysPanel.refreshWidgets(this, dataProvider);
        SyncManager.getInstance().storeDataAndSync();
        // New rates are downloaded only when CurrencyManager reports the stored ones as stale. Any
        // failure is logged and does not interrupt stopping.
        updateCbrCurrencies();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainController.onActivityDestroy();
        // Releases the claim made in onCreate under the same tag.
        DatabaseHelper.clearDbOwner("mainDbLocker");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void navigateUp() {
        mainController.navigateUp();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when handleBackPressed returns false.
        if (!mainController.handleBackPressed()) {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mainController.createOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mainController.handleMenuItem(item);
    }


    @Override
    public void onFragmentViewCreated(View view) {
        mainController.onFragmentViewCreated(view);
    }


    @Override
    public void openFragment(BaseEditFragment2 baseEditFragment2) {
        mainController.openFragment(baseEditFragment2);
    }

    @Override
    public void onEditDone() {
        mainController.onEditDone();
    }

    @Override
    public void onBackupRestored() {
        // The migration runs again after a restore, because the restored preferences can carry an
        // older dbVersion than the one that was running.
        upgradeDatabase();
        mainController.onBackupRestored();
    }

    @Override
    public void onPasswordAccepted() {
        mainController.onPasswordAccepted();
    }

    private void initAlarms() {
        MainActivity.scheduleAlarms(this, dataProvider);
    }

    /**
     * Static, so it needs only a context and the cache. It schedules the daily reminder, the
     * no-operations alarm and the credit-card alarm, each at its own time from the wallet
     * preferences.
     */
    public static void scheduleAlarms(Context context, WalletDataCache dataProvider) {
        AlarmScheduler.scheduleDaily(context, dataProvider.getWalletPreferences().getRemindNotificationTime());
        NoOpAlarms.scheduleNoOp(context, dataProvider.getWalletPreferences().getNoOperationsNotificationTime());
        CreditCardAlarms.scheduleCreditCard(context, dataProvider.getWalletPreferences().getCreditCardNotificationTime());
    }

    /**
     * dbVersion serves as the stored schema level, and 15 is the target. Example: a stored 12
     * runs migrations 12→15, and the returned level is saved. A return of -1 means failure, and
     * the stored level stays as it was.
     */
    private void upgradeDatabase() {
        int oldVersion = dataProvider.getWalletPreferences().dbVersion;
        if (oldVersion < 15) {
            int newVersion = DatabaseHelper.getInstance(this).runMigrations(oldVersion, 15, dataProvider);
            if (newVersion != -1) {
                DatabaseHelper.reset();
                dataProvider.getWalletPreferences().dbVersion = newVersion;
                dataProvider.getDataManager().walletDao.save(dataProvider.getWalletPreferences());
            } else {
                String upgradeScript = DatabaseHelper.getInstance(this).upgradeScript;
                // The error-report dialog appears only when the helper recorded a non-empty
                // upgradeScript. In every failure case dbVersion stays below 15, so the migration
                // is tried again on the next start.
                if (!StringHelper.isEmpty(upgradeScript)) {
                    DialogFactory.showSendErrorReport(this, getString(R.string.update_db_error), getString(R.string.close), upgradeScript);
                }
            }
        }
    }

    private void checkPeriodicBackup() {
        AppSettings appSettings = dataProvider.getWalletPreferences();
        // Automatic backups run only when showTotals is false, and at most once a day, counted
        // from lastLocalBackupDate.
        if (!appSettings.showTotals) {
            if ((appSettings.lastLocalBackupDate == null ||
                    DateHelper.daysBetween(dataProvider.getWalletPreferences().lastLocalBackupDate, new Date()) >= 1)) {
                // The Drive backup does not move lastLocalBackupDate. Only a successful local
                // backup does, so with the auto-backup switch (localAutoBackup) off the Drive backup
                // starts again on every resume.
                if (BackupSettingsFragment.hasEnoughOperationsForBackup(dataProvider)) {
                    startDriveBackup();
                }
                // Example: the last local backup was at least one day ago and localAutoBackup is
                // on, so a local backup runs. Only if performLocalBackup returns true is the
                // current time stored and the settings saved.
                if (appSettings.localAutoBackup) {
                    if (BackupSettingsFragment.performLocalBackup(this, false)) {
                        dataProvider.getWalletPreferences().lastLocalBackupDate = new Date();
                        dataProvider.getDataManager().walletDao.save(appSettings);
                    }
                }
            }
        }
    }

    private void startDriveBackup() {
        ConnectedListener driveConnectedListener = new DriveBackupCallback(this);

        // Each call builds a new helper that replaces any earlier one, and onActivityResult
        // forwards results only to the latest helper.
        driveBackup = new DriveBackupHelper(this, new SqliteBackupHandler(this, dataProvider, this, null), new BackupDriveApiMessenger(), driveConnectedListener, false, true);
        // The backup itself happens later, in DriveBackupCallback.onConnected, once the connection
        // succeeds.
        driveBackup.connect();
    }


    private void updateCbrCurrencies() {
        try {
            if (CurrencyManager.isRateStale()) {
                FileLogger.log("Need to update currencies");
                new CbrRateClient().updateRates(dataProvider);
            }
        } catch (Exception ex) {
            FileLogger.log("updateCbrCurrencies exception");
            FileLogger.logException(ex);
        }
    }

    private void updateCurrenciesOnFirstStart() {
        try {
            // showTotals is the same flag that disables automatic backups and selects the
            // dialog-first permission flow. Here it starts a rate download when the screen is
            // created.
            if (dataProvider.getWalletPreferences().showTotals) {
                FileLogger.log("Need to update currencies first start app");
                new CbrRateClient().updateRates(dataProvider);
            }
        } catch (Exception ex) {
            FileLogger.log("updateCbrCurrencies exception");
            FileLogger.logException(ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes in turn to billing, the Drive backup, the QR scanner check and the
        // navigator. Holders that are null are skipped.
        if (UiStateHolder.screenHost != null) {
            UiStateHolder.screenHost.onActivityResult(requestCode, resultCode, data);
        }

        if (driveBackup != null) {
            driveBackup.onActivityResult(requestCode, resultCode, data);
        }
        handleQrCodeResult(requestCode, resultCode, data);

        mainController.handleActivityResult(requestCode, resultCode, data);
    }

    private void requestPermissions() {
        // With forFree true, an explanation dialog comes first and its OK starts Dexter through
        // PermissionRequestDialogCallback. Otherwise Dexter starts at once, and
        // PermissionRationaleListener shows the same dialog only when Android asks for a
        // rationale.
        boolean forFree = dataProvider.getWalletPreferences().showTotals;
        ArrayList<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            // RECEIVE_SMS is added whenever READ_SMS is missing, without a separate check of its
            // own.
            permissions.add(android.Manifest.permission.READ_SMS);
            permissions.add(android.Manifest.permission.RECEIVE_SMS);
        }
        if (!permissions.isEmpty()) {
            if (forFree) {
                DialogFactory.showTitledMessageDialog(this, getString(R.string.permissions_title), getString(R.string.permissions_hint), R.string.ok, new PermissionRequestDialogCallback(this, permissions));

            } else {
                Dexter.withActivity(this)
                        .withPermissions(permissions)
                        .withListener(new PermissionRationaleListener(this)).check();
            }
        }

        if (ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            // INTERNET and fingerprint access are requested directly through ActivityCompat, using
            // request codes 104 and 105, outside the Dexter flow.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.INTERNET}, 104);
        }
        // Fingerprint permission is requested only on Android M or later, and only when
        // fingerprint hardware is present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintHelper.isFingerprintHardwareAvailable(this)) {
            if (!FingerprintHelper.hasFingerprintPermission(this)) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.USE_FINGERPRINT}, 105);
            }
        }
    }

    private void handleQrCodeResult(int requestCode, int resultCode, Intent data) {
        // Only the ZXing scanner's request code is handled here. A non-null result is logged, and
        // the scanned text is broadcast through the cache under QR_CODE_SCANNED_TAG only when its
        // contents are non-null.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                FileLogger.log("[MainActivity] : checkResultForQrCodeScanner result exists. ");
                if (scanResult.getContents() != null) {
                    FileLogger.log("[MainActivity] : checkResultForQrCodeScanner content exists. Send notify tag QR_CODE_SCANNED_TAG.");
                    dataProvider.notifyChanged("QR_CODE_SCANNED_TAG", scanResult.getContents());
                }

            }
        }
    }

    /**
     * Static, so it needs only a context. Returns true only when WRITE_EXTERNAL_STORAGE has been
     * granted.
     */
    public static boolean hasStoragePermission(Context context) {
        return (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
}
