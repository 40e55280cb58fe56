/*
 * Sends the log file by e-mail. After ensureLogFileExists confirms the file, it builds an
 * ACTION_SENDTO mailto intent with a fixed subject and the file as EXTRA_STREAM, then opens a
 * chooser. If no app resolves the intent, a dialog says no e-mail client is installed.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class SendLogFileClickListener implements View.OnClickListener {

    final DeveloperSettingsFragment fragment;

    SendLogFileClickListener(DeveloperSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.ensureLogFileExists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@developer.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "KeepFinance: log file");

        Uri uri = Uri.fromFile(FileLogger.getLogFile());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        Intent chooser = Intent.createChooser(intent, fragment.getResources().getString(R.string.send_email_using));
        // The raw mailto intent is resolved rather than the chooser, so the chooser starts only
        // when some installed app can handle that intent.
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivity(chooser);
        } else {
            DialogFactory.showOptionDialog(fragment.getContext(), fragment.getString(R.string.no_email_client_installed), fragment.getString(R.string.close), (ValueListener) null);
        }
    }

}
