/*
 * Edits a plain account: the balance watcher and two switch listeners copy each change into
 * editValue, and refreshViews copies editValue back into the balance field, switches and currency
 * label. Setting the balance text fires the balance watcher, so the shown, formatted number is
 * parsed back into balance.balance. Saving goes through the account manager, then an
 * EDIT_ACCOUNT_TAG notification, then onEditDone on the host listener.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.listfragment.NameIconCurrencyFragment;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.rey.material.widget.Switch;

/**
 * Editor for a plain account. Each field writes straight into editValue as it changes, and saveAndClose()
 * persists the result.
 */
public class AccountEditFragment
        extends NameIconCurrencyFragment<Account>
        implements View.OnClickListener, Resettable {

    private Switch takeIntBalanceSwitch;
    private EditText balanceEdit;
    private TextView currencySymbolLabel;
    private Switch quickPageSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state can arrive with no editValue. A placeholder Account for the current
        // wallet gives members that read editValue, such as getLayoutId, an object to use, and the
        // hosting context, cast to Activity, is recreated.
        if ((savedInstanceState != null) && (editValue == null)) {
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            editValue = new Account(dataManager.getWallet());
            ((Activity) getContext()).recreate();
        }
        // Without setHasOptionsMenu(true) the fragment's onCreateOptionsMenu is not called, and
        // the edit menu below would not appear.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FileLogger.log("onSaveInstanceState bundle = " + outState.toString());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_account_edit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_edit_layout, container, false);

        // Widgets are bound and given their listeners before the host is told through
        // onFragmentViewCreated that the view exists.
        bindViews(v);
        listener.onFragmentViewCreated(v);
        return v;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        takeIntBalanceSwitch = v.findViewById(R.id.account_edit_take_int_balance_switch);
        SwitchHelper.bindSwitch(v, R.id.account_edit_take_int_balance_switch, R.id.account_edit_take_int_balance_control);

        takeIntBalanceSwitch.setOnCheckedChangeListener(new TakeToTotalBalanceListener(this));

        balanceEdit = v.findViewById(R.id.account_edit_balance_edit);
        TextFieldHelper.applyEditTextStyle(balanceEdit);
        balanceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including text set by updateBalanceField, so
                // balance.balance follows whatever the field currently parses to.
                editValue.balance.balance = NumberHelper.parseNumber(s.toString());
            }
        });

        currencySymbolLabel = v.findViewById(R.id.account_edit_balance_currency_symbol_lbl);

        initQuickPageSwitch(v);
    }

    private void initQuickPageSwitch(View v) {
        quickPageSwitch = v.findViewById(R.id.account_edit_take_into_quick_page_switch);
        SwitchHelper.bindSwitch(v, R.id.account_edit_take_into_quick_page_switch, R.id.account_edit_take_into_quick_page_control);

        quickPageSwitch.setOnCheckedChangeListener(new QuickPageSwitchListener(this));
    }

    @Override
    public int getLayoutId() {
        // Returns a string resource for the title: the new-account text when editValue.isNew() is
        // true, otherwise the edit text.
        if (editValue.isNew())
            return R.string.new_account;
        else
            return R.string.edit_account;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void saveAndClose() {
        // The account is stored before the notification goes out, so anything reacting to
        // EDIT_ACCOUNT_TAG gets an account that is already saved.
        dataManager.getDataManager().accountManager.saveAccount(editValue);
        dataManager.notifyChanged("EDIT_ACCOUNT_TAG", editValue);
        listener.onEditDone();
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        // The balance field is refreshed first; its setText passes through the watcher and writes
        // the parsed value back into editValue.
        updateBalanceField();
        updateTakeIntBalanceSwitch();
        updateCurrencySymbol();
        updateQuickPageSwitch();
        updateCurrencyVisibility();
    }

    protected void updateQuickPageSwitch() {
        quickPageSwitch.setChecked(editValue.isShowOnQuickPage);
    }

    protected void updateBalanceField() {
        String balance = NumberHelper.formatNumberCompact(editValue.balance.balance, true);
        balanceEdit.setText(balance);
    }

    protected void updateTakeIntBalanceSwitch() {
        takeIntBalanceSwitch.setChecked(editValue.isTakeToTotalBalance);
    }

    protected void updateCurrencySymbol() {
        currencySymbolLabel.setText(editValue.currency.symbol);
    }

    @Override
    protected void refreshCurrency() {
        super.refreshCurrency();
        updateCurrencySymbol();
    }

    @Override
    public void onNoData() {
        // With no loaded data, entry is built from the current editValue through Account's
        // constructor that takes an Account.
        entry = new Account(editValue);
    }
}
