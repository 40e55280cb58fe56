/*
 * On the positive click of showGoToSiteDialog, opens the address stored in R.string.kf_site_help
 * with an ACTION_VIEW intent, which Android resolves to an installed app able to show it.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;

final class OpenHelpSiteListener implements MaterialDialog.SingleButtonCallback {

    final Context context;

    OpenHelpSiteListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.kf_site_help))));
    }

}
