/*
 * On any button press, builds a mailto ACTION_SENDTO intent to the fixed support address, with a
 * fixed subject and the given body, and shows an app chooser for it. SENDTO with a mailto URI
 * limits targets to apps that handle email. If startActivity throws ActivityNotFoundException, a
 * short toast reports that no email client is installed.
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

final class SendDbErrorEmailListener implements MaterialDialog.SingleButtonCallback {

    final String body;
    final Context context;

    SendDbErrorEmailListener(String body, Context context) {
        this.body = body;
        this.context = context;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:support@mail.example"));
        i.putExtra(Intent.EXTRA_SUBJECT, "KeepFinance: update db error");
        i.putExtra(Intent.EXTRA_TEXT, body);
        try {
            context.startActivity(Intent.createChooser(i, context.getString(R.string.send_email_using)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(R.string.no_email_client_installed), Toast.LENGTH_SHORT).show();
        }
    }
}
