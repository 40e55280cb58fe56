/*
 * Lists the user's custom balances and routes each action on them through small listener classes
 * that call back into this fragment. The adapter is built in onAttach from the data manager's
 * balances, and the fragment observes the data manager while attached, so edit notices arrive
 * through onChanged. A tap on an account row opens an options dialog. Its listener calls a pick
 * method here, which opens a date or range picker, and that picker's listener then calls the
 * matching show method. Swipes arrive in onEntryAction: archive asks for confirmation first, and
 * edit opens the editor chosen by balance kind.
 */
package com.ixrivan.keepfinance.ui.balance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.CustomBalance;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.CustomBalanceKindEnum;
import com.ixrivan.keepfinance.data.summary.AccountAllocation;
import com.ixrivan.keepfinance.data.summary.AccountBalanceEntry;
import com.ixrivan.keepfinance.data.summary.CustomBalanceEntry;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.data.summary.SummaryEntry;
import com.ixrivan.keepfinance.report.BalanceCalculator;
import com.ixrivan.keepfinance.ui.actions.ArchiveAction;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.actions.EditAction;
import com.ixrivan.keepfinance.ui.adapter.CustomBalanceAdapter;
import com.ixrivan.keepfinance.ui.callbacks.DateRangeListener;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs.DateTimePickers;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.BalanceChangingDialog;
import com.ixrivan.keepfinance.ui.dialogs2.CurrencyBalanceInfoDialog;
import com.ixrivan.keepfinance.ui.dialogs2.DateRangePicker;
import com.ixrivan.keepfinance.ui.dialogs2.MoneyBoxDistributionView;
import com.ixrivan.keepfinance.ui.dialogs2.MoneyBoxTransferDialog;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;
import com.ixrivan.keepfinance.ui.dialogs2.SaldoReportDialog;
import com.ixrivan.keepfinance.ui.d.SwipeAction;
import com.ixrivan.keepfinance.ui.alloperations.AllOperationsFragment;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;
import com.ixrivan.keepfinance.ui.holder.BalanceAccountHolder;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.Date;

public class BalanceListFragment extends BaseListFragment2 implements View.OnClickListener, Observer
        , EntryActionListener {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and removed in onDetach, so onChanged is only delivered while the
        // fragment is attached.
        dataManager.addObserver(this);

        ViewBinder<SummaryEntry> accountClickListener = new AccountClickListener(this);
        // Account rows report taps to AccountClickListener, and the swipe actions from enableSwipe
        // are fixed when the adapter is built.
        adapter = new CustomBalanceAdapter(dataManager.getCustomBalances(), accountClickListener, true, enableSwipe());
        // Needs adapter, so it must stay after the adapter is created.
        setUpItemClickListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu, so the add item that opens
        // the template chooser would not appear.
        setHasOptionsMenu(true);
        setMenuVisibility(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The base list's add button is hidden; new balances are started from the options menu's
        // add item handled in onOptionsItemSelected.
        hideAddButton(root);

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_only_menu_actions, menu);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The add item opens the template chooser, and returning true marks the selection as
            // handled.
            case R.id.menu_action_add:
                showAddActions();
                return true;


            default:
                // Returning false lets other handlers process items this fragment does not own.
                return false;
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Deposit accounts get the deposit menu, whose first action is the money box; every other kind
     * gets the account menu. A null account is ignored.
     */
    void showBalanceActions(Account account) {
        if (account == null) return;
        if (account.kind == AccountKindEnum.Deposit) {
            showDepositActions(account);
        } else {
            showAccountActions(account);
        }
    }

    private void showDepositActions(Account account) {

        // The row is inflated without a parent and bound to the account, then passed to the dialog
        // together with the action names.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_icon_balance_item_layout, null, false);
        BalanceAccountHolder holder = new BalanceAccountHolder(view);
        holder.bind(new SummaryEntry(account));


        String[] actionNames = getResources().getStringArray(R.array.custom_balance_deposit_actions);
        OptionsDialogViewHolder options = new OptionsDialogViewHolder(getContext(),
                dataManager, holder, actionNames);
        // The listener gets this dialog so it can dismiss it, and the same name array so its
        // positions match the shown actions.
        options.setOptionsListener(new DepositActionListener(this, options, actionNames, account));
        options.show();
    }

    private void showAccountActions(Account account) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_icon_balance_item_layout, null, false);
        BalanceAccountHolder holder = new BalanceAccountHolder(view);
        holder.bind(new SummaryEntry(account));


        String[] actionNames = getResources().getStringArray(R.array.custom_balance_account_actions);
        OptionsDialogViewHolder options = new OptionsDialogViewHolder(getContext(),
                dataManager, holder, actionNames);
        // As for deposits, but the account listener expects four actions in the account array's
        // order.
        options.setOptionsListener(new AccountActionListener(this, options, actionNames, account));
        options.show();
    }

    private void showAddActions() {
        String[] actionNames = getResources().getStringArray(R.array.custom_balance_add_actions);
        OptionsDialogViewHolder options = new OptionsDialogViewHolder(getContext(),
                dataManager, null, actionNames);
        options.setOptionsListener(new AddActionListener(this, options));
        options.title = getString(R.string.select_template);
        options.show();
    }

    void showBalanceOnDate(Account account, Date date) {
        // The balance service computes the account's sum as of the chosen date, and only that sum
        // is used.
        AccountBalanceEntry entry = dataManager.getDataManager().balanceService.getAccountBalance(account, date);
        // Shows a copy of the account carrying its balance as of the given date
        Account copy = new Account(account);
        copy.balance.balance = entry.getSum();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_icon_balance_item_layout, null, false);
        BalanceAccountHolder holder = new BalanceAccountHolder(view);
        holder.bind(new SummaryEntry(copy));
        // No action names and no listener are set; the dialog presents the row with the date,
        // formatted locally, as its title.
        OptionsDialogViewHolder options = new OptionsDialogViewHolder(getContext(),
                dataManager, holder, null);
        options.title = DateHelper.formatDateLocal(date);
        options.show();
    }

    void pickBalanceDate(Account account) {
        // The picker opens on today and uses the activity's fragment manager, so this needs the
        // fragment attached. The chosen day comes back through showBalanceOnDate.
        DateTimePickers.showDatePicker(new BalanceDatePickerListener(this, account),
                getActivity().getFragmentManager(), new Date());
    }

    void pickPeriod(Account account) {
        // The chosen range returns through BalancePeriodListener to showReport.
        showPeriodDialog(new BalancePeriodListener(this, account));
    }

    void showReport(Account account, DatePeriod period) {
        // Builds the balance-change report for the account over the period.
        BalanceChangingDialog dialog = new BalanceChangingDialog(getContext(), dataManager);
        dialog.buildReport(account, period);
    }

    final void pickStatisticsPeriod(Account account) {
        // The chosen range returns through StatisticsPeriodListener to showStatistics.
        showPeriodDialog(new StatisticsPeriodListener(this, account));
    }

    final void pickTransactionsPeriod(Account account) {
        // The chosen range returns through TransactionsPeriodListener to showTransactions.
        showPeriodDialog(new TransactionsPeriodListener(this, account));
    }

    final void showTransactions(Account account, DatePeriod period) {
        SaldoReportDialog dialog = new SaldoReportDialog(getContext(), dataManager);
        dialog.buildReport(account, period);
    }

    private void showPeriodDialog(DateRangeListener listener) {
        // Shared by the three range-based actions; only the listener decides which report follows.
        DateRangePicker dateRangePicker = new DateRangePicker(getContext(), dataManager);
        dateRangePicker.show(null, null, listener);
    }

    final void showStatistics(Account account, DatePeriod period) {
        // Opens the all-operations screen limited to the account and period through the host's
        // fragment listener.
        AllOperationsFragment statistics = AllOperationsFragment.newInstanceForAccount(period, account);
        fragmentListener.openFragment(statistics);
    }

    final void addCustomBalance() {
        // User-defined balances use the user editor, while the two wallet-wide kinds use the
        // system editor. This is the same split openBalanceByKind makes when editing.
        CustomBalanceUserEditFragment editFragment = new CustomBalanceUserEditFragment();
        // A new entry for the current wallet with an empty name. Its kind is set and the entry is
        // handed to the editor before the editor opens.
        CustomBalance entry = new CustomBalance(dataManager.getWallet(), "");
        entry.balanceKind = CustomBalanceKindEnum.CustomBalance;
        editFragment.onEntry(entry);
        fragmentListener.openFragment(editFragment);
    }

    final void addAllWalletsBalance() {
        CustomBalanceSystemEditFragment editFragment = new CustomBalanceSystemEditFragment();
        CustomBalance entry = new CustomBalance(dataManager.getWallet(), "");
        // Same as addCustomBalance, but with the kind covering all wallets and all accounts, and
        // opened in the system editor.
        entry.balanceKind = CustomBalanceKindEnum.AllWalletsAllAccounts;
        editFragment.onEntry(entry);
        fragmentListener.openFragment(editFragment);
    }

    final void addWalletBalance() {
        CustomBalanceSystemEditFragment editFragment = new CustomBalanceSystemEditFragment();
        CustomBalance entry = new CustomBalance(dataManager.getWallet(), "");
        // Same again, with the kind covering all accounts of one wallet; the entry is still built
        // for the current wallet.
        entry.balanceKind = CustomBalanceKindEnum.WalletAllAccounts;
        editFragment.onEntry(entry);
        fragmentListener.openFragment(editFragment);
    }

    final void showMoneyBox(Account account) {
        // Shows the account's money box in show mode. The allocation carries the account, its
        // currency and its current balance.
        MoneyBoxTransferDialog dialog = new MoneyBoxTransferDialog(getContext(), dataManager,
                null, MoneyBoxDistributionView.DistributionMode.Show);
        dialog.view.setTitle(getString(R.string.money_box));
        dialog.view.onEntry(new AccountAllocation(account, account.currency, account.balance.balance, true));
        dialog.show(null, null);
    }

    void showBalanceInfo(CustomBalanceEntry balance) {
        // The calculator comes from the entry's wallet accounts, and the dialog is titled with the
        // balance name.
        BalanceCalculator calculator = balance.getWalletAccounts();
        CurrencyBalanceInfoDialog dialog = new CurrencyBalanceInfoDialog(getContext(), dataManager, calculator);
        dialog.setTitle(balance.getName());
        dialog.show();
    }


    /**
     * Archive comes first, then Edit. Both report to this fragment through onEntryAction.
     */
    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        return new BaseEntryAction[]{
                new ArchiveAction<CustomBalanceEntry>(null, this),
                new EditAction<AbstractEntry>(null, this),
        };
    }

    @Override
    protected String getNoDataMessage() {
        // Message used when the list has no balances.
        return getString(R.string.no_balances_plus_to_add);
    }

    private void setUpItemClickListener() {
        // Kept in the base class field as well as set on the adapter; taps on balance rows then
        // reach BalanceItemClickListener.
        itemClickListener = new BalanceItemClickListener(this);
        adapter.setListener(itemClickListener);
    }

    private void openBalanceByKind(CustomBalance balance) {
        // Both wallet-wide kinds open the system editor and user balances the user editor; any
        // other kind does nothing.
        switch (balance.balanceKind) {
            case WalletAllAccounts:
            case AllWalletsAllAccounts:

                openWalletBalance(balance);


                break;
            case CustomBalance:
                openCustomBalance(balance);
                break;
        }
    }

    private void openCustomBalance(CustomBalance balance) {
        CustomBalanceUserEditFragment editFragment = new CustomBalanceUserEditFragment();
        // The editor receives a new CustomBalance built from the stored one rather than the list's
        // own object.
        editFragment.onEntry(new CustomBalance(balance));
        fragmentListener.openFragment(editFragment);
    }

    private void openWalletBalance(CustomBalance balance) {
        CustomBalanceSystemEditFragment editFragment = new CustomBalanceSystemEditFragment();
        editFragment.onEntry(new CustomBalance(balance));
        fragmentListener.openFragment(editFragment);
    }

    @Override
    public void onChanged(String id, Object data) {
        // Only the custom balance edit notice is handled, and its data must be a CustomBalance. A
        // balance already in the list has its data copied into the existing entry, which is then
        // recomputed and redrawn. A balance not found is appended as a new entry.
        if(id.equals("EDIT_CUSTOM_BALANCE_TAG")){
            CustomBalance balance = (CustomBalance) data;
            CustomBalanceEntry existingEntry = ((CustomBalanceAdapter)adapter).findBalanceItem(balance);
            if(existingEntry != null){
                existingEntry.setDataFrom(balance);
                existingEntry.refresh();
                adapter.refreshItem(existingEntry);
            }else {
                CustomBalanceEntry entry = new CustomBalanceEntry(dataManager, balance);
                adapter.addItem(entry);
            }
        }
    }

    @Override
    public void onEntryAction(SwipeAction action, AbstractEntry entry) {
        // Entries here are cast to custom balance entries. Archiving waits for confirmation, while
        // editing opens the editor matching the balance kind.
        if(action == SwipeAction.Archive){
            confirmDelete((CustomBalanceEntry) entry);
        }else if(action == SwipeAction.Edit){
            openBalanceByKind(((CustomBalanceEntry)entry).getCustomBalance());
        }
    }

    private void confirmDelete(CustomBalanceEntry entry) {
        // The entry name fills the confirmation text. Only the positive button leads
        // ArchiveConfirmListener to archive and save the balance.
        String message  = String.format(getString(R.string.delete_forever_sure),entry.getName());
        ValueListener<DialogAction> callback = new ArchiveConfirmListener(this, entry);

        DialogFactory.showTwoButtonDialog(getContext(), message, getString(R.string.yes_delete_it),
                getString(R.string.no), callback);
    }

    @Override
    public int getLayoutId() {
        return R.string.balances;
    }

}
