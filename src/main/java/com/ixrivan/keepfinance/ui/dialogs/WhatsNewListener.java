/*
 * Marks the what's-new dialog as seen: any button click stores 57 in whatsNewVersion and saves the
 * preferences, after which DialogFactory.showWhatsNewDialog goes to the discount check instead.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.report.WalletDataCache;

final class WhatsNewListener implements MaterialDialog.SingleButtonCallback {

    final WalletDataCache host;

    WhatsNewListener(WalletDataCache host) {
        this.host = host;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        host.getWalletPreferences().whatsNewVersion = 57;

        //save
        host.getDataManager().walletDao.save(host.getWalletPreferences());
    }

}
