package com.ixrivan.keepfinance.ui.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.log.LayoutUtils;

final class RateAppListener implements MaterialDialog.SingleButtonCallback {
    final Context context;
    final WalletDataCache host;

    RateAppListener(Context context, WalletDataCache host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object

        // market: opens the store app. If no activity handles it, the web store URL from
        // LayoutUtils is tried instead.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LayoutUtils.getAppStoreUrl(context))));
        }

        //save
        host.getWalletPreferences().rateAppDisabled = true;

        // rateAppDisabled is stored only after one of the launches succeeded. An exception from the
        // fallback launch skips both the flag and the save.
        host.getDataManager().walletDao.save(host.getWalletPreferences());
    }

}
