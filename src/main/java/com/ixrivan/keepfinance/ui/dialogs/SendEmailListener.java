/*
 * On any button press, builds a mailto ACTION_SENDTO intent to the fixed support address, with the
 * caller's subject and body, and opens it through an app chooser. Because SENDTO with a mailto URI
 * limits targets to email handlers, an ActivityNotFoundException from startActivity is caught and
 * answered with a short toast.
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

final class SendEmailListener implements MaterialDialog.SingleButtonCallback {

    final String subject;
    final String body;
    final Context context;

    SendEmailListener(String subject, String body, Context context) {
        this.subject = subject;
        this.body = body;
        this.context = context;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:support@mail.example"));
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, body);
        try {
            context.startActivity(Intent.createChooser(i, context.getString(R.string.send_email_using)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(R.string.no_email_client_installed), Toast.LENGTH_SHORT).show();
        }
    }
}
