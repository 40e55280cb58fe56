/*
 * Edits the wallet's general settings, held in a MonthlyPeriod: currency, the report day through
 * PeriodDaySelector, the default account and the number of decimals. The settings object must be
 * passed in through onEntry before the view is built, because every editor is constructed around
 * it; the helper listeners in this package write back into it and call the update methods here.
 * Saving from the options menu stores the preferences and the settings and notifies listeners
 * under EDIT_WALLET_SETTINGS_TAG. It then closes at once or, when the report day or currency
 * changed, shows progress, reloads the strategy years asynchronously and closes from
 * SaveCompleteCallback.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.summary.MonthlyPeriod;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.callbacks.PrepareListener;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.dialogs2.AccountListView;
import com.ixrivan.keepfinance.ui.dialogs2.AccountSelectDialog;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.summary3.CurrencySelector;
import com.ixrivan.keepfinance.ui.summary3.IconNameTemplate;
import com.ixrivan.keepfinance.ui.summary3.PeriodDaySelector;

import java.util.ArrayList;

public class WalletBaseSettingsFragment extends BaseEditFragment2 implements Resettable, PrepareListener, EntryListener<MonthlyPeriod> {
    private MonthlyPeriod walletSettings;
    private CurrencySelector currencyEditor;
    private PeriodDaySelector basicSettingsEditor;
    private IconNameTemplate<Account> defaultAccountSelector;
    private AccountSelectDialog accountPickerAdapter;
    private View defaultAccountView;

    private TextView decimalsView;

    /**
     * Package-private so that ShowProgressRunnable and HideProgressRunnable can create and dismiss
     * it; null means no dialog is held.
     */
    MaterialDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the fragment add the save action that onCreateOptionsMenu inflates.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_account_edit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallet_base_settings_edit_layout, container, false);
        setupViews(view);
        listener.onFragmentViewCreated(view);
        return view;
    }

    protected void setupViews(View view) {
        setupCurrencyEditor(view);
        setupBasicSettingsEditor(view);
        setupDefaultAccountSelector(view);
        setupDecimalsView(view);
        // The refresh runs last because each update method reads an editor created by the setup
        // calls above.
        refreshViews();
    }

    private void setupDecimalsView(View view) {
        decimalsView = (TextView) view.findViewById(R.id.wallet_base_settings_decimals_count_edit);
        decimalsView.setOnClickListener(new DecimalsClickListener(this));
    }

    final void showDecimalsDialog() {
        ArrayList<CharSequence> entries = new ArrayList<>();

        // Entry positions equal decimal counts: index 0 is the zero-digits label and indexes 1 to
        // 3 stand for those counts, which is why DecimalsSelectListener can store the index
        // unchanged.
        entries.add(getString(R.string.zero_digits_round_uo));
        entries.add("1");
        entries.add("2");
        entries.add("3");

        // The current count preselects its entry, so it must lie between 0 and 3 to match one.
        int count = walletSettings.decimalsCount;

        new MaterialDialog.Builder(getContext())
                .items(entries)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .itemsCallbackSingleChoice(count, new DecimalsSelectListener(this))
                .show();
    }

    void setDecimalsCount(int which) {
        walletSettings.decimalsCount = which;
    }

    final void updateDecimalsView() {
        // Example: a count of 0 shows the zero-digits label, and a count of 2 shows "2".
        if (walletSettings.decimalsCount == 0) {
            decimalsView.setText(getString(R.string.zero_digits_round_uo));
        } else {
            decimalsView.setText(String.valueOf(walletSettings.decimalsCount));
        }
    }

    protected void setupCurrencyEditor(View view) {
        currencyEditor = new CurrencySelector(getContext(), view.findViewById(R.id.wallet_base_settings_currency_edit),
                dataManager,
                walletSettings,
                null, this,
                CurrencySelector.DisplayMode.Name);
    }

    protected void setupBasicSettingsEditor(View view) {
        basicSettingsEditor = new PeriodDaySelector(getContext(), view, dataManager, walletSettings);
    }

    protected void refreshViews() {
        updateCurrencyEditor();
        updateBasicSettingsEditor();
        updateDefaultAccountSelector();
        updateDecimalsView();
    }

    protected void updateCurrencyEditor() {
        currencyEditor.refreshText();
    }

    protected void updateBasicSettingsEditor() {
        basicSettingsEditor.refresh();
    }

    private void setupDefaultAccountSelector(View view) {
        Context ctx = getContext();
        DefaultAccountCallback valueListener = new DefaultAccountCallback(this);
        // getActualAccount resolves the wallet's default account before it is shown; the picker
        // lists accounts with the ExceptCredits filter and reports a choice to
        // DefaultAccountCallback.
        Account defaultAccount = dataManager.getActualAccount(dataManager.getWallet().getDefaultAccount());
        accountPickerAdapter = new AccountSelectDialog(ctx, dataManager,
                null, valueListener, AccountListView.AccountFilter.ExceptCredits, null);
        defaultAccountView = view.findViewById(R.id.wallet_base_settings_default_account_selector);
        defaultAccountSelector = new IconNameTemplate<Account>(ctx, defaultAccountView, ctx.getString(R.string.select_account),
                accountPickerAdapter, defaultAccount);
    }

    final void updateDefaultAccountSelector() {
        // Reads the default back from the wallet rather than taking the callback's value, so the
        // selector matches what was stored.
        Account account = dataManager.getActualAccount(dataManager.getWallet().getDefaultAccount());
        defaultAccountSelector.bind(account);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The save item is consumed even when isValid fails, while any other item returns false
        // and stays unhandled here.
        if (id == R.id.menu_action_save) {
            if (isValid()) {
                saveAndClose();
            }
            return true;
        }
        return false;
    }


    @Override
    public void saveAndClose() {
        Wallet wallet = dataManager.getWallet();
        // This must be computed before the next line, which makes the wallet hold the edited
        // settings and would leave the comparison checking the settings against themselves.
        boolean settingChanged = isSettingsChanged(wallet);

        wallet.walletSettings = walletSettings;
        // The preferences, including any changed defaultAccountId, and the settings are both
        // written before listeners are notified.
        dataManager.getDataManager().walletDao.save(dataManager.getWalletPreferences());
        dataManager.getDataManager().walletSettingsManager.saveWalletSettings(wallet);
        dataManager.notifyChanged("EDIT_WALLET_SETTINGS_TAG", walletSettings);

        if (!settingChanged) {
            listener.onEditDone();
        } else {
            // A new report day or currency requires recalculating before closing
            saveAndReload();
        }
    }

    private boolean isSettingsChanged(Wallet wallet) {
        // Example: a report day edited from 1 to 15, or a currency code edited from USD to EUR,
        // returns true; only these two fields trigger a reload.
        return wallet.walletSettings.reportDay != walletSettings.reportDay || !wallet.walletSettings.currency.currencyCode.equals(walletSettings.currency.currencyCode);
    }

    private void saveAndReload() {
        // SaveCompleteCallback hides the progress dialog again once loadYearsAsync delivers its
        // result.
        showProgress();
        SaveCompleteCallback callback = new SaveCompleteCallback(this);
        dataManager.getDataManager().strategyManager.loadYearsAsync(dataManager, callback);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void onNoData() {

    }

    @Override
    public void onCurrencyChanged() {

    }

    @Override
    public void onEntry(MonthlyPeriod data) {
        // This must be called before onCreateView, as WalletSettingsFragment does, or the editors
        // receive null settings.
        walletSettings = data;
    }

    /**
     * Requires the fragment's context to be an Activity, or the cast fails; posting to the
     * activity's UI thread lets the asynchronous save path show and hide the dialog from any
     * thread.
     */
    protected void showProgress() {
        ((Activity) getContext()).runOnUiThread(new ShowProgressRunnable(this));
    }

    protected void hideProgress() {
        ((Activity) getContext()).runOnUiThread(new HideProgressRunnable(this));
    }

    @Override
    public int getLayoutId() {
        return R.string.base_wallet_settings;
    }
}
