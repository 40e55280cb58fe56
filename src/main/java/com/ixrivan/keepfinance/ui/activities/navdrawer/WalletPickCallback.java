/*
 * Receives the wallet chosen in the picker that NavDrawer.showWalletPicker opens, and makes it the
 * cache's selected wallet under the cache's current user account.
 */
package com.ixrivan.keepfinance.ui.activities.navdrawer;

import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class WalletPickCallback implements ValueListener<Wallet> {
    final NavDrawer navDrawer;
    final WalletDataCache session;

    WalletPickCallback(NavDrawer navDrawer, WalletDataCache session) {
        this.navDrawer = navDrawer;
        this.session = session;
    }

    @Override
    public void onValue(Wallet value) {
        session.selectWallet(value, session.getUserAccount());
    }
}
