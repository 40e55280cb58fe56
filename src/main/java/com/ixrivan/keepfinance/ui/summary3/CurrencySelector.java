/*
 * Binds a currency-choice control to a text view. Tapping the view opens a picker over currencies
 * filtered by the wallet's template settings. A pick, or a direct setCurrency call, stores the
 * currency in the CurrencyHolder, mirrors it into an optional CurrencyPairRate as its source
 * currency, redraws the text and notifies an optional PrepareListener. The display mode decides
 * whether the view shows the symbol centered or the translated name centered vertically.
 * CurrencyClickListener and CurrencyPickListener use the package-visible fields to do their part.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.summary.CurrencyPairRate;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.CurrencyHolder;
import com.ixrivan.keepfinance.ui.callbacks.PrepareListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

import java.util.ArrayList;

public class CurrencySelector {
    /**
     * Index of the current currency. showPicker computes it within the filtered list, while
     * setCurrency takes it from the manager's full index, so the two can differ for the same
     * currency.
     */
    int selectedIndex;
    CurrencyHolder currencyProvider;
    CurrencyPairRate currencyPair;
    PrepareListener changeListener;
    private Context context;
    private WalletDataCache wallet;
    private DisplayMode displayMode;
    private TextView selectorView;
    private View view;


    public CurrencySelector(Context context, View view, WalletDataCache wallet, CurrencyHolder currencyProvider, CurrencyPairRate settings, PrepareListener changeListener, DisplayMode mode) {
        this.context = context;
        this.view = view;
        this.wallet = wallet;
        this.currencyProvider = currencyProvider;
        this.currencyPair = settings;
        this.changeListener = changeListener;
        this.displayMode = mode;
        bindView(view);
    }

    private void bindView(View view) {
        selectorView = (TextView) view.findViewById(R.id.base_currency_selector_control);
        selectorView.setOnClickListener(new CurrencyClickListener(this));
        // Only the gravity is set here; the text itself is written by refreshText.
        switch (displayMode) {
            case Symbol:
                selectorView.setGravity(Gravity.CENTER);
                break;
            case Name:
                selectorView.setGravity(Gravity.CENTER_VERTICAL);
                break;
        }
    }

    @SuppressWarnings("unused")
    final void showPicker() {
        final ArrayList<Currency> currencies = wallet.getDataManager().currencyManager.filterCurrencies(wallet.getWalletPreferences().getTemplateSettings());
        ArrayList<String> texts = wallet.getDataManager().currencyManager.getCurrencyNames(currencies);
        // Recomputed on every open so the picker starts on the holder's current currency, whatever
        // index was stored before.
        selectedIndex = wallet.getDataManager().currencyManager.indexOfCurrencyIn(currencies, currencyProvider.getCurrency());
        CurrencyPickListener listener = new CurrencyPickListener(this, currencies);
        DialogFactory.showCurrencyPicker(context, texts, selectedIndex, listener);
    }

    public void setCurrency(Currency currency) {
        // Makes the same updates as a choice in the picker, without opening a dialog.
        selectedIndex = wallet.getDataManager().currencyManager.indexOfCurrency(currency);
        currencyProvider.setCurrency(currency);
        if (currencyPair != null) {
            currencyPair.fromCurrency = currency;
        }
        refreshText();
        if (changeListener != null) {
            changeListener.onCurrencyChanged();
        }
    }

    public void setEnabled(boolean val) {
        selectorView.setEnabled(val);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void refreshText() {
        // Without a holder or a current currency, the text is left as it was.
        if (currencyProvider == null) {
            return;
        }
        Currency currency = currencyProvider.getCurrency();
        if (currency == null) {
            return;
        }
        // Called with the context before symbol or translatedName is read.
        currency.putContextData(context);
        switch (displayMode) {
            case Symbol:
                selectorView.setText(currency.symbol);
                break;
            case Name:
                selectorView.setText(currency.translatedName);
                break;
        }
    }

    public enum DisplayMode {
        Symbol, Name
    }
}
