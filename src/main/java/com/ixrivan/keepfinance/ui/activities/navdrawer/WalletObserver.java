/*
 * Listens to WalletDataCache for NavDrawer. A "WALLET" change refreshes the header names and
 * reloads caches and the dashboard, a name change only refreshes the header, and any other key is
 * ignored.
 */
package com.ixrivan.keepfinance.ui.activities.navdrawer;

import com.ixrivan.keepfinance.observer.Observer;

class WalletObserver implements Observer {

    final NavDrawer presenter;

    WalletObserver(NavDrawer presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(String key, Object data) {
        if (key.equals("WALLET"))
        {
            presenter.showWalletNames();
            presenter.reloadWallet();
        }
        else if (key.equals("WALLET_NAME_CHANGED_TAG"))
        {
            presenter.showWalletNames();
        }
    }
}
