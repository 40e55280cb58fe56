/*
 * Backup settings screen that saves local backups as timestamped .kfbackup copies of the database,
 * restores the database from a file the user picks, and manages a Drive connection for storing and
 * restoring a remote backup. onCreateView binds the switches and views, then creates a
 * DriveBackupHelper whose status messenger this fragment observes. Each status string is posted to
 * the UI thread and dispatched by DriveStatusRunnable to the package-private handlers here. The
 * small listener and runnable classes in this package keep a reference to the fragment and read or
 * write its backupManager, dataManager and progressDialog fields directly. Local and Drive backups
 * both require at least five stored operations.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.backup.BackupDriveApiMessenger;
import com.ixrivan.keepfinance.backup.DriveBackupHelper;
import com.ixrivan.keepfinance.backup.SqliteBackupHandler;
import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.ConnectedListener;
import com.ixrivan.keepfinance.backup.api.DisconnectedListener;
import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.billing.DeviceUtils;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.FileUtils;
import com.ixrivan.keepfinance.util.StringHelper;
import com.rey.material.widget.Switch;

import java.io.File;
import java.util.Date;

public class BackupSettingsFragment extends BaseEditFragment2 implements View.OnClickListener, Observer {

    /**
     * Both switches mirror wallet preference flags. Their listeners write the flag back and save
     * the preferences as soon as the checked state changes.
     */
    private Switch autoBackupSwitch;
    private Switch driveSyncSwitch;

    /**
     * The progress dialog currently shown, or null when none is shown. ShowProgressRunnable2
     * creates it only when it is null, and DismissProgressRunnable dismisses it and resets it to
     * null.
     */
    com.afollestad.materialdialogs.MaterialDialog progressDialog;

    /**
     * Status channel passed to both the SQLite handler and the helper. This fragment registers as
     * its observer, so every status string reaches onChanged.
     */
    private BackupDriveApiMessenger backupStatus;

    /**
     * Null until initBackupManager runs in onCreateView. The click and confirm listeners check for
     * null before using it.
     */
    DriveBackupHelper backupManager;

    private TextView driveAccountInfoLabel;
    private TextView driveAccountAdjustLabel;
    private TextView lastBackupInfoLabel;
    private TextView lastBackupRestoreLabel;

    /**
     * Drive rows whose text, visibility and click handler switch between the connected and
     * disconnected states. onDriveDisconnected hides the restore and store rows.
     */
    private View driveAccountAdjustView;
    private View lastBackupRestoreView;
    private View storeOnDriveView;

    @Override
    public int getLayoutId() {
        return R.string.backup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both buttons are routed to onClick below, which tells them apart by view id.
        View v = inflater.inflate(R.layout.backup_settings_layout, container, false);
        v.findViewById(R.id.backup_settings_save_btn).setOnClickListener(this);
        v.findViewById(R.id.backup_settings_restore_btn).setOnClickListener(this);

        setupAutoBackupSwitch(v);
        setupDriveSyncSwitch(v);

        // Views are bound before initBackupManager connects, because connection statuses update
        // these labels and rows.
        bindDriveViews(v);
        bindDeviceInfo(v);

        initBackupManager();
        listener.onFragmentViewCreated(v);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backup_settings_save_btn:
                performLocalBackup(getContext(), true);
                break;
            case R.id.backup_settings_restore_btn:
                confirmRestore();
                break;
        }
    }

    private void bindDeviceInfo(View rootView) {
        TextView dbCode = (TextView) rootView.findViewById(R.id.backup_settings_db_code);
        TextView deviceModel = (TextView) rootView.findViewById(R.id.backup_settings_device_model);
        // The wallet key prefix is shown as the database code. A failure while reading the device
        // name is only logged, and the rest of the view setup continues.
        dbCode.setText(dataManager.getWalletPreferences().getKeyPrefix());
        try {
            deviceModel.setText(DeviceUtils.getDeviceName());
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
        // The premium notice is hidden when verifyPassword returns true and shown otherwise.
        boolean premImage = dataManager.getWalletPreferences().verifyPassword();
        rootView.findViewById(R.id.backup_settings_for_premium).setVisibility(premImage ? View.GONE : View.VISIBLE);
    }


    private void setupAutoBackupSwitch(View v) {
        SwitchHelper.bindSwitch(v, R.id.backup_settings_auto_backup_switch, R.id.backup_settings_auto_backup_control);
        autoBackupSwitch = (Switch) v.findViewById(R.id.backup_settings_auto_backup_switch);
        autoBackupSwitch.setOnCheckedChangeListener(new AutoBackupSwitchListener(this));

        autoBackupSwitch.setChecked(dataManager.getWalletPreferences().localAutoBackup);
    }

    private void setupDriveSyncSwitch(View v) {
        SwitchHelper.bindSwitch(v, R.id.backup_settings_sync_on_switch, R.id.backup_settings_sync_on_control);
        driveSyncSwitch = (Switch) v.findViewById(R.id.backup_settings_sync_on_switch);
        driveSyncSwitch.setOnCheckedChangeListener(new DriveSyncSwitchListener(this));

        driveSyncSwitch.setChecked(dataManager.getWalletPreferences().autoSync);
    }

    private void bindDriveViews(View container) {
        driveAccountAdjustView = container.findViewById(R.id.backup_settings_drive_account_adjust);
        lastBackupRestoreView = container.findViewById(R.id.backup_settings_last_backup_restore);
        storeOnDriveView = container.findViewById(R.id.backup_settings_store_on_drive);

        driveAccountInfoLabel = (TextView) container.findViewById(R.id.backup_settings_drive_account_info_lbl);
        driveAccountAdjustLabel = (TextView) container.findViewById(R.id.backup_settings_drive_account_adjust_lbl);

        lastBackupInfoLabel = (TextView) container.findViewById(R.id.backup_settings_last_backup_info_lbl);
        lastBackupRestoreLabel = (TextView) container.findViewById(R.id.backup_settings_last_backup_restore_lbl);

        // The store row checks the operation count first and then asks for confirmation before
        // uploading.
        storeOnDriveView.setOnClickListener(new BackupNowClickListener(this));
    }

    final void confirmBackupToDrive() {
        // On Yes, SaveBackupToDriveConfirmListener calls backupManager.saveBackup. Upload progress
        // and the result arrive later as statuses.
        ValueListener<com.afollestad.materialdialogs.DialogAction> lstnr = new SaveBackupToDriveConfirmListener(this);
        DialogFactory.showTwoButtonDialog(getContext(), getString(R.string.save_new_db_backup_to_server), getString(R.string.yes), getString(R.string.no), lstnr);
    }


    private void initBackupManager() {
        ConnectedListener connectedListener = new DriveConnectionCallback(this);
        Activity activity = getHostActivity();
        backupStatus = new BackupDriveApiMessenger();
        // The observer is registered before connect, so statuses reported during the first
        // connection attempt also reach onChanged.
        backupStatus.addObserver(this);
        // The same messenger goes to the SQLite handler and to the helper, so statuses from both
        // reach a single observer. A successful connection runs DriveConnectionCallback.
        backupManager = new DriveBackupHelper(activity, new SqliteBackupHandler(activity, dataManager, listener, backupStatus), backupStatus, connectedListener, false, true);
        backupManager.connect();
    }


    /**
     * Static, so it can run with only a Context. The manual flag controls whether the success and
     * nothing-to-backup dialogs appear, while storage and copy errors are shown either way. It
     * returns false only when the backup folder is missing or the copy reports an error. With
     * fewer than five operations it writes no file and still returns true: for example, with 3
     * operations and manual false, nothing is shown and true is returned.
     */
    public static boolean performLocalBackup(Context context, boolean manual) {
        WalletDataCache dataManager = WalletDataCache.getInstance(context);
        boolean hasAvailableSlots = hasEnoughOperationsForBackup(dataManager);
        if (!(hasAvailableSlots)) {
            if (manual) {
                DialogFactory.showOptionDialog(context, context.getString(R.string.nothing_to_backup), context.getString(R.string.close), null);
            }
        } else {
            File backupFolder = FileUtils.getBackupDirectory();
            if (backupFolder == null) {
                DialogFactory.showOptionDialog(context, context.getString(R.string.external_storage_not_avaliable_cant_backup), context.getString(R.string.ok), null);
                return false;
            }
            // The .kfbackup extension is the one onActivityResult requires when restoring from a
            // picked file.
            String newFileName = "KeepFinance_" + DateHelper.formatDateTimeDashed(new Date()) + ".kfbackup";
            String fullPath = backupFolder + "/" + newFileName;
            // An empty result means the backup was written without errors
            String result = DatabaseHelper.copyDatabaseTo(context, fullPath);
            boolean res = StringHelper.isEmpty(result);
            if (res) {
                if (manual) {
                    DialogFactory.showMessageDialog(context, context.getString(R.string.backup_saved), fullPath, context.getString(R.string.ok));
                }
            } else {
                showBackupError(context, result);
            }
            return res;
        }
        return true;
    }

    private static void showBackupError(Context context, String result) {

        // A FILE_NOT_FOUND_EX result while storage permission is missing gets a permissions hint.
        // Every other error string is offered in a send-error dialog.
        boolean showPermissionsHint = result.equals("FILE_NOT_FOUND_EX") && !MainActivity.hasStoragePermission(context);
        if (showPermissionsHint) {
            DialogFactory.showOptionDialog(context, context.getString(R.string.backup_permissions_hint), context.getString(R.string.ok), null);
        } else {
            DialogFactory.showSendErrorDialog(context, context.getString(R.string.cannot_save_backup), context.getString(R.string.close), result);
        }
    }

    private void confirmRestore() {
        // On Yes, RestoreFilePickerConfirmListener opens a file chooser with request code 1781,
        // and its result is handled in onActivityResult.
        ValueListener<com.afollestad.materialdialogs.DialogAction> lstnr = new RestoreFilePickerConfirmListener(this);
        DialogFactory.showTwoButtonDialog(getContext(), getString(R.string.restore_will_remove_your_current_version), getString(R.string.yes), getString(R.string.no), lstnr);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the helper first, whatever its request code. The picker's
        // code is checked afterwards.
        if (backupManager != null) {
            backupManager.onActivityResult(requestCode, resultCode, data);
        }

        // 1781 is the request code of the backup file picker
        if (requestCode == 1781) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Only the read grant is kept from the returned flags and then persisted,
                        // so the picked document stays readable after this result on KitKat and
                        // later.
                        final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        getContext().getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    }
                    // The content URI is turned into a file path. Its extension must be exactly
                    // kfbackup, compared case-sensitively, before any restore runs.
                    String realFilePath = FileUtils.getPath(getContext(), uri);

                    String extension = MimeTypeMap.getFileExtensionFromUrl(realFilePath);
                    if (!(extension.equals("kfbackup"))) {
                        String wrongFileLabel = String.format(getString(R.string.wrong_backup_file), "kfbackup");
                        DialogFactory.showOptionDialog(getContext(), wrongFileLabel, getString(R.string.ok), null);
                    } else {
                        boolean restored = DatabaseHelper.restoreDatabaseFrom(getContext(), realFilePath);
                        if (restored) {
                            // After a successful restore, the caches are cleared before wallet
                            // data and currencies are reloaded from the restored database. Only
                            // after that is the host listener told.
                            dataManager.clearAllCaches();
                            dataManager.getDataManager().reloadWalletData();
                            dataManager.getDataManager().refreshCurrencies();
                            listener.onBackupRestored();
                        } else {
                            DialogFactory.showSimpleMessage(getContext(), getString(R.string.cannot_restore_backup), getString(R.string.ok));
                        }
                    }

                }
            }
        }

    }


    @Override
    public void onChanged(String status, Object additional) {
        // Observer callbacks may arrive on any thread, so each status is handed to
        // DriveStatusRunnable on the UI thread, where views can be updated.
        getHostActivity().runOnUiThread(new DriveStatusRunnable(this, status, additional));
    }

    final void connectToDrive() {
        // DriveBackupStarter is passed as the disconnected listener. When the helper calls it, it
        // searches for the remote backup, and the result is shown through showLastBackupInfo.
        DisconnectedListener dscnLsnr = new DriveBackupStarter(this);
        backupManager.requestSync(dscnLsnr);
    }


    /**
     * A null file info means no backup was found. Any exception while updating the labels is
     * swallowed.
     */
    void showLastBackupInfo(BackupFileInfo backupFileInfo) {
        try{
            if (backupFileInfo == null) {
                showNoBackupFound();
            } else {
                showLastBackupDate(backupFileInfo);
            }
        }catch (Exception ignored){
        }
    }


    private void showNoBackupFound() {
        lastBackupInfoLabel.setText(getString(R.string.backup_not_found));
        lastBackupRestoreLabel.setText(getString(R.string.try_to_manual_store));
        // With no backup, the restore row instead offers to store one now, using the same
        // operation check and confirmation as the store row.
        lastBackupRestoreView.setOnClickListener(new BackupNowClickListener(this));
    }

    private void showLastBackupDate(BackupFileInfo backupFileInfo) {
        String backupText = getString(R.string.last_backup_from);
        backupText += " ";
        backupText += DateHelper.formatDateTime(backupFileInfo.getDate());
        lastBackupInfoLabel.setText(backupText);
        lastBackupRestoreLabel.setText(getString(R.string.click_here_to_restore));
        // The row now asks for confirmation and then restores the last Drive backup.
        lastBackupRestoreView.setOnClickListener(new RestoreLastBackupClickListener(this));
    }

    final void confirmRestoreLastBackup() {
        ValueListener<com.afollestad.materialdialogs.DialogAction> lstnr = new RestoreLastBackupConfirmListener(this);
        DialogFactory.showTwoButtonDialog(getContext(), getString(R.string.restore_will_remove_your_current_version), getString(R.string.yes), getString(R.string.no), lstnr);
    }



    final void onBackupRestored() {
        hideProgress();
    }


    /**
     * The label uses the current time, not a date read back from Drive. The restore row keeps
     * whatever click handler it already had.
     */
    final void onBackupSaved() {
        hideProgress();
        String backupText = getString(R.string.last_backup_from);
        backupText += " ";
        backupText += DateHelper.formatDateTime(new Date());
        lastBackupInfoLabel.setText(backupText);
        lastBackupRestoreLabel.setText(getString(R.string.click_here_to_restore));
    }


    final void onBackupUploadStarted() {
        showProgress(getString(R.string.sending_backup));
    }

    final void onBackupDownloadStarted() {
        showProgress(getString(R.string.downloading_backup));
    }


    private void bindSelectAccountClick() {
        driveAccountAdjustView.setOnClickListener(new DriveAccountSelectClickListener(this));
    }

    private void bindChangeAccountClick() {
        driveAccountAdjustView.setOnClickListener(new DriveAccountChangeClickListener(this));
    }


    /**
     * Called from DriveConnectionCallback and for the CLIENT_CONNECTED status. Exceptions, for
     * example from getString after the fragment is detached, are ignored.
     */
    final void onDriveConnected() {
        try{
            driveAccountInfoLabel.setText(getString(R.string.connected));
            driveAccountAdjustLabel.setText(getString(R.string.click_here_to_change_account));
            bindChangeAccountClick();

            lastBackupRestoreView.setVisibility(View.VISIBLE);
            storeOnDriveView.setVisibility(View.VISIBLE);
        }catch (Exception ignored){
        }

    }

    /**
     * Puts the account row back into select mode and hides the restore and store rows until a
     * connection succeeds.
     */
    final void onDriveDisconnected() {
        try{
            driveAccountInfoLabel.setText(getString(R.string.drive_account_not_selected));
            driveAccountAdjustLabel.setText(getString(R.string.click_here_to_adjust));
            bindSelectAccountClick();

            lastBackupRestoreView.setVisibility(View.GONE);
            storeOnDriveView.setVisibility(View.GONE);
        }catch (Exception ignored){
        }

    }

    /**
     * Called right after onDriveDisconnected when account selection is cancelled or no resource id
     * can be read.
     */
    final void onDriveCanceled() {
        hideProgress();
        DialogFactory.showOptionDialog(getContext(), getString(R.string.cant_connect_to_drive_user_canceled), getString(R.string.close), null);
    }

    /**
     * The raw status and its extra are logged without the localized prefix, while the dialog shows
     * both. For example, CREATE_FILE_STATUS_FAILED with a null extra logs "Backup drive error:
     * CREATE_FILE_STATUS_FAILED" and shows the drive_store_error text, a space, and then that
     * status.
     */
    final void onDriveError(String status, Object additional){
        hideProgress();
        String errString = status;
        if (additional != null) {
            errString += "\r\n";
            errString += additional.toString();
        }
        final String errStringToSend = errString;
        errString = getString(R.string.drive_store_error);
        errString += " ";
        errString += errStringToSend;
        FileLogger.log("Backup drive error: " + errStringToSend);
        DialogFactory.showOptionDialog(getContext(), errString, getString(R.string.close), null);
    }

    /**
     * Posting to the UI thread lets status handlers call this from any thread. Any exception, such
     * as a missing host activity, is ignored, and no dialog appears.
     */
    protected void showProgress(String title) {

        try {
            getHostActivity().runOnUiThread(new ShowProgressRunnable2(this, title));
        } catch (Exception ex) {

        }
    }

    /**
     * Same pattern as showProgress. The dismissal runs on the UI thread and clears the shared
     * field, so a later showProgress creates a new dialog.
     */
    protected void hideProgress() {
        try {
            getHostActivity().runOnUiThread(new DismissProgressRunnable(this));
        } catch (Exception ex) {

        }
    }

    // At least five records are needed before a backup is worth making
    public static boolean hasEnoughOperationsForBackup(WalletDataCache dataManager){
        // For example, 4 operations gives 4 < 5 and returns false, while 5 or more returns true.
        // Both the local backup and the store-on-Drive paths use this check.
        int backupLimit = 5;
        int backupCount = dataManager.getDataManager().operationService.countOperations();
        return !(backupCount < backupLimit);


    }
}
