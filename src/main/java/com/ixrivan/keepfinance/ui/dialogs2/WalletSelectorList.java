/*
 * Lists all wallets, with their settings attached, as one selectable page whose behaviour depends
 * on WalletListMode: AllowDelete enables deletion, and NotAllowDeleteAndHideParent leaves out the
 * current wallet. Row actions arrive through WalletItemClickListener and lead to selection,
 * renaming through a text prompt, or deletion after confirmation. Rename and delete write through
 * the data manager and update the adapter in place.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.WalletAdapter;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.holder.WalletViewHolder;
import com.ixrivan.keepfinance.ui.outcome.fragments.ListPageFragment;

import java.util.ArrayList;

public class WalletSelectorList extends ListPageFragment<Wallet, WalletViewHolder> {

    /**
     * A null mode leaves the page without an adapter.
     */
    private WalletListMode mode;


    public WalletSelectorList(Context context, WalletDataCache cache, Wallet selectedWallet, WalletListMode mode) {
        super(context, cache, selectedWallet);
        this.mode = mode;
        // Runs after mode is assigned because setupAdapter reads it.
        setupAdapter();
    }

    @Override
    protected void initAdapter() {
        emptyMessage = context.getString(R.string.no_data_to_display);

    }

    @Override
    protected void setupAdapter() {
        if (mode == null) return;
        ArrayList<Wallet> wallets = database.getDataManager().walletManager.loadWallets();
        // Settings are attached to the loaded wallets before any filtering or display.
        database.getDataManager().walletSettingsManager.attachSettings(wallets);
        if (mode == WalletListMode.NotAllowDeleteAndHideParent)
            removeCurrent(wallets);
        // The final flag is true only in AllowDelete mode.
        WalletAdapter walletAdapter = new WalletAdapter(wallets, false, false, null, mode == WalletListMode.AllowDelete);
        adapter = walletAdapter;
        itemClickListener = new WalletItemClickListener(this);
        adapter.setListener(itemClickListener);
    }

    @Override
    public CharSequence getTitle() {
        return context.getString(R.string.select_wallet);
    }

    void showRenameDialog(Wallet wallet) {
        DialogFactory.showTextInputDialog(context, wallet.getName(), context.getString(R.string.wallet_name),
                context.getString(R.string.wallet), context.getString(R.string.ok),
                context.getString(R.string.cancel), new WalletRenameListener(this, wallet));
    }


    void updateCurrentWalletName(Wallet wallet) {
        // When the renamed wallet is the cache's current one, the cache's wallet object takes the
        // new name and listeners are notified under WALLET_NAME_CHANGED_TAG; other wallets need
        // only the saved row.
        if (database.getWallet().isSameEntry(wallet)) {
            database.getWallet().name = wallet.getName();
            database.notifyChanged("WALLET_NAME_CHANGED_TAG", wallet);
        }
    }

    void confirmDelete(Wallet wallet) {
        // The current wallet, matched by id, cannot be deleted; an informational dialog is shown
        // instead of the confirmation.
        if (database.getWallet().getId() == wallet.getId())
            DialogFactory.showOptionDialog(context, context.getString(R.string.cannot_delete_current_selected_wallet), context.getString(R.string.ok), null);
        else {
            String message_template = context.getString(R.string.are_you_sure_delete_wallet);
            // The wallet's name fills the placeholder in the confirmation text.
            String message = String.format(message_template, wallet.name);
            DialogFactory.showTwoButtonDialog(context, message, context.getString(R.string.yes_delete_it),
                    context.getString(R.string.no), new WalletDeleteConfirmListener(this, wallet));
        }
    }

    final void deleteWallet(Wallet wallet) {
        // Deletes from storage first, then removes the row, so the list matches what is stored.
        database.getDataManager().walletManager.deleteWallet(wallet);
        adapter.removeItem(wallet);
    }

    public enum WalletListMode {
        /**
         * None and NotAllowDelete behave the same here: the full list, with the delete flag off.
         */
        None, AllowDelete, NotAllowDelete, NotAllowDeleteAndHideParent
    }
}
