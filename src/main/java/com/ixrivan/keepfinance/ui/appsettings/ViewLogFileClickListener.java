/*
 * Opens the log file for viewing. Once ensureLogFileExists passes, it builds an ACTION_VIEW intent
 * on a file Uri typed text/plain. It shows a chooser when some app resolves that intent, and a
 * no-app dialog otherwise.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ViewLogFileClickListener implements View.OnClickListener {

    final DeveloperSettingsFragment fragment;

    ViewLogFileClickListener(DeveloperSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.ensureLogFileExists()) {
            return;
        }

        // Any exception thrown while building or launching the intent is caught and reported with
        // a generic error dialog instead of leaving the click handler.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(FileLogger.getLogFile());
            intent.setDataAndType(uri, "text/plain");
            Intent chooser = Intent.createChooser(intent, fragment.getResources().getString(R.string.how_open_file));

            // The raw intent is resolved rather than the chooser, so the chooser starts only when
            // an app can open text/plain for this Uri.
            if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                fragment.startActivity(chooser);
            } else {
                DialogFactory.showOptionDialog(fragment.getContext(), fragment.getString(R.string.no_action_app_found), fragment.getString(R.string.close), (ValueListener) null);
            }
        } catch (Exception ex) {
            DialogFactory.showOptionDialog(fragment.getContext(), fragment.getString(R.string.error_occurred), fragment.getString(R.string.close), (ValueListener) null);
        }
    }
}
