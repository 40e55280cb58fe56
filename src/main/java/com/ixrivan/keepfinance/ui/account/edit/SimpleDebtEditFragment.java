/*
 * Edits a debt account for money borrowed (debtType 0) or lent (debtType 1). onEntry derives
 * isNewDebt, debtType and the loanDate copy from the loaded account; bindViews builds the widgets
 * in a fixed order and ends with refreshViews. Helper classes in this package write picker, dialog
 * and text results back into the package-private fields. For a new debt, saveAndClose stores the
 * account with a zero balance and records a transfer of the typed amount between it and the chosen
 * account; otherwise it saves the balance directly. Kind, load switch and currency can be changed
 * only while the account is new.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.ui.listfragment.NameIconCurrencyFragment;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.AccountListView;
import com.ixrivan.keepfinance.ui.dialogs2.AccountPickerDialog;
import com.ixrivan.keepfinance.ui.summary3.DateFieldHelper;
import com.ixrivan.keepfinance.ui.summary3.MultilineTextHelper;
import com.ixrivan.keepfinance.ui.summary3.SwitchTemplateView;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;
import java.util.Date;

public class SimpleDebtEditFragment
        extends NameIconCurrencyFragment<Account>
        implements View.OnClickListener, Resettable {

    private EditText balanceEdit;

    private TextView debtKindLabel;

    private View openedAtControl;

    private TextView accountChooserLabel;

    /**
     * Set once in onEntry. It decides whether the account chooser is shown and whether saving goes
     * through a transfer.
     */
    boolean isNewDebt;

    private TextView balanceHintLabel;

    /**
     * 0 means borrowing and 1 means lending; the same numbers are the indexes of the entries in
     * the kind picker.
     */
    int debtType;

    /**
     * Set only by setDebtType and read only in initDebtKind, so it matters only if setDebtType
     * runs before the view is bound.
     */
    private boolean debtKindLocked;

    private SwitchTemplateView loadSwitch;

    /**
     * The account the transfer uses; it stays null until one is picked.
     */
    Account selectedAccount;

    /**
     * The date picker edits this copy through LoanDateAccessor. It reaches editValue.loanAt only
     * in saveAndClose().
     */
    Date loanDate;

    private EditText descriptionEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same guard as in AccountEditFragment: a placeholder account for the wallet, then the
        // activity is recreated.
        if ((savedInstanceState != null) && (editValue == null)) {
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            editValue = new Account(dataManager.getWallet());
            ((Activity) getContext()).recreate();
        }
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onEntry(Account loadedValue) {
        super.onEntry(loadedValue);
        isNewDebt = loadedValue.isNew();
        // Example: balance 250 gives 1 (lending), while 0 or -250 gives 0 (borrowing), so a new
        // account with zero balance starts as borrowing. This also replaces any type set earlier
        // through setDebtType.
        debtType = loadedValue.balance.balance > 0 ? 1 : 0;
        loanDate = loadedValue.loanAt;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_account_edit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_simple_debt_edit_layout, container, false);

        bindViews(v);
        listener.onFragmentViewCreated(v);
        return v;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        // initLoadSwitch reads isNewDebt and the debt kind, so onEntry must already have run.
        // refreshViews comes last because it uses every field set up here.
        initBalance(v);
        initDebtKind(v);
        initLoadSwitch(v);
        initAccountChooser(v);
        initOpenedAt(v);
        initBalanceHint(v);
        initDescription(v);
        initNameHint(v);
        refreshViews();
    }

    private void initNameHint(View v) {
        EditText accountName = v.findViewById(R.id.account_edit_name_edit);
        // Replaces the generic name hint with the debt-specific one from R.string.to_from_slash.
        accountName.setHint(R.string.to_from_slash);
    }

    private void initDescription(View v) {
        descriptionEdit = v.findViewById(R.id.account_simple_debt_description_edit);
        // The text is set before the watcher is attached, so filling the field does not write back
        // into editValue.
        descriptionEdit.setText(editValue.description);
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editValue.description = s.toString();
            }
        });
        MultilineTextHelper.setupMultilineInput(descriptionEdit);
        KeyboardUtils.setupKeyboard(descriptionEdit);
    }

    private void updateEnabledState() {
        // Kind, load switch and currency are editable only until the account has been saved.
        final boolean en = editValue.isNew();
        debtKindLabel.setEnabled(en);
        loadSwitch.setAllEnabled(en);
        setCurrencyEnabled(en);
    }

    private void initBalance(View v) {
        balanceEdit = v.findViewById(R.id.account_edit_balance_edit);
        TextFieldHelper.applyEditTextStyle(balanceEdit);
        balanceEdit.addTextChangedListener(new DebtBalanceWatcher(this));
    }

    private void initAccountChooser(View v) {
        accountChooserLabel = v.findViewById(R.id.account_credit_edit_general_accrual_account_edit);
        accountChooserLabel.setOnClickListener(new DebtAccountChooserClickListener(this));
    }

    final void showAccountPicker() {
        LoanAccountCallback ac = new LoanAccountCallback(this);
        // The current selectedAccount is passed to show so the picker opens with the existing
        // choice.
        AccountPickerDialog dlg = new AccountPickerDialog(getContext(), dataManager, null, ac, AccountListView.AccountFilter.All, null);
        dlg.show(selectedAccount);
    }

    private void initOpenedAt(View v) {
        openedAtControl = v.findViewById(R.id.account_credit_edit_additional_opened_at_control);
        LoanDateAccessor dateAccessor = new LoanDateAccessor(this);
        DateFieldHelper.setupDateFieldWithClear(getActivity().getFragmentManager(), openedAtControl, dateAccessor, true);
    }

    final void updateAccountLabel() {
        // The chooser is visible only for a new debt. Its text is replaced only once an account is
        // chosen: "put money to" for borrowing, "withdraw from" for lending.
        accountChooserLabel.setVisibility(isNewDebt ? View.VISIBLE : View.GONE);
        if (selectedAccount != null) {
            String fmt = isBorrowing() ? getContext().getString(R.string.put_money_to) : getContext().getString(R.string.withdraw_from_account);
            accountChooserLabel.setText(String.format(fmt, selectedAccount.getNameWithCurrency()));
        }
    }

    private void initBalanceHint(View v) {
        balanceHintLabel = v.findViewById(R.id.account_edit_balance_hint_lbl);
        // The hint is shown only for existing debts, where the sign of the typed balance sets the
        // kind through DebtBalanceWatcher.
        balanceHintLabel.setVisibility(editValue.isNew() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        updateBalanceField();
        updateDebtKindLabel();
        updateAccountLabel();
        updateEnabledState();
    }

    private void updateBalanceField() {
        String balance = NumberHelper.formatNumberCompact(editValue.balance.balance, true);
        balanceEdit.setText(balance);
    }

    private void initDebtKind(View v) {
        debtKindLabel = v.findViewById(R.id.account_edit_debt_kind_lbl);
        // When the kind was fixed through setDebtType, the label gets no click listener and cannot
        // open the kind dialog.
        debtKindLabel.setClickable(!debtKindLocked);
        if (!debtKindLocked) {
            debtKindLabel.setOnClickListener(new LoanClickListener(this));
        }
    }

    final void showDebtKindDialog() {
        ArrayList<String> items = new ArrayList<>();
        // The order matters: index 0 is borrowing and index 1 is lending, matching the debtType
        // values used as the preselected index.
        items.add(getContext().getString(R.string.to_borrow));
        items.add(getContext().getString(R.string.to_loan));
        int sel = debtType;
        LoanIntegerCallback ic = new LoanIntegerCallback(this, sel);
        DialogFactory.showGenericListPicker(getContext(), getString(R.string.account_type), items, sel, ic);
    }

    private void initLoadSwitch(View v) {
        loadSwitch = new SwitchTemplateView(getContext(),
                v.findViewById(R.id.account_edit_load_switch_with_desc),
                getLoanTitle(),
                getTransferHint(),
                getAccountingHint(),
                isNewDebt);
        // LoanBooleanCallback receives the switch changes.
        loadSwitch.setListener(new LoanBooleanCallback(this));
    }

    private String getLoanTitle() {
        return isBorrowing() ? getString(R.string.a_new_debt) : getString(R.string.a_new_loan);
    }

    private String getTransferHint() {
        return isBorrowing() ? getString(R.string.money_will_transfer_to_account) : getString(R.string.money_will_transfer_from_account);
    }

    private String getAccountingHint() {
        return getString(R.string.money_not_transfer_accounting);
    }

    final void updateLoadSwitchTexts() {
        // The null check covers calls made before initLoadSwitch has created the switch.
        if (loadSwitch != null)
            loadSwitch.update(getLoanTitle(), getTransferHint(), getAccountingHint());
    }

    final void updateDebtKindLabel() {
        if (isBorrowing())
            debtKindLabel.setText(getString(R.string.to_borrow));
        else
            debtKindLabel.setText(getString(R.string.to_loan));
        // The account label's wording depends on the kind, so it is refreshed together with it.
        updateAccountLabel();
    }

    private boolean isBorrowing() {
        return debtType == 0;
    }

    public void setDebtType(int debtType) {
        this.debtType = debtType;
        // Also locks the kind label, provided this runs before bindViews.
        debtKindLocked = true;
    }

    @Override
    public int getLayoutId() {
        // Returns the title string resource, which is the same for new and existing debts.
        return R.string.borrow_lend_loan;
    }

    @Override
    public void onNoData() {
        entry = new Account(editValue);
    }

    @Override
    public void saveAndClose() {
        // The date chosen in the picker reaches the account only here. Every debt is saved with
        // isTakeToTotalBalance turned off.
        editValue.loanAt = loanDate;
        editValue.isTakeToTotalBalance = false;
        // The transfer path saves the account itself. Only when no transfer runs are the sign rule
        // and the direct save applied.
        if (!transferIfNeeded()) {
            applyBalanceSign();
            dataManager.getDataManager().accountManager.saveAccount(editValue);
        }
        dataManager.notifyChanged("EDIT_ACCOUNT_TAG", editValue);
        listener.onEditDone();
    }


    /**
     * A new debt also needs a chosen account. Every new debt that passes here therefore takes the
     * transfer path in saveAndClose().
     */
    @Override
    public boolean isValid() {
        boolean b = super.isValid();
        if (b && isNewDebt) {
            // checking account
            if (selectedAccount == null) {
                SnackbarHelper.showMessageRes(getView(), R.string.select_account_to_transfer);
                b = false;
            }
        }
        return b;
    }

    private void applyBalanceSign() {
        // Only new accounts get a sign from their kind. Example: borrowing 500 is stored as -500,
        // and lending -500 is stored as 500. Existing accounts keep the sign as typed.
        if (editValue.isNew()) {
            if (isBorrowing()) {
                editValue.balance.balance = -Math.abs(editValue.balance.balance);
            } else {
                editValue.balance.balance = Math.abs(editValue.balance.balance);
            }
        }
    }

    private boolean transferIfNeeded() {
        boolean result = false;
        // Runs only for a new debt with a chosen account. Both transfer methods return true, so
        // the result is false only when this block is skipped.
        if (isNewDebt && selectedAccount != null) {
            result = true;
            if (isBorrowing()) {
                result = transferToAccount();
            } else {
                result = transferFromAccount();
            }
        }
        return result;
    }

    private boolean transferToAccount() {
        // Borrowing: the debt account is the source of the transfer. The typed amount is used as
        // is, because applyBalanceSign is skipped on this path. convertAmountBack gives the amount
        // for the chosen account's currency.
        double costsValue = editValue.balance.balance;
        double income = CurrencyManager.convertAmountBack(editValue.currency, selectedAccount.currency, costsValue);
        TransferDraft td = new TransferDraft(this.editValue.wallet);
        td.fromAccount = editValue;
        td.toAccount = selectedAccount;
        td.sourceAmount = costsValue;
        td.convertedAmount = income;
        // The account is stored with balance 0, so the typed amount is carried only by the draft
        // passed to makeTransition.
        editValue.balance.balance = 0;

        dataManager.getDataManager().accountManager.saveAccount(editValue);
        dataManager.getDataManager().operationService.makeTransition(td, dataManager.getUserAccount());
        // td.operationItem is read after makeTransition, so this call has to stay after the
        // transition.
        dataManager.notifyChanged("WALLET_BALANCE_CHANGED_TAG",
                new OperationsListUpdate(
                        UpdateOperationsListDataKindEnum.ToAdd, td.operationItem.collectOperations(), null));
        return true;
    }

    private boolean transferFromAccount() {
        double costsValue = editValue.balance.balance;
        double income = CurrencyManager.convertAmountBack(editValue.currency, selectedAccount.currency, costsValue);

        TransferDraft td = new TransferDraft(this.editValue.wallet);
        // Lending: the chosen account is the source and sends the converted amount, and the debt
        // account receives the typed amount.
        td.fromAccount = selectedAccount;
        td.toAccount = editValue;
        td.sourceAmount = income;
        td.convertedAmount = costsValue;
        editValue.balance.balance = 0;
        dataManager.getDataManager().accountManager.saveAccount(editValue);
        dataManager.getDataManager().operationService.makeTransition(td, dataManager.getUserAccount());
        dataManager.notifyChanged("WALLET_BALANCE_CHANGED_TAG",
                new OperationsListUpdate(
                        UpdateOperationsListDataKindEnum.ToAdd, td.operationItem.collectOperations(), null));

        return true;
    }
}
