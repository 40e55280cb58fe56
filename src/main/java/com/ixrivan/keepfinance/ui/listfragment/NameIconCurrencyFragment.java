/*
 * Adds a currency selector to the name and icon editor. bindViews runs the parent binding first
 * and then builds a CurrencySelector over editValue. Currency changes from the selector or from
 * setCurrency refresh the selector text, which subclasses can extend by overriding
 * refreshCurrency. Validation only requires a non-empty name.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconCurrencyEntry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.ui.callbacks.CurrencyHolder;
import com.ixrivan.keepfinance.ui.callbacks.PrepareListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.summary3.CurrencySelector;

public abstract class NameIconCurrencyFragment<T extends AbstractNameIconCurrencyEntry> extends NameIconEditFragment<T> implements PrepareListener {
    private CurrencySelector currencyEditor;
    private View currencyPanel;


    @Override
    public void onClick(View view) {
        view.getId();
        super.onClick(view);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        setupBaseCurrencyEdit(view);
    }

    private void setupBaseCurrencyEdit(View view) {
        // Needs editValue set before bindViews and implementing CurrencyHolder, or the cast
        // throws; this fragment is passed as the PrepareListener.
        currencyEditor = new CurrencySelector(getContext(),
                view.findViewById(R.id.account_edit_currency_edit),
                dataManager,
                (CurrencyHolder) editValue,
                null,
                this,
                CurrencySelector.DisplayMode.Name);
        currencyPanel=view.findViewById(R.id.base_currency_edit_panel);
    }

    @Override
    public void onCurrencyChanged() {
        // Keeps the displayed text in step after the selector changes the currency.
        refreshCurrency();
    }



    @Override
    public boolean isValid() {
        if (editValue.name == null || editValue.name.isEmpty()) {
            SnackbarHelper.showMessageRes(getView(), R.string.enter_name);
            return false;
        } else {
            return true;
        }
    }

    public void setCurrency(Currency currency) {
        // The selector gets the manager's currency with the same code, while editValue keeps the
        // passed object itself.
        currencyEditor.setCurrency(dataManager.getDataManager().currencyManager.findCurrencyByCode(currency.currencyCode));
        editValue.currency = currency;
        refreshCurrency();
    }

    protected void refreshCurrency() {
        currencyEditor.refreshText();
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        // Runs after the name and icon are filled, so subclass overrides of refreshCurrency also
        // run on every refresh.
        refreshCurrency();
    }
    protected void setCurrencyEnabled(boolean enabled) {
        currencyEditor.setEnabled(enabled);
    }


    protected void hideCurrencyPanel(){
        currencyPanel.setVisibility(View.GONE);
    }
    protected void updateCurrencyVisibility() {
        // The currency can only be changed while the entry is new; once saved it is locked.
        setCurrencyEnabled(editValue.isNew());

    }

}
