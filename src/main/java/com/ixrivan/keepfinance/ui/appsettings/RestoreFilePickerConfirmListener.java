/*
 * After the user confirms a restore, this opens a system chooser for the backup file and starts it
 * for a result with request code 1781. BackupSettingsFragment.onActivityResult then checks the
 * extension and restores the database.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.util.FileUtils;

import java.io.File;

class RestoreFilePickerConfirmListener implements ValueListener<com.afollestad.materialdialogs.DialogAction> {

    final BackupSettingsFragment fragment;

    RestoreFilePickerConfirmListener(BackupSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(com.afollestad.materialdialogs.DialogAction dialogAction) {
        if (dialogAction == com.afollestad.materialdialogs.DialogAction.POSITIVE) {

            File backupDirectory = FileUtils.getBackupDirectory();
            // Without a backup folder, the picker is not opened and only the storage-unavailable
            // message appears.
            if (backupDirectory == null) {
                DialogFactory.showOptionDialog(fragment.getContext(), fragment.getString(R.string.external_storage_not_avaliable_cant_backup), fragment.getString(R.string.ok), null);
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // On KitKat and later, the document picker replaces GET_CONTENT and a persistable
            // grant is requested, which matches the takePersistableUriPermission call in
            // onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            }

            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            String path = backupDirectory.getPath();
            // The backup folder path is set as the data with any MIME type, so files are not
            // filtered by type here. The extension is checked only after a file is selected.
            intent.setDataAndType(Uri.parse(path), "*/*");

            // 1781 is the request code handled in BackupSettingsFragment.onActivityResult
            fragment.startActivityForResult(Intent.createChooser(intent, fragment.getString(R.string.select_backup_file)), 1781);
        }
    }
}
