/*
 * Edits one Reminder held in entry, with a layout and one picker chosen by its reminderKind. Small
 * listener classes write user choices into entry and call back into the apply and refresh methods:
 * the apply methods copy schedule, sum and currency from the chosen account, profit or
 * expenditure, and the refresh methods push entry values into the views. Pay date input runs in
 * order: pay kind dialog, date picker, label refresh. isValid checks the fields each kind needs,
 * and saveAndClose computes the next alarm, stores the reminder and announces the change.
 */
package com.ixrivan.keepfinance.ui.reminder;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.enums.ReminderKindEnum;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.callbacks.PrepareListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs.DateTimePickers;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.AccountListView;
import com.ixrivan.keepfinance.ui.dialogs2.AccountSelectDialog;
import com.ixrivan.keepfinance.ui.dialogs2.ExpenditurePicker;
import com.ixrivan.keepfinance.ui.dialogs2.ProfitPickerDialog;
import com.ixrivan.keepfinance.ui.dialogs2.ProfitSelectorList;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment;
import com.ixrivan.keepfinance.ui.summary3.CurrencySelector;
import com.ixrivan.keepfinance.ui.summary3.DateFieldHelper;
import com.ixrivan.keepfinance.ui.summary3.IconNameTemplate;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

public class ReminderEditFragment extends BaseEditFragment<Reminder> implements PrepareListener {
    private EditText nameEdit;
    /**
     * Only the selector for the current kind is created, all on the same view id; the others stay
     * null, which the refresh methods check before use.
     */
    private IconNameTemplate<Expenditure> expenditureSelector;
    private ExpenditurePicker expenditureAdapter;
    private View categorySelectorView;
    private View payDateView;
    private CurrencySelector currencyEditor;
    private EditText paySumEdit;

    private IconNameTemplate<Profit> profitSelector;
    private ProfitPickerDialog profitAdapter;
    private View incomeSelectorView;

    private IconNameTemplate<Account> accountSelector;
    private AccountSelectDialog accountAdapter;
    private View accountSelectorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance may come back without entry; assigning a new ObligatoryPayment
        // reminder keeps onCreateView's switch on reminderKind from reading a null entry while the
        // activity recreates itself.
        if ((savedInstanceState != null) && (entry == null)) {
            //recreate activity, because editvalue is null
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            entry=new Reminder(dataManager.getWallet(), ReminderKindEnum.ObligatoryPayment);
            ((Activity)getContext()).recreate();
        }
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_reminder_edit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;

        // ObligatoryPayment, Credit and Fake share the outcomes layout, while Income and Deposit
        // use the incomes layout.
        switch (entry.reminderKind) {
            case ObligatoryPayment:
            case Credit:
            case Fake:
                rootView = inflater.inflate(R.layout.fragment_reminder_outcomes_edit_content, container, false);
                break;
            case Income:
            case Deposit:
                rootView = inflater.inflate(R.layout.fragment_reminder_incomes_edit_content, container, false);
                break;
        }

        // The kind-specific content sits inside a common frame: fields are wired on the content,
        // while the fragment listener and the caller receive the outer layout.
        View layout = inflater.inflate(R.layout.fragment_reminder_edit_layout, container, false);
        ViewGroup frame = (ViewGroup) layout.findViewById(R.id.base_frame_container);

        frame.addView(rootView);

        setupViews(rootView);

        listener.onFragmentViewCreated(layout);

        return layout;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);

        // These run before refreshAllFields, which needs nameEdit set because refreshName does not
        // check it for null.
        setUpNameField(view);
        setUpPayDateControl(view);
        setUpPaySumField(view);
        setUpCurrencyEditor(view);

        // Fake gets no picker, and isValid has no case for it, so a Fake reminder always fails
        // validation.
        switch (entry.reminderKind) {
            case ObligatoryPayment:
                setUpExpenditurePicker(view);
                break;
            case Credit:
                setUpCreditAccountPicker(view);
                break;
            case Income:
                setUpProfitPicker(view);
                break;
            case Deposit:
                setUpDepositAccountPicker(view);
                break;
        }
        // refreshAllFields leaves out refreshAccountSelector, because that runs applyAccount and
        // would overwrite a stored date and sum; the account selector gets its first value through
        // its constructor instead.
        refreshAllFields();
    }

    private void setUpNameField(View view) {
        nameEdit = (EditText) view.findViewById(R.id.reminder_name_edit);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps entry.name in step with every edit, including the text refreshName sets.
                entry.name = nameEdit.getText().toString();
            }
        });
    }

    private void setUpExpenditurePicker(View view) {
        ValueListener<Expenditure> listener = new ExpenditureSelectionListener(this);

        // ExpenditureSelectionListener receives the choice and stores it, then currency follows
        // through applyExpenditure.
        expenditureAdapter = new ExpenditurePicker(getContext(), dataManager, listener);

        categorySelectorView = view.findViewById(R.id.reminder_category_edit_selector);
        expenditureSelector = new IconNameTemplate<Expenditure>(getContext(), categorySelectorView,
                getString(R.string.select_outcome), expenditureAdapter, entry.expenditurePayTo);
    }

    private void setUpCreditAccountPicker(View view) {
        ValueListener<Account> listener = new CreditAccountSelectionListener(this);

        // Only credit accounts are offered; the chosen one reaches entry through
        // CreditAccountSelectionListener.
        accountAdapter = new AccountSelectDialog(getContext(), dataManager,
                null, listener, AccountListView.AccountFilter.OnlyCredits, null);

        accountSelectorView = view.findViewById(R.id.reminder_category_edit_selector);
        accountSelector = new IconNameTemplate<Account>(getContext(), accountSelectorView,
                getString(R.string.select_account), accountAdapter, entry.accountOperationWith);
    }

    private void setUpDepositAccountPicker(View view) {
        ValueListener<Account> listener = new DepositAccountSelectionListener(this);

        // Same as the credit picker but limited to deposit accounts.
        accountAdapter = new AccountSelectDialog(getContext(), dataManager,
                null, listener, AccountListView.AccountFilter.OnlyDeposits, null);

        accountSelectorView = view.findViewById(R.id.reminder_category_edit_selector);
        accountSelector = new IconNameTemplate<Account>(getContext(), accountSelectorView,
                getString(R.string.select_account), accountAdapter, entry.accountOperationWith);
    }

    private void setUpProfitPicker(View view) {
        ValueListener<Profit> listener = new ProfitSelectionListener(this);

        // Deposit-related profits are left out of the income list.
        profitAdapter = new ProfitPickerDialog(getContext(), dataManager,
                listener, ProfitSelectorList.ProfitFilter.ExceptDeposit);

        incomeSelectorView = view.findViewById(R.id.reminder_category_edit_selector);
        profitSelector = new IconNameTemplate<Profit>(getContext(), incomeSelectorView,
                getString(R.string.select_income), profitAdapter, entry.profitToIncrease);
    }

    private void setUpPayDateControl(View view) {
        payDateView = view.findViewById(R.id.reminder_pay_date_control);
        // A tap opens the pay kind dialog first, while the clear icon inside the control drops the
        // date.
        payDateView.setOnClickListener(new PayDateClickListener(this));
        payDateView.findViewById(R.id.base_select_date_clear_img).setOnClickListener(new ClearPayDateListener(this));
    }

    /**
     * Step one of pay date input; the chosen option index goes to PayKindSelectionListener, which
     * then calls showPayDatePicker.
     */
    final void showPayKindDialog() {
        ValueListener<Integer> listener = new PayKindSelectionListener(this);

        DialogFactory.showDepositEnrollActions(getContext(), listener);
    }

    final void showPayDatePicker() {
        DatePickerDialog.OnDateSetListener dateSetListener = new PayDateSetListener(this);
        // The picker opens on the current pay date, and PayDateSetListener stores the result and
        // redraws the label.
        DateTimePickers.showDatePicker(dateSetListener, getActivity().getFragmentManager(), entry.payDate);
    }

    private void setUpPaySumField(View view) {
        paySumEdit = (EditText) view.findViewById(R.id.pay_sum_currency_sum_edit);
        // PaySumWatcher writes each change back into entry.paySum.
        paySumEdit.addTextChangedListener(new PaySumWatcher(this));

        TextInputLayout hint = (TextInputLayout) view.findViewById(R.id.pay_sum_currency_sum_hint);

        // Deposit and Income label the field as a replenish sum, while other kinds keep the
        // layout's hint.
        switch (entry.reminderKind) {
            case Deposit:
            case Income:
                hint.setHint(getString(R.string.replenish_sum));
                break;
        }
    }

    private void setUpCurrencyEditor(View view) {
        View container = view.findViewById(R.id.pay_sum_currency_currency_edit);
        currencyEditor = new CurrencySelector(getContext(),
                container,
                dataManager,
                entry,
                null,
                this,
                CurrencySelector.DisplayMode.Symbol);

        // Credit and Deposit reminders take their currency from the account in applyAccount, so
        // the currency editor is disabled for them.
        switch (entry.reminderKind) {
            case Credit:
            case Deposit:
                currencyEditor.setEnabled(false);
                break;
        }
    }

    /**
     * Pushes every entry value into the views; selectors belonging to other kinds are null and
     * skipped.
     */
    public void refreshAllFields() {
        refreshName();
        refreshExpenditureSelector();
        refreshPayDate();
        refreshCurrency();
        refreshPaySum();
        refreshProfitSelector();
    }

    protected void refreshProfitSelector() {
        if (profitSelector != null)
            profitSelector.bind(entry.profitToIncrease);
    }

    protected void refreshPaySum() {
        if (paySumEdit != null)
            paySumEdit.setText(NumberHelper.formatNumberCompact(entry.paySum, true));
    }

    protected void refreshCurrency() {
        if (currencyEditor != null)
            currencyEditor.refreshText();
    }

    protected void refreshPayDate() {
        if (payDateView == null)
            return;

        // The label format follows payKind: monthly day, yearly day or one-time date.
        switch (entry.payKind) {
            case Month:
                DateFieldHelper.setDateLabel(payDateView, DateHelper.formatMonthlyDay(entry.payDate, getContext()));
                break;
            case Year:
                DateFieldHelper.setDateLabel(payDateView, DateHelper.formatYearlyDay(entry.payDate, getContext()));
                break;
            case OneTime:
                DateFieldHelper.setDateLabel(payDateView, DateHelper.formatOneTimeDay(entry.payDate, getContext()));
                break;
        }
    }

    protected void refreshName() {
        nameEdit.setText(entry.name);
    }

    protected void refreshExpenditureSelector() {
        if (expenditureSelector != null)
            expenditureSelector.bind(entry.getExpenditure());
    }

    /**
     * Redraws the account selector and then refills the schedule from the account; the null check
     * makes this a no-op for kinds without an account picker.
     */
    protected void refreshAccountSelector() {
        if (accountSelector != null) {
            accountSelector.bind(entry.accountOperationWith);
            applyAccount();
        }
    }

    protected void applyAccount() {
        // Date and sum are reset first, so a kind other than Credit or Deposit ends with no date
        // and a zero sum. Example: a credit account with payKind Month and paySum 250 leaves entry
        // at Month, the credit's pay date, 250 and the account's currency.
        if (entry.accountOperationWith != null) {
            entry.payDate = null;
            entry.paySum = 0;
            if (entry.reminderKind == ReminderKindEnum.Credit) {
                entry.payKind = entry.accountOperationWith.accountCredit.payKind;
                entry.payDate = entry.accountOperationWith.accountCredit.payDate;
                entry.paySum = entry.accountOperationWith.accountCredit.paySum;
                entry.setCurrency(entry.accountOperationWith.currency);
            } else if (entry.reminderKind == ReminderKindEnum.Deposit) {
                entry.payKind = entry.accountOperationWith.accountDeposit.extraFeeKind;
                entry.payDate = entry.accountOperationWith.accountDeposit.extraFeeDate;
                // The deposit supplies kind and date but no sum, so paySum stays 0 for the user to
                // type.
                entry.paySum = 0;
                entry.setCurrency(entry.accountOperationWith.currency);
            }
            // Marks the schedule as filled from the selection; PaySumWatcher and
            // PayDateSetListener clear it when the user edits the sum or picks a date.
            entry.isFillByEntry = true;
            refreshPayDate();
            refreshPaySum();
            refreshCurrency();
        }

    }

    protected void applyProfit() {
        // Without auto-replenish the date is cleared and the sum zeroed while payKind keeps its
        // old value; the currency always follows the profit.
        if (entry.profitToIncrease != null) {
            entry.payDate = null;
            entry.paySum = 0;
            if (entry.profitToIncrease.isAutoReplenish) {
                entry.payKind = entry.profitToIncrease.replenishKind;
                entry.payDate = entry.profitToIncrease.replenishDate;
                entry.paySum = entry.profitToIncrease.replenishSum;
            }
            entry.setCurrency(entry.profitToIncrease.currency);
            entry.isFillByEntry = true;
            refreshPayDate();
            refreshPaySum();
            refreshCurrency();
        }
    }

    /**
     * An expenditure supplies only the currency, and date and sum stay as the user set them.
     */
    protected void applyExpenditure() {
        Expenditure expediture = entry.getExpenditure();
        if (expediture != null) {
            entry.setCurrency(expediture.currency);
            refreshCurrency();
        }
    }

    @Override
    public int getLayoutId() {
        // Returns the screen title as a string resource; Fake and any kind without a case keep the
        // obligatory payment title.
        int title = R.string.make_obligatory_payment;

        switch (entry.reminderKind) {
            case ObligatoryPayment:
                title = R.string.make_obligatory_payment;
                break;
            case Credit:
                title = R.string.pay_for_credit;
                break;
            case Income:
                title = R.string.accrual_income;
                break;
            case Deposit:
                title = R.string.accrual_deposit_percatages;
                break;
        }

        return title;
    }

    @Override
    public void saveAndClose() {
        // nextAlarmDate is cleared right before calcNextAlarmDate, so the value it had before this
        // edit is not what the call starts from.
        entry.nextAlarmDate = null;
        entry.calcNextAlarmDate();
        dataManager.getDataManager().reminderRepository.saveReminder(entry);

        // The same tag the archive uses on restore tells other screens the reminder changed, and
        // onEditDone then hands control back to the fragment listener.
        dataManager.notifyChanged("EDIT_REMINDER_TAG", entry);
        listener.onEditDone();
    }

    @Override
    public boolean isValid() {

        // Each kind has its own checks; Fake and any other kind fall through to false.
        switch (entry.reminderKind) {
            case ObligatoryPayment:
                return validateObligatoryPayment();
            case Credit:
                return validateCredit();
            case Income:
                return validateIncome();
            case Deposit:
                return validateDeposit();
        }

        return false;

    }

    /**
     * An obligatory payment needs only an expenditure: sum and date are not checked, so a zero sum
     * passes.
     */
    private boolean validateObligatoryPayment() {
        if (entry.expenditurePayTo == null) {
            SnackbarHelper.showMessageRes(getView(), R.string.select_outcome);
            return false;
        }

        return true;
    }

    /**
     * The selection is checked before the date, so a missing profit is reported first and only one
     * message shows at a time.
     */
    private boolean validateIncome() {
        if (entry.profitToIncrease == null) {
            SnackbarHelper.showMessageRes(getView(), R.string.select_income);
            return false;
        }

        if (entry.payDate == null) {
            SnackbarHelper.showMessageRes(getView(), R.string.enter_replenish_date);
            return false;
        }

        return true;
    }

    /**
     * Same order as for income: the account is checked first, then the replenish date.
     */
    private boolean validateDeposit() {
        if (entry.accountOperationWith == null) {
            SnackbarHelper.showMessageRes(getView(), R.string.select_account);
            return false;
        }

        if (entry.payDate == null) {
            SnackbarHelper.showMessageRes(getView(), R.string.enter_replenish_date);
            return false;
        }

        return true;
    }

    /**
     * Like the deposit check, but the missing-date message asks for a pay date.
     */
    private boolean validateCredit() {
        if (entry.accountOperationWith == null) {
            SnackbarHelper.showMessageRes(getView(), R.string.select_account);
            return false;
        }

        if (entry.payDate == null) {
            SnackbarHelper.showMessageRes(getView(), R.string.enter_pay_date);
            return false;
        }

        return true;
    }

    @Override
    public void onNoData() {
        // Keeps a new Reminder built from entry in draftEntry.
        draftEntry = new Reminder(entry);
    }


    @Override
    public void onCurrencyChanged() {

    }
}
