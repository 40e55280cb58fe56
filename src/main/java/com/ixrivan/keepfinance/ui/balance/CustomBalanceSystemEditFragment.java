/*
 * Edits a custom balance defined by kinds of account rather than by specific accounts.
 * onCreateView inflates the layout, and setupViews wires the name field, the currency selector,
 * the wallet picker and five kind switches. applyAccountKinds then turns on the switches named in
 * the entry's comma string, and refreshViews fills the fields from the entry. Each switch
 * listener, and the final refresh step, call collectAccountKinds, which rewrites
 * entry.includedAccountTypes from the switch states. The save menu item runs isValid, and only
 * then does saveAndClose persist the entry, notify observers and tell the host the edit is done.
 */
package com.ixrivan.keepfinance.ui.balance;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.CustomBalance;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.CustomBalanceKindEnum;
import com.ixrivan.keepfinance.data.helpers.AccountKindListConverter;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.callbacks.PrepareListener;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.dialogs2.WalletPickerDialog;
import com.ixrivan.keepfinance.ui.dialogs2.WalletSelectorList;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment;
import com.ixrivan.keepfinance.ui.summary3.CurrencySelector;
import com.ixrivan.keepfinance.ui.summary3.SimpleIconNameTemplate;
import com.ixrivan.keepfinance.util.StringHelper;
import com.rey.material.widget.Switch;

import java.util.ArrayList;

public class CustomBalanceSystemEditFragment extends BaseEditFragment<CustomBalance> implements Resettable, PrepareListener {

    private View walletPanel;
    private EditText nameEdit;
    private CurrencySelector currencyController;
    private SimpleIconNameTemplate<Wallet> walletSelector;
    /**
     * Holds the wallet list shown when the selector is tapped; the selector template below
     * receives it as its picker.
     */
    private WalletPickerDialog walletAdapter;

    /**
     * One switch per account kind; applyAccountKinds and collectAccountKinds map them to General,
     * Deposit, Credit, CreditCard and SimpleLoan.
     */
    private Switch simpleAccountsSwitch;
    private Switch depositAccountsSwitch;
    private Switch creditAccountsSwitch;
    private Switch creditCardAccountsSwitch;
    private Switch debtsAccountsSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment can arrive without its entry. A placeholder balance for the current
        // wallet keeps entry non-null for the calls that still run before the recreated activity
        // replaces this fragment.
        if (savedInstanceState != null && entry == null) {
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            entry = new CustomBalance(dataManager.getWallet(), "");
            ((Activity) getContext()).recreate();
        }
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_pay_template_edit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.custom_balance_edit_system_layout, container, false);
        setupViews(view);
        // The host is told only after every field is bound to the entry.
        listener.onFragmentViewCreated(view);
        return view;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        initNameField(view);
        initCurrencyField(view);
        initWalletSelector(view);
        initSimpleAccountsSwitch(view);
        initDepositAccountsSwitch(view);
        initCreditAccountsSwitch(view);
        initCreditCardAccountsSwitch(view);
        initDebtsAccountsSwitch(view);
        // applyAccountKinds must follow all five init calls, since it calls setChecked on each
        // switch field and those are null until then.
        applyAccountKinds();
        // The refresh ends with collectAccountKinds, which rewrites the kinds in switch order. For
        // example, a stored list of Deposit then General checks those two switches and is saved
        // back as General then Deposit.
        refreshViews();
    }

    private void initNameField(View view) {
        nameEdit = view.findViewById(R.id.custom_balance_edit_name_edit);
        nameEdit.addTextChangedListener(new SystemNameWatcher(this));
    }

    private void initCurrencyField(View view) {
        // The fragment is passed in as a PrepareListener, and the selector works on the same entry
        // this editor saves.
        currencyController = new CurrencySelector(getContext(), view.findViewById(R.id.custom_balance_edit_currency_edit), dataManager, entry, null, this, CurrencySelector.DisplayMode.Name);
    }

    private void initWalletSelector(View view) {
        walletPanel = view.findViewById(R.id.custom_balance_edit_wallet_selector);
        WalletSelectListener listener = new WalletSelectListener(this);
        // The picker starts from the data manager's current wallet, not from entry.accountsWallet,
        // and uses a mode that does not allow deleting wallets.
        walletAdapter = new WalletPickerDialog(getContext(),
                dataManager, dataManager.getWallet(), listener, WalletSelectorList.WalletListMode.NotAllowDelete);
        // The template first shows entry.accountsWallet, with select_wallet as its prompt text.
        // Choices arrive through WalletSelectListener.
        walletSelector = new SimpleIconNameTemplate<>(getContext(), walletPanel,
                getString(R.string.select_wallet), walletAdapter, entry.accountsWallet);
        // The wallet choice only matters for balances over all accounts of a wallet
        if(entry.balanceKind != CustomBalanceKindEnum.WalletAllAccounts){
            view.findViewById(R.id.custom_balance_edit_wallet_selector_panel).setVisibility(View.GONE);
        }
    }

    private void initSimpleAccountsSwitch(View view) {
        simpleAccountsSwitch = view.findViewById(R.id.custom_balance_edit_system_simple_accounts_switch);
        SwitchHelper.bindSwitch(view, R.id.custom_balance_edit_system_simple_accounts_switch, R.id.custom_balance_edit_system_simple_accounts_control);
        simpleAccountsSwitch.setOnCheckedChangeListener(new SimpleAccountsSwitchListener(this));
    }

    private void initDepositAccountsSwitch(View view) {
        depositAccountsSwitch = view.findViewById(R.id.custom_balance_edit_system_deposit_accounts_switch);
        SwitchHelper.bindSwitch(view, R.id.custom_balance_edit_system_deposit_accounts_switch, R.id.custom_balance_edit_system_deposit_accounts_control);
        depositAccountsSwitch.setOnCheckedChangeListener(new DepositAccountsSwitchListener(this));
    }

    private void initCreditAccountsSwitch(View view) {
        creditAccountsSwitch = view.findViewById(R.id.custom_balance_edit_system_credit_accounts_switch);
        SwitchHelper.bindSwitch(view, R.id.custom_balance_edit_system_credit_accounts_switch, R.id.custom_balance_edit_system_credit_accounts_control);
        creditAccountsSwitch.setOnCheckedChangeListener(new CreditAccountsSwitchListener(this));
    }

    private void initCreditCardAccountsSwitch(View view) {
        creditCardAccountsSwitch = view.findViewById(R.id.custom_balance_edit_system_credit_card_accounts_switch);
        SwitchHelper.bindSwitch(view, R.id.custom_balance_edit_system_credit_card_accounts_switch, R.id.custom_balance_edit_system_credit_card_accounts_control);
        creditCardAccountsSwitch.setOnCheckedChangeListener(new CreditCardAccountsSwitchListener(this));
    }

    private void initDebtsAccountsSwitch(View view) {
        debtsAccountsSwitch = view.findViewById(R.id.custom_balance_edit_system_debts_accounts_switch);
        SwitchHelper.bindSwitch(view, R.id.custom_balance_edit_system_debts_accounts_switch, R.id.custom_balance_edit_system_debts_accounts_control);
        debtsAccountsSwitch.setOnCheckedChangeListener(new DebtsAccountsSwitchListener(this));
    }

    private void applyAccountKinds() {
        // Switches are only turned on here, never off, so a kind that is missing from the string
        // leaves its switch as the layout set it.
        ArrayList<AccountKindEnum> accountKinds = AccountKindListConverter.parseAccountKinds(entry.includedAccountTypes);
        for (AccountKindEnum accountKind : accountKinds) {
            // Any kind without a case here is skipped and has no switch to show it.
            switch (accountKind) {
                case General:
                    simpleAccountsSwitch.setChecked(true);
                    break;
                case Deposit:
                    depositAccountsSwitch.setChecked(true);
                    break;
                case Credit:
                    creditAccountsSwitch.setChecked(true);
                    break;
                case CreditCard:
                    creditCardAccountsSwitch.setChecked(true);
                    break;
                case SimpleLoan:
                    debtsAccountsSwitch.setChecked(true);
                    break;
            }

        }
    }

    /**
     * Package-private so the switch listeners can call it. It reads the switches in a fixed order,
     * so the same switch states always give the same string.
     */
    final void collectAccountKinds() {
        ArrayList<AccountKindEnum> accountKinds = new ArrayList<>();

        if (simpleAccountsSwitch.isChecked()) {
            accountKinds.add(AccountKindEnum.General);
        }
        if (depositAccountsSwitch.isChecked()) {
            accountKinds.add(AccountKindEnum.Deposit);
        }
        if (creditAccountsSwitch.isChecked()) {
            accountKinds.add(AccountKindEnum.Credit);
        }
        if (creditCardAccountsSwitch.isChecked()) {
            accountKinds.add(AccountKindEnum.CreditCard);
        }
        if (debtsAccountsSwitch.isChecked()) {
            accountKinds.add(AccountKindEnum.SimpleLoan);
        }
        // Replaces the previous value outright. When no switch is on, isValid rejects the entry if
        // the resulting string is empty.
        entry.includedAccountTypes = AccountKindListConverter.toCommaString(accountKinds);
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
        // Persists through the inner data manager. The notify tag lets observers of that tag
        // reload, and onEditDone hands control back to the host.
        dataManager.getDataManager().balanceManager.saveCustomBalance(entry);
        dataManager.notifyChanged("EDIT_CUSTOM_BALANCE_TAG", entry);
        listener.onEditDone();
    }

    @Override
    public boolean isValid() {
        // Checks run in order and stop at the first failure, so only one snackbar message appears
        // at a time.
        if (StringHelper.isEmpty(entry.name)) {
            SnackbarHelper.showMessageRes(getView(), R.string.enter_name);
            return false;
        }
        // A balance over zero account kinds cannot be saved.
        if (StringHelper.isEmpty(entry.includedAccountTypes)) {
            SnackbarHelper.showMessageRes(getView(), R.string.specify_one_account_type);
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.string.balance;
    }

    /**
     * Copies the entry into the views; the last step then writes the switch states back into the
     * entry.
     */
    public void refreshViews() {
        refreshName();
        refreshCurrency();
        refreshWallet();
        collectAccountKinds();
    }

    protected void refreshWallet() {
        // walletSelector is created in setupViews, and WalletSelectListener may call this method,
        // so the null check guards calls made before the views exist.
        if (walletSelector != null) {
            walletSelector.bind(entry.accountsWallet);
        }
    }

    private void refreshCurrency() {
        currencyController.refreshText();
    }

    private void refreshName() {
        nameEdit.setText(entry.name);
    }

    @Override
    public void onCurrencyChanged() {
        // Redraws only the currency text; the name, the wallet and the kinds are left as they are.
        refreshCurrency();
    }

    @Override
    public void onNoData() {

    }
}
