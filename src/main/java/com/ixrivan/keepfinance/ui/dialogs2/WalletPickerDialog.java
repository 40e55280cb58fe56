/*
 * Shows the wallet list as the only page of a TabbedPagerView inside a dialog, and reports the
 * chosen wallet to a ValueListener. showSelection preselects a wallet, registers this object as
 * the selector's selection listener, and builds either an add-new dialog or a simple one depending
 * on the mode. A row tap leads to completeSelection, OK goes through WalletEditOkListener, and the
 * add-new path opens the name prompt through WalletCreateListener. The package-visible repository,
 * listener and walletSelector fields are read by those helper classes.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ClosableEntryListener;
import com.ixrivan.keepfinance.ui.callbacks.EntryEditor;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.outcome.fragments.TabbedPagerView;

public class WalletPickerDialog implements EntryEditor, ClosableEntryListener {

    private MaterialDialog dialog;
    private Context context;
    WalletDataCache repository;
    ValueListener<Wallet> listener;
    private WalletSelectorList.WalletListMode mode;
    private PageFragment[] adapters;
    private TabbedPagerView adapterSet;
    WalletSelectorList walletSelector;

    @Override
    public void onEntryChanged(AbstractEntry entry) {
        completeSelection((Wallet) entry);
    }

    @Override
    public void onEntrySaved(AbstractEntry entry) {
        // A saved wallet reopens the picker with that wallet selected.
        showSelection((Wallet) entry);
    }

    /**
     * mode is kept so showSelection can choose the dialog layout; the selector built here is
     * reused for every showing.
     */
    public WalletPickerDialog(Context context, WalletDataCache repository, Wallet currentWallet, ValueListener<Wallet> listener, WalletSelectorList.WalletListMode mode) {
        this.context = context;
        this.repository = repository;
        this.listener = listener;
        walletSelector = new WalletSelectorList(context, repository, currentWallet, mode);
        this.mode = mode;
        // The pager holds a single page, the wallet selector.
        adapters = new PageFragment[] { walletSelector};
        adapterSet = new TabbedPagerView(context, adapters);
    }


    public void showSelection(Wallet selectedWallet) {
        walletSelector.setSelectedEntry(selectedWallet);
        walletSelector.setSelectionListener(this);
        WalletEditOkListener okListener = new WalletEditOkListener(this);
        WalletCreateListener createListener = new WalletCreateListener(this);

        // Only AllowDelete gets the add-new dialog; None, NotAllowDelete and
        // NotAllowDeleteAndHideParent all use the simple one. A null mode throws here.
        switch (mode) {
            case AllowDelete:
                // The CancelListener passed here is WalletCreateListener, whose onCancel opens the
                // new-wallet prompt.
                dialog = DialogFactory.createAddNewDialog(context, adapterSet.createView(), R.string.ok, okListener, createListener);
                break;
            default:
                dialog = DialogFactory.createSimpleViewDialog(context, adapterSet.createView(), R.string.ok, okListener);
                break;
        }
    }

    /**
     * The prompt starts empty; WalletNameInputListener saves the new wallet and reports it
     * straight to listener, without going through completeSelection.
     */
    final void showCreateDialog() {
        DialogFactory.showTextInputDialog(context, null, context.getString(R.string.wallet_name),
                context.getString(R.string.new_wallet), context.getString(R.string.ok), context.getString(R.string.cancel),
                new WalletNameInputListener(this));
    }




    /**
     * Reports the wallet passed in rather than the selector's entry, and calls listener without a
     * null check, so listener must be non-null.
     */
    public void completeSelection(Wallet selectedWallet) {
        if (dialog!=null)
            dialog.dismiss();
        listener.onValue(selectedWallet);
    }

    /**
     * Closing and cancelling do nothing, so listener hears only from a row tap, OK or wallet
     * creation.
     */
    @Override public void onClose() {

    }

    @Override public void onCancel() {

    }
}
