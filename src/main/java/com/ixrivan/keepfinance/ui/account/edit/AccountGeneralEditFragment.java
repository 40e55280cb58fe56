/*
 * Binds the first deposit editor page to the host's editValue account. bindViews wires the two
 * switches and the balance field so that each change is written straight into editValue.
 * refreshViews pushes editValue back into the widgets, and refreshCurrency keeps the symbol label
 * in step after a currency pick. The page owns no menu and saves nothing itself.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.listfragment.NameIconCurrencyFragment;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.rey.material.widget.Switch;

/**
 * First page of the deposit editor, covering name, icon, currency, balance and the total and quick
 * page switches. It edits the host's shared editValue; validation and saving are done by
 * DepositAccountEditor.
 */
public class AccountGeneralEditFragment extends NameIconCurrencyFragment<Account>
        implements View.OnClickListener, Resettable {
    /**
     * These views are set in bindViews and stay null until onCreateView has run, so refreshViews
     * needs that call first.
     */
    private EditText balanceEdit;
    private TextView currencySymbolLabel;
    private Switch takeIntBalanceSwitch;
    private Switch quickPageSwitch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored without an edit value. A placeholder account avoids failures before the
        // activity is recreated.
        if (savedInstanceState != null && editValue == null) {
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            editValue = new Account(dataManager.getWallet());
            ((Activity) getContext()).recreate();
        }
        // This page adds no menu items of its own; the host editor owns Save and Distribute.
        setHasOptionsMenu(false);
        setMenuVisibility(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_account_deposit_edit_general_content, container, false);
        bindViews(layout);
        return layout;
    }

    @Override
    protected void bindViews(View v) {
        // The base class binds its own views before this page looks up its own.
        super.bindViews(v);

        takeIntBalanceSwitch = (Switch) v.findViewById(R.id.account_edit_take_int_balance_switch);
        SwitchHelper.bindSwitch(v, R.id.account_edit_take_int_balance_switch, R.id.account_edit_take_int_balance_control);
        takeIntBalanceSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                editValue.isTakeToTotalBalance = checked;
            }
        });

        balanceEdit = (EditText) v.findViewById(R.id.account_edit_balance_edit);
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
                // Runs on every change, including the setText in refreshViews, so
                // editValue.balance.balance follows the parsed field text.
                editValue.balance.balance = NumberHelper.parseNumber(s.toString());
            }
        });

        currencySymbolLabel = (TextView) v.findViewById(R.id.account_edit_balance_currency_symbol_lbl);

        quickPageSwitch = (Switch) v.findViewById(R.id.account_edit_take_into_quick_page_switch);
        SwitchHelper.bindSwitch(v, R.id.account_edit_take_into_quick_page_switch, R.id.account_edit_take_into_quick_page_control);
        quickPageSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                editValue.isShowOnQuickPage = checked;
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Returns a string resource id, not a layout: the new-deposit title when editValue.isNew()
        // is true, otherwise the edit title.
        if (editValue.isNew())
            return R.string.new_deposit;
        else
            return R.string.edit_account;
    }

    /**
     * Saving is done by DepositAccountEditor.saveAndClose().
     */
    @Override
    public void saveAndClose() {
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        // setText fires the balance watcher, so the balance is replaced by what
        // NumberHelper.parseNumber reads back from the compact format.
        balanceEdit.setText(NumberHelper.formatNumberCompact(editValue.balance.balance, true));
        takeIntBalanceSwitch.setChecked(editValue.isTakeToTotalBalance);
        quickPageSwitch.setChecked(editValue.isShowOnQuickPage);
        updateCurrencySymbol();
        updateCurrencyVisibility();
    }

    private void updateCurrencySymbol() {
        // Needs editValue.currency to be set; with a null currency this line throws.
        currencySymbolLabel.setText(editValue.currency.symbol);
    }

    @Override
    protected void refreshCurrency() {
        super.refreshCurrency();
        // The base refresh runs first, then the label follows the currency now in editValue.
        updateCurrencySymbol();
    }

    @Override
    public void onNoData() {
        // With no stored entry, entry is built from the current editValue.
        entry = new Account(editValue);
    }
}
