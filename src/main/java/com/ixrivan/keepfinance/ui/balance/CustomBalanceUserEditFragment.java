/*
 * Edits a custom balance made of accounts the user picks one by one. setupViews wires the name
 * field, the currency selector and a clickable accounts panel. refreshViews then resolves the
 * entry's saved account ids into Account objects and lists them. Clicking the panel opens
 * AccountSelectDialog with those accounts preselected. The chosen list comes back through
 * AccountsSelectListener, which stores it on the entry as CustomBalanceAccount links and redraws
 * the list. Saving runs isValid, then persists the entry, notifies observers and ends the edit.
 */
package com.ixrivan.keepfinance.ui.balance;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.CustomBalance;
import com.ixrivan.keepfinance.data.domain.CustomBalanceAccount;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.adapter.AccountAdapter;
import com.ixrivan.keepfinance.ui.callbacks.PrepareListener;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs2.AccountSelectDialog;
import com.ixrivan.keepfinance.ui.dialogs2.AccountListView;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment;
import com.ixrivan.keepfinance.ui.summary3.CurrencySelector;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;

public class CustomBalanceUserEditFragment extends BaseEditFragment<CustomBalance> implements Resettable, PrepareListener {

    private EditText nameEdit;
    private CurrencySelector currencyController;
    private AccountSelectDialog accountsPicker;
    private TextView accountsSelectorLabel;
    private RecyclerView accountsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same restore guard as the system editor: a placeholder entry for the current wallet
        // keeps the remaining calls off null until the recreated activity takes over.
        if (savedInstanceState != null && entry == null) {
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            entry = new CustomBalance(dataManager.getWallet(), "");
            ((Activity) getContext()).recreate();
        }
        // Needed so the save item is added to the options menu.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_pay_template_edit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_balance_edit_user_layout, container, false);
        setupViews(view);
        listener.onFragmentViewCreated(view);
        return view;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        initNameField(view);
        initCurrencyField(view);
        initAccountsSelector(view);
        // Must run before refreshViews, which uses accountsList and accountsSelectorLabel through
        // showAccountsList.
        initAccountsList(view);
        refreshViews();
    }

    private void initNameField(View view) {
        nameEdit = view.findViewById(R.id.custom_balance_edit_name_edit);
        nameEdit.addTextChangedListener(new UserNameWatcher(this));
    }

    private void initCurrencyField(View view) {
        currencyController = new CurrencySelector(getContext(), view.findViewById(R.id.custom_balance_edit_currency_edit), dataManager, entry, null, this, CurrencySelector.DisplayMode.Name);
    }

    private void initAccountsSelector(View view) {
        // The whole panel is the click target; the listener calls back into showAccountPicker.
        view.findViewById(R.id.custom_balance_edit_accounts_selector_panel).setOnClickListener(new AccountsPanelClickListener(this));
    }

    private void initAccountsList(View view){
        accountsList = view.findViewById(R.id.custom_balance_edit_accounts_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        accountsList.setLayoutManager(layoutManager);
        // The label is the same panel view that takes the click, so its text changes between edit
        // and select_accounts.
        accountsSelectorLabel = view.findViewById(R.id.custom_balance_edit_accounts_selector_panel);
    }

    final void showAccountPicker() {
        AccountsSelectListener listener = new AccountsSelectListener(this);
        // A new dialog is built on each click, so the preselection always reflects the entry's
        // current links. The filter offers every account.
        accountsPicker = new AccountSelectDialog(getContext(), dataManager, null, null, AccountListView.AccountFilter.All, null);
        accountsPicker.setAccounts(listener, loadIncludedAccounts());
        // The cast picks the overload that takes an Account, with null as the argument.
        accountsPicker.showSelection((Account) null);
    }

    /**
     * Links whose account id no longer resolves are skipped, so the result can be shorter than the
     * stored list. A null link list gives an empty result.
     */
    private ArrayList<Account> loadIncludedAccounts() {
        ArrayList<Account> accounts = new ArrayList<>();
        ArrayList<CustomBalanceAccount> customAccounts = entry.getIncludedAccounts();
        if (customAccounts != null) {
            for (CustomBalanceAccount customAccount : customAccounts) {
                Account account = dataManager.getAccountById(customAccount.getAccountId());
                if (account != null) {
                    accounts.add(account);
                }
            }
        }
        return accounts;
    }

    /**
     * Replaces the whole link list. Each link pairs the chosen account's id with this balance's
     * id.
     */
    void saveIncludedAccounts(ArrayList<Account> accounts) {
        ArrayList<CustomBalanceAccount> selectedAccounts = new ArrayList<>();
        for (Account account : accounts) {
            selectedAccounts.add(new CustomBalanceAccount(account.getId(), entry.getId()));
        }
        // An empty selection leaves no links, and isValid then fails on isAccountsSelected.
        entry.setIncludedAccounts(selectedAccounts);
    }

    void showAccountsList(ArrayList<Account> accounts) {
        // A new adapter is built for every update instead of changing the old one.
        AccountAdapter adapter = new AccountAdapter(accounts, false, false, null);
        accountsList.setAdapter(adapter);
        // With at least one real item the label offers editing; with none it asks the user to
        // select accounts.
        if (adapter.hasRealItems()) {
            accountsSelectorLabel.setText(R.string.edit);
        } else {
            accountsSelectorLabel.setText(R.string.select_accounts);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item is reported as handled even when validation fails. saveAndClose persists only
        // after isValid returns true.
        if (item.getItemId() == R.id.menu_action_save) {
            if (isValid()) {
                saveAndClose();
            }
            return true;
        }
        return false;
    }

    @Override
    public void saveAndClose() {
        // Same save path as the system editor: persist, notify under the shared tag, then return
        // to the host.
        dataManager.getDataManager().balanceManager.saveCustomBalance(entry);
        dataManager.notifyChanged("EDIT_CUSTOM_BALANCE_TAG", entry);
        listener.onEditDone();
    }

    @Override
    public boolean isValid() {
        // Name is checked before accounts, so an entry missing both shows only the name message.
        if (StringHelper.isEmpty(entry.name)) {
            SnackbarHelper.showMessageRes(getView(), R.string.enter_name);
            return false;
        }
        if (!entry.isAccountsSelected()) {
            SnackbarHelper.showMessageRes(getView(), R.string.specify_one_account);
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.string.balance;
    }

    public void refreshViews() {
        refreshName();
        refreshCurrency();
        // Rebuilds the list from the entry's stored links.
        showAccountsList(loadIncludedAccounts());
    }

    private void refreshCurrency() {
        currencyController.refreshText();
    }

    private void refreshName() {
        nameEdit.setText(entry.name);
    }

    @Override
    public void onCurrencyChanged() {
        // Refreshes only the currency text after the selector reports a change.
        refreshCurrency();
    }

    @Override
    public void onNoData() {

    }
}
