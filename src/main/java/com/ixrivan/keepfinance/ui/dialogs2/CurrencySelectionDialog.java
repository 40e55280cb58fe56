/*
 * Lets the user pick which currencies the wallet's template settings accept, using a switch for
 * "all" plus a checklist. Settings are loaded from wallet preferences at construction. The list
 * rows are built from the currency manager, with their checked state taken from settings.accepts,
 * and the switch rebuilds the list whenever it flips. On OK, save reads the checked rows back into
 * settings.names by position, serialises the settings to JSON on the preferences and writes them
 * through walletDao.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.data.summary.NameFilter;
import com.ixrivan.keepfinance.ui.adapter.LabelSelectorAdapter;
import com.ixrivan.keepfinance.ui.summary3.SwitchTemplateView;

import java.util.ArrayList;

public class CurrencySelectionDialog {

    private Context context;
    private WalletDataCache repository;

    /**
     * Shared with CurrencySwitchListener, which writes all; it is read again whenever the list is
     * rebuilt.
     */
    NameFilter settings;

    private SwitchTemplateView currencySwitch;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LabelSelectorAdapter adapter;

    public CurrencySelectionDialog(Context context, WalletDataCache repository) {
        this.context = context;
        this.repository = repository;
        loadSettings();
    }

    public void show() {

        new MaterialDialog.Builder(context)
                .negativeText(R.string.close)
                .positiveText(R.string.ok)
                .customView(createContent(), false)
                .onPositive(new CurrencyDialogPositiveListener(this))
                .show();
    }

    private void loadSettings() {

        settings = repository.getWalletPreferences().getTemplateSettings();
        // An empty name list is treated as accept-all, so the switch is created with true.
        if (settings.names.isEmpty()) {
            settings.all = true;
        }
    }

    private View createContent() {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.select_use_currencies_content, null, false);
        setupSwitch(view);
        setupList(view);

        return view;
    }

    private void collectSelectedCurrencies() {
        ArrayList<Currency> currencies = repository
                .getDataManager()
                .currencyManager
                .getCurrencies();
        // A fresh list replaces the old names, so currencies that are no longer checked are
        // dropped rather than kept from earlier saves.
        settings.names = new ArrayList<>();
        // list items are built in the same order as the currencies
        for (LabelItem item : adapter.getItems()) {
            if (item.selected) {
                // Example: rows for three currencies with only the second checked give names
                // containing just the second currency's code.
                Currency currency = currencies.get(adapter.indexOfItem(item));
                settings.names.add(currency.currencyCode);
            }
        }
    }

    final void save() {

        collectSelectedCurrencies();
        // Saving with nothing checked is stored as all = true.
        if (settings.names.isEmpty()) {
            settings.all = true;
        }
        // The settings go onto the preferences object as JSON first, then the whole preferences
        // object is saved through walletDao.
        repository.getWalletPreferences().templateSettingsJson = JsonHelper.toJson(settings);
        repository
                .getDataManager()
                .walletDao
                .save(repository.getWalletPreferences());
    }

    private void setupSwitch(View rootView) {
        View view = rootView.findViewById(R.id.use_currencies_all_switch_description);
        currencySwitch = new SwitchTemplateView(context, view,
                context.getString(R.string.use_all_currencies),
                context.getString(R.string.show_full_list),
                context.getString(R.string.select_desired_currencies), settings.all);
        currencySwitch.setListener(new CurrencySwitchListener(this));
    }

    private void setupList(View rootView) {
        ArrayList<LabelItem> itemsWithSelection = buildCurrencyItems();
        adapter = new LabelSelectorAdapter(itemsWithSelection, null);
        // The cast relies on use_currencies_all_list in the layout being a RecyclerView.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.use_currencies_all_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    final void refreshList() {
        ArrayList<LabelItem> itemsWithSelection = buildCurrencyItems();
        // New items are built from settings, so row checks made since the last save are recomputed
        // and not carried over.
        adapter = new LabelSelectorAdapter(itemsWithSelection, null);
        recyclerView.setAdapter(adapter);
    }

    private ArrayList<LabelItem> buildCurrencyItems() {

        ArrayList<LabelItem> items = new ArrayList<>();
        ArrayList<Currency> currencies = repository.getDataManager().currencyManager.getCurrencies();
        for (Currency currency : currencies) {
            Label mockLabel = new Label(repository.getWallet());
            // The padded code and translated name become the row text; a Label is used as the
            // carrier because the adapter works on LabelItem.
            mockLabel.name = "    " + currency.currencyCode + "    " + currency.translatedName;
            mockLabel.icon = null;
            LabelItem item = new LabelItem(mockLabel);
            // The checked state is whatever settings.accepts reports for the code, evaluated
            // afresh on each rebuild.
            item.selected = settings.accepts(currency.currencyCode);
            items.add(item);
        }
        return items;
    }
}
