/*
 * Shows the active accounts of the current wallet as a list and routes every account operation
 * from it. Tapping a row opens a kind-specific editor through AccountItemClickListener, and the
 * add button opens a type picker whose choice calls one of the create methods. Swipe actions come
 * back through onEntryAction to archive an account, change its kind or delete it. The fragment
 * registers with dataManager in onAttach and unregisters in onDetach, so edits sent elsewhere
 * arrive through onChanged under EDIT_ACCOUNT_TAG. typeDialog is shared with the picker listeners,
 * which dismiss it, and a manual reorder is written back as listPosition values during cleanup.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.CreditCard;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;
import com.ixrivan.keepfinance.ui.actions.ArchiveAction;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.actions.DeleteAction;
import com.ixrivan.keepfinance.ui.actions.EditAction;
import com.ixrivan.keepfinance.ui.adapter.AccountAdapter;
import com.ixrivan.keepfinance.ui.adapter.IconPrimarySecondaryTextAdapter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.d.SwipeAction;
import com.ixrivan.keepfinance.util.HashHelper;

import java.util.ArrayList;

public class AccountsFragment extends BaseListFragment2 implements View.OnClickListener, Observer,
        EntryActionListener {

    /**
     * The last type dialog shown, by either the new-account picker or the change-type dialog; the
     * listeners dismiss it through this field.
     */
    MaterialDialog typeDialog;

    public AccountsFragment() {
        // Set in the constructor, before any lifecycle callback runs.
        useSheetFab = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on row swiping; the actions themselves come from enableSwipe when the adapter is
        // built in onAttach.
        swipeEnabled = true;
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.base_list_fragment_actions_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the archive entry is handled, and it opens the archived list. Returning false for
        // other items lets them be handled elsewhere.
        if (item.getItemId() == R.id.action_context_menu_archive) {
            ArchivedAccountsFragment f = new ArchivedAccountsFragment();
            fragmentListener.openFragment(f);
            return true;
        }
        return false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with removeObserver in onDetach, so changes are received between attach and
        // detach.
        dataManager.addObserver(this);
        ArrayList<Account> items = dataManager.getActiveWalletAccounts();
        // The adapter is created here, before any view exists, over the wallet's active accounts
        // and with the swipe actions from enableSwipe.
        adapter = new AccountAdapter(items, true, true, enableSwipe());
        attachAdapterListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
    }

    /**
     * Each action is bound to the account manager and takes this fragment as its
     * EntryActionListener, whose onEntryAction handles Archive, Edit and Delete.
     */
    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        return new BaseEntryAction[]{
                new ArchiveAction<>(dataManager.getDataManager().accountManager, this),
                new EditAction<>(dataManager.getDataManager().accountManager, this),
                new DeleteAction<>(dataManager.getDataManager().accountManager, this)};
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.here_will_be_accounts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the fab sheet layout into the view built by the base class.
        inflateSheet(view, inflater, R.layout.fragment_accounts_fab_sheet_template);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The type picker opens only when HashHelper.isWithinLimit accepts the password check
        // result, the active account count and 5; otherwise the premium dialog is shown instead.
        if (HashHelper.isWithinLimit(dataManager.getWalletPreferences().verifyPassword(), dataManager.getActiveAccountCount(),
                5)) {
            showAccountTypePicker();
        } else {
            DialogFactory.showPremiumDialog(getContext(), getString(R.string.in_free_three_accounts), fragmentListener);
        }
    }

    private void showAccountTypePicker() {
        // Each item carries an id that AccountTypeClickListener maps to a create method. The list
        // order differs from the id order: deposit (id 3) comes before credit (id 2).
        ArrayList<NamedIconItem> kinds = new ArrayList<>();
        kinds.add(NamedIconItem.createWithIcon(1, "ic_wallet_1",
                ColorUtils.getPrimaryTextColor(getContext()),
                getString(R.string.simple), getString(R.string.cash_debit_card)));
        kinds.add(NamedIconItem.createWithIcon(3, "ic_safe_box",
                ColorUtils.getPrimaryTextColor(getContext()),
                getString(R.string.deposit), getString(R.string.deposit_piggy)));
        kinds.add(NamedIconItem.createWithIcon(2, "ic_sign",
                ColorUtils.getPrimaryTextColor(getContext()),
                getString(R.string.credit), getString(R.string.credit_debt)));
        kinds.add(NamedIconItem.createWithIcon(4, "ic_card_2",
                ColorUtils.getPrimaryTextColor(getContext()),
                getString(R.string.credit_card), getString(R.string.special_credit_account)));
        kinds.add(NamedIconItem.createWithIcon(5, "ic_money_hand",
                ColorUtils.getPrimaryTextColor(getContext()),
                getString(R.string.debts), getString(R.string.borrow_lend_loan)));


        IconPrimarySecondaryTextAdapter typeAdapter = new IconPrimarySecondaryTextAdapter(kinds);
        typeAdapter.setListener(new AccountTypeClickListener(this));

        // Stored in typeDialog so that AccountTypeClickListener can dismiss it after a choice.
        typeDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.account_type)
                .adapter(typeAdapter, null)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .show();
    }

    /**
     * Opens AccountEditFragment on a new, unsaved account of the current wallet, keeping the kind
     * and icon the Account constructor gives it. When the wallet has no active accounts yet, the
     * account is prefilled with the cash name.
     */
    final void createSimpleAccount() {
        int accountCount = dataManager.getActiveWalletAccounts().size();
        Account account = new Account(dataManager.getWallet());
        if (accountCount == 0) {
            account.name = getString(R.string.cash);
        }
        AccountEditFragment f = new AccountEditFragment();
        f.onEntry(account);
        fragmentListener.openFragment(f);
    }

    /**
     * All the create methods follow one pattern. Each builds a new Account for the current wallet
     * and sets its kind and icon, except the simple one, which keeps the constructor's. It then
     * passes the account to the editor with onEntry and opens the editor; nothing is saved here.
     */
    final void createDepositAccount() {
        Account account = new Account(dataManager.getWallet());
        account.kind = AccountKindEnum.Deposit;
        account.icon = "ic_safe_box";
        DepositAccountEditor f = new DepositAccountEditor();
        f.onEntry(account);
        fragmentListener.openFragment(f);
    }

    final void createLoanAccount() {
        Account account = new Account(dataManager.getWallet());
        account.kind = AccountKindEnum.SimpleLoan;
        account.icon = "ic_money_hand";
        // Loan accounts, like credit accounts, start hidden from the quick page; deposit and
        // credit card accounts keep the constructor's value.
        account.isShowOnQuickPage = false;
        SimpleDebtEditFragment f = new SimpleDebtEditFragment();
        f.onEntry(account);
        fragmentListener.openFragment(f);
    }

    final void createCreditCardAccount() {
        Account account = new Account(dataManager.getWallet());
        account.kind = AccountKindEnum.CreditCard;
        account.icon = "ic_card_2";
        CreditCardAccountEditFragment f = new CreditCardAccountEditFragment();
        f.onEntry(account);
        fragmentListener.openFragment(f);
    }

    final void createCreditAccount() {
        Account account = new Account(dataManager.getWallet());
        account.kind = AccountKindEnum.Credit;
        account.icon = "ic_sign";
        account.isShowOnQuickPage = false;
        AccountCreditEditFragment f = new AccountCreditEditFragment();
        f.onEntry(account);
        fragmentListener.openFragment(f);
    }

    private void attachAdapterListener() {
        // Stored in itemClickListener and set on the adapter, so row taps reach
        // AccountItemClickListener.
        itemClickListener = new AccountItemClickListener(this);
        adapter.setListener(itemClickListener);
    }

    @Override
    protected void onDetachCleanup() {
        // Positions are rewritten only when the adapter reports that items were moved, so an
        // unchanged order causes no saves.
        if (adapter.isMoved()) {
            int maxPosition = adapter.getItemCount();
            ArrayList<Account> accounts = (ArrayList<Account>) adapter.getItems();
            for (Account ac : accounts) {
                if (!ac.isFake) {
                    // Positions count down from the item count, so the top row gets the largest
                    // value: with 3 items, indexes 0, 1 and 2 are stored as 3, 2 and 1.
                    ac.listPosition = maxPosition - adapter.indexOfItem(ac);
                    dataManager.getDataManager().accountManager.saveAccount(ac);
                    FileLogger.log("Account: " + ac.name + " - pos = " + String.valueOf(ac.listPosition));
                }
            }
        }
    }

    @Override
    public void onChanged(String key, Object item) {
        // An entry whose uuid is already in the list is updated in place. An unknown entry, such
        // as one restored from the archive, is added to both the adapter and dataManager.
        if (key.equals(AccountsFragment.EDIT_ACCOUNT_TAG)) {
            AbstractEntry acc = (AbstractEntry) item;
            AbstractEntry foundInList = adapter.findByUuid(acc.getUuid());
            if (foundInList != null) {
                foundInList.setDataFrom(acc);
                adapter.refreshItem(foundInList);
            } else {
                adapter.addItem(acc);
                dataManager.addAccount((Account) acc);
            }
            // All three cache groups are cleared for every account change sent under this key.
            dataManager.clearTotalAndQuickCaches();
            dataManager.clearExpenditureCaches();
            dataManager.clearProfitCaches();
        }
        // Runs for every key, not only EDIT_ACCOUNT_TAG, so any notification refreshes the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEntryAction(SwipeAction action, AbstractEntry entry) {
        // The Edit swipe does not open the editor; it opens the change-type dialog.
        if (action == SwipeAction.Archive) {
            removeAccount(entry);
        } else if (action == SwipeAction.Edit) {
            showChangeTypeDialog(entry);
        } else if (action == SwipeAction.Delete) {
            // Delete ends in deleteAccount after confirmation, which marks the account Deleted.
            confirmDelete(entry);
        }
    }

    private void showChangeTypeDialog(AbstractEntry entry) {
        final Account account = (Account) entry;
        // Deposit and credit accounts get only an informational dialog, because their kind can't
        // be changed here.
        if (account.kind == AccountKindEnum.Deposit || account.kind == AccountKindEnum.Credit) {
            DialogFactory.showOptionDialog(getContext(),
                    getString(R.string.no_settings_for_this_account),
                    getString(R.string.ok), null);
        } else {
            ArrayList<NamedIconItem> kinds = new ArrayList<>();
            kinds.add(NamedIconItem.createWithIcon(1, "ic_wallet_1",
                    ColorUtils.getPrimaryTextColor(getContext()),
                    getString(R.string.simple), getString(R.string.cash_debit_card)));
            kinds.add(NamedIconItem.createWithIcon(4, "ic_card_2",
                    ColorUtils.getPrimaryTextColor(getContext()),
                    getString(R.string.credit_card), getString(R.string.special_credit_account)));
            kinds.add(NamedIconItem.createWithIcon(5, "ic_money_hand",
                    ColorUtils.getPrimaryTextColor(getContext()),
                    getString(R.string.debts), getString(R.string.borrow_lend_loan)));

            IconPrimarySecondaryTextAdapter typeAdapter = new IconPrimarySecondaryTextAdapter(kinds);
            typeAdapter.setListener(new AccountTypeChangeListener(this, account));

            // preselect the list item matching the current kind
            int selectedIdx = 0;
            // Maps the kind's ordinal to a list index. Ordinal 3 selects the credit card row
            // (index 1), ordinal 4 selects the debts row (index 2), and every other ordinal
            // selects the simple row at index 0.
            switch (account.kind.ordinal()) {
                case 3:
                    selectedIdx = 1;
                    break;
                case 4:
                    selectedIdx = 2;
                    break;
            }
            typeAdapter.setSelectedEntry(kinds.get(selectedIdx));

            // Replaces typeDialog, which AccountTypeChangeListener dismisses before it applies the
            // choice.
            typeDialog = new MaterialDialog.Builder(getContext())
                    .title(R.string.change_account_type)
                    .adapter(typeAdapter, null)
                    .negativeText(R.string.cancel)
                    .autoDismiss(true)
                    .show();
        }
    }

    void convertToCreditCard(Account account) {
        account.kind = AccountKindEnum.CreditCard;
        // An existing CreditCard is kept, so switching away and back preserves its data; a new one
        // is created only when none exists.
        if (account.creditCard == null) {
            account.creditCard = new CreditCard(account);
        }
    }

    /**
     * The General and simple-loan conversions only change the kind, and fields such as creditCard
     * stay on the account. The caller does the saving.
     */
    void convertToGeneral(Account account) {
        account.kind = AccountKindEnum.General;
    }

    void convertToSimpleLoan(Account account) {
        account.kind = AccountKindEnum.SimpleLoan;
    }


    private void confirmDelete(AbstractEntry entry) {
        final Account account = (Account) entry;
        // The confirmation text is the delete string formatted with the account name.
        String message = String.format(getString(R.string.delete_forever_sure), account.name);
        ValueListener<DialogAction> confirmCallback = new DeleteConfirmCallback(this, account);
        DialogFactory.showTwoButtonDialog(getContext(), message,
                getString(R.string.yes_delete_it), getString(R.string.no),
                confirmCallback);
    }

    void deleteAccount(Account account) {
        // Marks the account Deleted and zeroes its balance before saving, then runs the same list
        // and data removal as archiving.
        account.status = ActiveStatusEnum.Deleted;
        account.balance.balance = 0.0;
        dataManager.getDataManager().accountManager.saveAccount(account);
        removeAccount(account);
    }

    /**
     * Shared by the Archive swipe and deleteAccount. It sets no status itself. It takes the entry
     * off the list, updates the empty state and cleans up the data tied to the account's kind.
     */
    private void removeAccount(AbstractEntry entry) {
        adapter.removeItem(entry);
        updateEmptyState();
        Account acc = (Account) entry;
        // Deposit accounts archive their profit entries and update their deposit reminders; credit
        // accounts archive their expenditure and update their credit reminders. Each branch then
        // clears the caches it touched, and other kinds skip this step.
        switch (acc.kind) {
            case Deposit:
                dataManager.getDataManager().profitManager.archiveDepositProfit(acc, dataManager.getProfits());

                dataManager.getDataManager().reminderRepository.updateDepositReminders(acc.wallet, acc);
                dataManager.clearReminderCache();
                dataManager.clearProfitCaches();
                break;
            case Credit:
                dataManager.getDataManager().expenditureManager.archiveCreditExpenditure(acc);

                dataManager.getDataManager().reminderRepository.updateCreditReminders(acc.wallet, acc);
                dataManager.clearReminderCache();
                dataManager.clearExpenditureCaches();
                break;
        }

        dataManager.removeAccount(acc);
        // Reminders for the entry are archived for every kind, after the account is removed from
        // dataManager.
        dataManager.getDataManager().reminderRepository.archiveRemindersFor(entry, dataManager.getActiveReminders());
    }


    @Override
    public int getLayoutId() {
        return R.string.accounts;
    }

    /**
     * Key shared with ArchivedAccountsFragment.restoreAccount; onChanged updates the list and the
     * caches only for this key.
     */
    static final String EDIT_ACCOUNT_TAG = "EDIT_ACCOUNT_TAG";

}
