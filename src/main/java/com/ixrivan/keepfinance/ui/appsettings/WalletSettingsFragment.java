/*
 * Builds the wallet settings menu as a RecyclerView of eleven SettingsMenuItem entries and turns a
 * tap on an entry into the matching screen. MenuButtonAdapter reports taps to onItemAction, which
 * dispatches on the item's type. Most branches create a new fragment and hand it to
 * listener.openFragment; the currency entry opens CurrencySelectionDialog instead. The general
 * entry first seeds WalletBaseSettingsFragment with a MonthlyPeriod built from the wallet's
 * current settings.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.MonthlyPeriod;
import com.ixrivan.keepfinance.data.summary.SettingsMenuItem;
import com.ixrivan.keepfinance.ui.account.edit.AccountsFragment;
import com.ixrivan.keepfinance.ui.adapter.MenuButtonAdapter;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.CurrencySelectionDialog;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.labels.LabelsFragment;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.g.expenditure.ExpenditureListFragment;
import com.ixrivan.keepfinance.ui.paytemplates.PaymentTemplatesFragment;
import com.ixrivan.keepfinance.ui.planedit.BudgetPlansFragment;
import com.ixrivan.keepfinance.ui.planedit.StrategiesFragment;
import com.ixrivan.keepfinance.ui.profits.ProfitListFragment;
import com.ixrivan.keepfinance.ui.reminder.ReminderListFragment;
import com.ixrivan.keepfinance.ui.smstemplates.SmsTemplatesFragment;

import java.util.ArrayList;

public class WalletSettingsFragment extends BaseEditFragment2 implements ViewBinder<SettingsMenuItem> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is fully built, list included, before listener.onFragmentViewCreated receives
        // it.
        View view = inflater.inflate(R.layout.fragment_wallet_settings_layout, container, false);
        setupSettingsList(view);

        listener.onFragmentViewCreated(view);
        return view;
    }


    @Override
    public void onItemAction(View view, final SettingsMenuItem entry, ItemAction action) {
        // Only the entry's type is read here, not the view or the action; a type without a case
        // does nothing because the switch has no default.
        switch (entry.type) {
            case General:
                openGeneral();
                break;
            case Accounts:
                openAccounts();
                break;
            case Profits:
                openProfits();
                break;
            case Outcomes:
                openOutcomes();
                break;
            case PaymentTemplates:
                openPaymentTemplates();
                break;
            case Reminders:
                openReminders();
                break;
            case Labels:
                openLabels();
                break;
            case SmsTemplates:
                openSmsTemplates();
                break;
            case ExpenseBudget:
                openExpenseBudget();
                break;
            case Planning:
                openPlanning();
                break;
            case DesiredCurrencies:
                openDesiredCurrencies();
                break;
        }
    }

    private void setupSettingsList(View view) {
        ArrayList<SettingsMenuItem> items = new ArrayList<>();
        // List order is the display order; each entry pairs a type with its title string, an icon
        // name and a black tint.
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.General, getString(R.string.general),"ic_settings_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Accounts, getString(R.string.accounts),"ic_account_balance_wallet_black_48dp",Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Profits, getString(R.string.profits_category),"ic_call_made_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Outcomes, getString(R.string.expenses_categories),"ic_call_received_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.PaymentTemplates, getString(R.string.payment_templates),"ic_receipt_black_24dp",Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Reminders, getString(R.string.reminders),"ic_notifications_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Labels, getString(R.string.labels),"ic_local_offer_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.SmsTemplates, getString(R.string.sms_templates),"ic_chat_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.ExpenseBudget, getString(R.string.expense_budgets),"ic_attach_money_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Planning, getString(R.string.planning),"ic_event_note_black_24dp",Color.BLACK));

        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.DesiredCurrencies, getString(R.string.currency_settings),"ic_monetization_on_black_24dp", Color.BLACK));

        // A vertical LinearLayoutManager is set before the adapter, because a RecyclerView without
        // a layout manager lays out no items.
        RecyclerView settingsList = (RecyclerView) view.findViewById(R.id.base_list_fragment_items_view);
        settingsList.setLayoutManager(new LinearLayoutManager(getContext()));

        MenuButtonAdapter adapter = new MenuButtonAdapter(items);
        // Setting this fragment as the adapter's listener is what routes taps to onItemAction.
        adapter.setListener(this);
        settingsList.setAdapter(adapter);
    }

    private void openDesiredCurrencies() {
        // Shows a dialog over this screen instead of opening a new fragment.
        new CurrencySelectionDialog(getContext(), dataManager).show();
    }


    private void openExpenseBudget() {
        // A fresh fragment instance is created on every tap, here and in the other open methods.
        BudgetPlansFragment budgets = new BudgetPlansFragment();
        listener.openFragment(budgets);
    }

    private void openPlanning() {
        StrategiesFragment planningStrategy = new StrategiesFragment();
        listener.openFragment(planningStrategy);
    }

    private void openSmsTemplates() {
        SmsTemplatesFragment smsTemplates = new SmsTemplatesFragment();
        listener.openFragment(smsTemplates);
    }

    private void openLabels() {
        LabelsFragment labels = new LabelsFragment();
        listener.openFragment(labels);
    }

    private void openReminders() {
        ReminderListFragment reminders = new ReminderListFragment();
        listener.openFragment(reminders);
    }

    private void openPaymentTemplates() {
        PaymentTemplatesFragment paymentExpenseTemplates = new PaymentTemplatesFragment();
        listener.openFragment(paymentExpenseTemplates);
    }

    private void openGeneral() {
        WalletBaseSettingsFragment baseSettingsFragment = new WalletBaseSettingsFragment();
        // onEntry must run before openFragment so that the edit screen's editors find settings
        // when its view is created; the wallet keeps referencing its own MonthlyPeriod until
        // saveAndClose assigns this one.
        baseSettingsFragment.onEntry(new MonthlyPeriod(dataManager.getWallet().walletSettings));
        listener.openFragment(baseSettingsFragment);
    }

    private void openAccounts() {
        AccountsFragment accounts = new AccountsFragment();
        listener.openFragment(accounts);
    }

    private void openProfits() {
        ProfitListFragment profits = new ProfitListFragment();
        listener.openFragment(profits);
    }

    private void openOutcomes() {
        ExpenditureListFragment outcomes = new ExpenditureListFragment();
        listener.openFragment(outcomes);
    }

    @Override
    public int getLayoutId() {
        return R.string.wallet_settings;
    }
}
