/*
 * Drives the dashboard's credit-card section: a RecyclerView of credit-card accounts and their
 * purchase periods, backed by a CreditCardPeriodManager, with the whole section hidden when there
 * are no cards. Row clicks flow through AccountClickListener and PeriodClickListener into this
 * class. A period click opens an options dialog, and its PeriodActionListener dispatches to the
 * edit, show-operations, min-pay-date, hide or pay handlers. Several of these handlers open
 * further dialogs whose listeners write back through the package-visible context, adapter,
 * creditData and wallet fields. The panel observes the wallet cache for balance changes and sync
 * completion; unsubscribe detaches it.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.domain.CreditCard;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.data.summary.CreditCardPeriodManager;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.CreditCardAdapter;
import com.ixrivan.keepfinance.ui.dialogs2.CreditCardBalanceDialog;
import com.ixrivan.keepfinance.ui.dialogs2.CreditCardPeriodSettingsDialog;
import com.ixrivan.keepfinance.ui.dialogs2.MoveMoneyView;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;
import com.ixrivan.keepfinance.ui.dialogs2.TransferController;
import com.ixrivan.keepfinance.ui.alloperations.AllOperationsFragment;
import com.ixrivan.keepfinance.ui.listfragment.FragmentListener;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.CreditCardPeriodItemHolder;

public class CreditCardsPanel implements Observer {
    /**
     * These four fields are package-visible so the listener classes in this package can use them
     * directly.
     */
    Context context;
    CreditCardAdapter adapter;
    CreditCardPeriodManager creditData;
    WalletDataCache wallet;
    private FragmentListener presenter;
    private View view;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    public CreditCardsPanel(View view, CreditCardPeriodManager creditData, WalletDataCache wallet, FragmentListener presenter) {
        this.view = view;
        context = view.getContext();
        this.creditData = creditData;
        this.wallet = wallet;
        this.presenter = presenter;
        this.wallet.addObserver(this);
        init();
    }

    private void init() {
        setupList();
        updateVisibility();
    }

    private void updateVisibility() {
        // Hides the whole section view, not just the list, when the manager has no credit cards.
        if (!creditData.hasCreditCards()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void setupAdapter() {
        // The adapter is created once over the manager's account list and afterwards only told to
        // redraw. onSyncFinished clears it to force a rebuild against reloaded data.
        if (adapter == null) {
            adapter = new CreditCardAdapter(creditData.getCreditCardAccounts(), false, false, null);
            adapter.setListener(new AccountClickListener(this));
            adapter.setPeriodListener(new PeriodClickListener(this));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupList() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.dashboard_credits_card_list_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        // Runs after recyclerView is assigned, because a first-time setupAdapter attaches the
        // adapter to it.
        setupAdapter();
    }

    @SuppressWarnings("unused")
    final void showPeriodActions(final CreditCardPurchasePeriod creditCardPeriod) {
        // Picks one of two option arrays based on isCreditByThisTime. The chosen strings must
        // match those PeriodActionListener compares against, or a tap on them does nothing.
        int dialogOptionsResId = !creditCardPeriod.isCreditByThisTime() ? R.array.credit_card_period_dialog_actions_no_min_change : R.array.credit_card_period_dialog_actions;
        String[] texts = context.getResources().getStringArray(dialogOptionsResId);

        // The period is shown in an expanded item view, inflated without a parent, and handed to
        // the options dialog as its content holder.
        View content = LayoutInflater.from(context).inflate(R.layout.credit_card_period_item_layout, null, false);
        CreditCardPeriodItemHolder holder = new CreditCardPeriodItemHolder(content);
        holder.setDisplayMode(AbstractEntryViewHolder.DisplayMode.LargeExpanded);
        holder.bind(creditCardPeriod);
        OptionsDialogViewHolder d = new OptionsDialogViewHolder(context, wallet, holder, texts);
        d.setOptionsListener(new PeriodActionListener(this, d, creditCardPeriod));
        d.show();
    }

    @SuppressWarnings("unused")
    final void payPeriod(final CreditCardPurchasePeriod creditCardPeriod) {
        // Prefills a transfer into the card's parent account, tied to this purchase period, and
        // passes the panel view to the confirm dialog.
        TransferDraft transferData = new TransferDraft(creditCardPeriod.creditCard.parentAccount.wallet);
        transferData.toAccount = creditCardPeriod.creditCard.parentAccount;
        transferData.purchasePeriod = creditCardPeriod;
        TransferController controller = new TransferController(context, wallet, MoveMoneyView.Mode.General);
        controller.setTransfer(transferData);
        controller.showConfirmDialog(view);
    }

    @SuppressWarnings("unused")
    final void showOperations(final CreditCardPurchasePeriod creditCardPeriod) {
        // Lists the parent account's operations between the period's start and end dates, in a new
        // fragment opened through the presenter.
        DatePeriod datePeriod = new DatePeriod(creditCardPeriod.startedAt, creditCardPeriod.endAt);
        AllOperationsFragment fragment = AllOperationsFragment.newInstanceForAccount(datePeriod, creditCardPeriod.creditCard.parentAccount);
        presenter.openFragment(fragment);
    }

    @SuppressWarnings("unused")
    final void updateMinPaidDate(final CreditCardPurchasePeriod creditCardPeriod) {
        // Redraws right after the manager updates the date, without waiting for a wallet
        // notification.
        creditData.updateNextMinPayDate(creditCardPeriod);
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    final void hidePeriod(final CreditCardPurchasePeriod creditCardPeriod) {
        // This single confirmation option is the only text ClosePeriodListener acts on.
        String[] texts = {context.getString(R.string.yes_close_and_hide)};

        View content = LayoutInflater.from(context).inflate(R.layout.credit_card_period_item_layout, null, false);
        CreditCardPeriodItemHolder itemHolder = new CreditCardPeriodItemHolder(content);
        itemHolder.setDisplayMode(AbstractEntryViewHolder.DisplayMode.LargeExpanded);
        itemHolder.bind(creditCardPeriod);
        OptionsDialogViewHolder d = new OptionsDialogViewHolder(context, wallet, itemHolder, texts);
        d.setOptionsListener(new ClosePeriodListener(this, d, creditCardPeriod));
        d.show();
    }

    @SuppressWarnings("unused")
    final void editPeriod(final CreditCardPurchasePeriod item) {
        // When the dialog reports a result, PeriodUpdateListener stores the edited period in the
        // manager and redraws the list.
        PeriodUpdateListener listener = new PeriodUpdateListener(this);
        CreditCardPeriodSettingsDialog dlg = new CreditCardPeriodSettingsDialog(context, wallet, item);
        dlg.showDialog(listener);
    }

    void editCardBalance(final CreditCard card) {
        // Once the dialog returns the edited card, CardUpdateListener saves its parent account and
        // broadcasts an account-balance change.
        CardUpdateListener listener = new CardUpdateListener(this);
        CreditCardBalanceDialog dialog = new CreditCardBalanceDialog(context, wallet, card);
        dialog.showEditDialog(listener);
    }

    public void refresh() {
        // Re-evaluates visibility, then creates the adapter if it is null or otherwise redraws the
        // existing one.
        updateVisibility();
        setupAdapter();
    }

    @Override
    public void onChanged(String message, Object data) {
        // A balance change only redraws from the current data, while a finished sync reloads the
        // cards first; other messages are ignored.
        if (message.equals("WALLET_BALANCE_CHANGED_TAG")) {
            refresh();
        } else if (message.equals("SYNC_FINISHED_TAG")) {
            onSyncFinished();
        }
    }

    public void unsubscribe() {
        wallet.removeObserver(this);
    }

    private void onSyncFinished() {
        creditData.loadCreditCards();
        // Clearing the adapter makes setupAdapter build a new one over the reloaded card list
        // instead of redrawing the old one.
        adapter = null;
        refresh();
    }

}
