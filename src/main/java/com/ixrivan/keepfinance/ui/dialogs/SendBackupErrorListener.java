/*
 * Lets the user mail an error report: on the send-error click of DialogFactory.showSendErrorDialog
 * it opens an app chooser for a prefilled e-mail, or shows a toast when no app can take it.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;

final class SendBackupErrorListener implements MaterialDialog.SingleButtonCallback {

    final String message;
    final Context context;

    SendBackupErrorListener(String message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public void onClick(MaterialDialog dialog,
                  DialogAction which) {
        // ACTION_SENDTO with a mailto: URI limits the match to e-mail apps; the subject is fixed
        // and the body is the message passed in.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "KeepFinance: backup error");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.send_email_using)));

        } catch (ActivityNotFoundException e) {

            //handle the situation when no email client installed
            Toast.makeText(context, context.getString(R.string.no_email_client_installed), Toast.LENGTH_SHORT).show();

        }
    }

}
