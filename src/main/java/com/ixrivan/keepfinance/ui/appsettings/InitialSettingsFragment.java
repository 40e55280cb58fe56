/*
 * Runs first-run setup: the user picks a currency and enters opening cash and card amounts. These
 * are held in a draft MonthlyPeriod and in the cashAmount and cardAmount fields. onAttach seeds
 * the draft from the current wallet currency and zeroes both amounts before any view exists.
 * Continue calls saveWallet, which copies the currency back, saves the wallet settings, creates
 * default items from the two amounts and clears caches; navigateToNext then ends the edit. Back
 * presses are reported as handled.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.MonthlyPeriod;
import com.ixrivan.keepfinance.ui.callbacks.PrepareListener;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.summary3.CurrencySelector;

public class InitialSettingsFragment extends BaseEditFragment2 implements PrepareListener {

    /**
     * Scratch object passed to CurrencySelector; saveWallet copies only its currency into the live
     * wallet.
     */
    private MonthlyPeriod walletDraft;
    private CurrencySelector currencyEditor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        walletDraft = new MonthlyPeriod();
        walletDraft.currency = dataManager.getWallet().walletSettings.currency;
        // Both amounts start at 0, so saveWallet passes 0 for an amount that is never changed.
        cashAmount = cardAmount = 0d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.initial_settings_layout, container, false);
        setupCurrencyEditor(v);
        setupCashCardWatchers(v);
        setupContinueButton(v);
        // Must follow setupCurrencyEditor, because it refreshes that selector's text.
        initFields();
        return v;
    }

    private void setupCurrencyEditor(View v) {
        currencyEditor = new CurrencySelector(getContext(),
                v.findViewById(R.id.wallet_base_settings_currency_edit), dataManager, walletDraft, null, this, CurrencySelector.DisplayMode.Name);
    }

    private void setupCashCardWatchers(View v) {
        ((EditText) v.findViewById(R.id.initial_settings_cash_edit)).addTextChangedListener(new CashTextWatcher(this));
        ((EditText) v.findViewById(R.id.initial_settings_card_edit)).addTextChangedListener(new CardTextWatcher(this));
    }

    private void setupContinueButton(View v) {
        v.findViewById(R.id.initial_settings_continue_btn).setOnClickListener(new ContinueClickListener(this));
    }

    /**
     * Read by saveWallet and passed unchanged to createDefaultItems.
     */
    Double cashAmount;
    Double cardAmount;

    final void saveWallet() {
        //copy changed values from wallet
        dataManager.getWallet().walletSettings.currency = walletDraft.currency;
        // The currency is copied into the live wallet before saving, since the selector edited
        // only the draft.
        dataManager.getDataManager().walletSettingsManager.saveWalletSettings(dataManager.getWallet());

        //save values to cash and card
        dataManager.getDataManager().createDefaultItems(cashAmount, cardAmount);

        // Caches are cleared after both writes, so data cached before setup is dropped.
        dataManager.clearAllCaches();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean onBackPressed() {
        // Back is reported as handled, so leaving goes through the continue button.
        return true;
    }

    final void navigateToNext() {
        listener.onEditDone();
    }

    @Override
    public void onCurrencyChanged() {

    }

    private void initFields() {
        loadCurrencyEditor();
    }

    private void loadCurrencyEditor() {
        currencyEditor.refreshText();
    }


}
