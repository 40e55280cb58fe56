/*
 * Builds and drives the page for entering one outcome. The constructor prepares an Outcome tied to
 * the wallet's default account. createView inflates the layout once, wires every control through
 * bindViews and then pushes the outcome's values into them with refreshAll. Listener objects
 * created here write user edits straight into the shared outcome and call back into the update
 * methods. currencyRate pairs the outcome's currency with the account's. Callers read the result
 * through getOutcome, which folds that rate into the outcome first.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.summary.CurrencyPairRate;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.callbacks.OutcomeListener;
import com.ixrivan.keepfinance.ui.callbacks.PrepareListener;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.summary3.CalculatorField;
import com.ixrivan.keepfinance.ui.summary3.CurrencySelector;
import com.ixrivan.keepfinance.ui.summary3.DateTimeFieldHelper;
import com.ixrivan.keepfinance.ui.summary3.IconNameTemplate;
import com.ixrivan.keepfinance.ui.summary3.LabelsSelectorTemplate;
import com.ixrivan.keepfinance.ui.summary3.MultilineTextHelper;
import com.ixrivan.keepfinance.ui.summary3.RateConverter;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.rey.material.widget.Switch;

public class AddOutcomeView extends PageFragment implements Observer, PrepareListener, EntryListener<Outcome> {

    private EditText sumEdit;
    private EditText descriptionEdit;
    private View dateTimeView;
    private View categorySelectorView;
    private View accountSelectorView;
    private IconNameTemplate<Expenditure> expenditureSelector;
    private ExpenditurePicker categorySelectorHelper;
    private IconNameTemplate<Account> accountSelector;
    private AccountSelectDialog accountSelectorHelper;
    private Switch oftenSwitch;
    private RateConverter rateControl;
    private OutcomeListener resultListener;
    /**
     * Package-private, like labelsControl, outcome and currencyControl, which lets the listener
     * classes in this package read and change them directly.
     */
    CurrencyPairRate currencyRate;
    LabelsSelectorTemplate labelsControl;
    /**
     * The outcome being edited; it is assigned only in onEntry, and every control reads from and
     * writes into this same object.
     */
    Outcome outcome;
    CurrencySelector currencyControl;
    private CalculatorField sumControl;

    public AddOutcomeView(Context context, WalletDataCache walletData, OutcomeListener resultListener) {
        super(context, walletData);
        this.resultListener = resultListener;
        // The default account is looked up through getActualAccount; if it is not active,
        // updateAccount clears it once the view is refreshed.
        Account account = walletData.getActualAccount(walletData.getWallet().getDefaultAccount());
        Outcome outcome = new Outcome(walletData.getWallet());
        outcome.account = account;
        onEntry(outcome);
    }

    @Override
    public void onEntry(Outcome outcome) {
        this.outcome = outcome;
    }

    public Outcome getOutcome() {
        // The rate is applied first, so the returned outcome carries currencyRate and
        // resultMoneyFromAccount. Before createView has run, currencyRate is null and the outcome
        // comes back unchanged.
        applyRateToOutcome();
        return outcome;
    }

    @Override
    protected void setupAdapter() {

    }

    @Override
    public View createView() {
        // The layout is inflated and bound only on the first call; later calls return the cached
        // view without refreshing it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.add_outcome_layout_no_toolbar, null, false);
            bindViews(view);
            // Must follow bindViews, because every update method uses controls that bindViews
            // creates.
            refreshAll();
        }
        return view;
    }

    @Override
    public CharSequence getTitle() {
        return context.getString(R.string.add_outcome);
    }

    @Override
    protected void bindViews(View v) {
        // Order matters: initRate must come before initCurrency, which receives currencyRate, and
        // initSum before initSumControl, which wraps sumEdit.
        initDateTime(v);
        initCategory(v);
        initAccount(v);
        initSum(v);
        initDescription(v);
        initOftenSwitch(v);
        initRate(v);
        initCurrency(v);
        initLabels(v);
        initSumControl(v);
    }

    final void notifyOutcomeChanged() {
        // Does nothing when no result listener was passed to the constructor.
        if (resultListener != null) {
            resultListener.onOutcomeChanged(outcome);
        }
    }

    private void initSumControl(View v) {
        sumControl = new CalculatorField(context, database, v, sumEdit);
        // The calculator takes the selected account's balance, or zero without an account, as its
        // value source.
        sumControl.setValueSource(new AccountBalanceProvider(this));
    }

    private void initLabels(View v) {
        OutcomeLabelsListener labelsListener = new OutcomeLabelsListener(this);
        // Labels start from outcome.labels, and edits come back through OutcomeLabelsListener into
        // the same outcome.
        labelsControl = new LabelsSelectorTemplate(context, v.findViewById(R.id.base_labels_layout), v.findViewById(R.id.image_button_layout), database, outcome.labels, labelsListener, false, false, true);
        if (labelsControl != null) {
            labelsControl.setLabelSource(outcome.expenditure);
        }
    }

    private void initRate(View v) {
        // Without an account, the wallet settings currency is the target side of the pair; for
        // example, no account, wallet currency EUR and outcome currency USD give a USD-to-EUR
        // pair.
        Currency accountCurrency = outcome.account != null ? outcome.account.currency : outcome.wallet.walletSettings.currency;
        Currency outcomeCurrency = outcome.currency;
        currencyRate = new CurrencyPairRate(outcomeCurrency, accountCurrency);
        rateControl = new RateConverter(context, v, R.id.add_outcome_rate_control, currencyRate);
    }


    private void initDateTime(View v) {
        dateTimeView = v.findViewById(R.id.add_outcome_date_time_control);
        // The context must be an Activity here, otherwise the cast throws ClassCastException.
        DateTimeFieldHelper.setupDateTimeField(((Activity) context).getFragmentManager(), dateTimeView, outcome, true, false);
    }

    private void initCurrency(View v) {
        currencyControl = new CurrencySelector(context, v.findViewById(R.id.add_outcome_currency_edit), database, outcome, currencyRate, this, CurrencySelector.DisplayMode.Symbol);
        // The selector is forced to the account's currency only when an account is set.
        if (outcome.account != null) {
            currencyControl.setCurrency(outcome.account.currency);
        }
    }

    private void initCategory(View v) {
        ExpenditureListener expenditureListener = new ExpenditureListener(this);
        categorySelectorHelper = new ExpenditurePicker(context, database, expenditureListener);
        categorySelectorView = v.findViewById(R.id.add_outcome_category_edit_selector);
        expenditureSelector = new IconNameTemplate<>(context, categorySelectorView, context.getString(R.string.select_outcome), categorySelectorHelper, outcome.expenditure);
    }


    private void initAccount(View v) {
        AccountListener accountListener = new AccountListener(this);
        // Credit accounts are filtered out of the picker, and picks are reported to
        // AccountListener.
        accountSelectorHelper = new AccountSelectDialog(context, database, null, accountListener, AccountListView.AccountFilter.ExceptCredits, null);
        accountSelectorView = v.findViewById(R.id.add_outcome_account_control_selector);
        // The selector starts on the outcome's current account; AccountListener later rebinds it
        // through updateAccount.
        accountSelector = new IconNameTemplate<>(context, accountSelectorView, context.getString(R.string.select_account), accountSelectorHelper, outcome.account);
    }

    private void initSum(View v) {
        sumEdit = (EditText) v.findViewById(R.id.add_outcome_sum_edit);
        // Typed sums reach the outcome through SumTextWatcher.
        sumEdit.addTextChangedListener(new SumTextWatcher(this));
        KeyboardUtils.setupKeyboard(sumEdit);
    }


    private void initDescription(View v) {
        descriptionEdit = (EditText) v.findViewById(R.id.operation_description_edit);
        descriptionEdit.setText(outcome.description);
        descriptionEdit.addTextChangedListener(new DescriptionTextWatcher(this));
        MultilineTextHelper.setupMultilineInput(descriptionEdit);
        KeyboardUtils.setupKeyboard(descriptionEdit);
    }

    protected void updateSumText() {
        // outcome.sum is shown in compact number form.
        String text = NumberHelper.formatNumberCompact(outcome.sum, true);
        sumEdit.setText(text);
    }


    private void refreshLabelsForExpenditure() {
        if (labelsControl != null) {
            labelsControl.setLabelSource(outcome.expenditure);
        }
    }

    private void initOftenSwitch(View v) {
        oftenSwitch = (Switch) v.findViewById(R.id.add_outcome_its_often_switch);
        SwitchHelper.bindSwitch(v, R.id.add_outcome_its_often_switch, R.id.add_outcome_its_often_control);
        oftenSwitch.setOnCheckedChangeListener(new OftenPaymentSwitchListener(this));
    }

    public void refreshAll() {
        // Currency is refreshed first, and updateAccount later runs updateCurrencyMatch again, so
        // rate visibility ends up matching the account left after an inactive one has been
        // cleared.
        updateCurrencyControl();
        updateDateTime();
        updateExpenditure();
        updateAccount();
        updateSumText();
        updateOftenSwitch();
        updateDescription();
        applyLabels();
        // The label source follows the current expenditure after the outcome's own labels have
        // been applied.
        refreshLabelsForExpenditure();
    }

    private void applyLabels() {
        labelsControl.setLabels(outcome.getLabels());
    }

    @Override
    public void onChanged(String tag, Object object) {
    }

    protected void updateOftenSwitch() {
        oftenSwitch.setChecked(outcome.isOftenPayment);
    }

    protected void updateDescription() {
        descriptionEdit.setText(outcome.description);
    }

    protected void updateExpenditure() {
        expenditureSelector.bind(outcome.expenditure);
    }

    protected void updateAccount() {
        Account account = null;
        // Only an Active account is kept; any other status also clears it from the outcome, and
        // the selector is bound to null.
        if (outcome.account != null && outcome.account.status == ActiveStatusEnum.Active) {
            account = outcome.account;
        }

        if (account == null) {
            outcome.account = null;
        }

        accountSelector.bind(account);

        // Rate visibility is recomputed because the account, and therefore its currency, may have
        // changed.
        updateCurrencyMatch();
    }

    protected void updateCurrencyControl() {
        currencyControl.refreshText();
        updateCurrencyMatch();
    }

    protected void updateCurrencyMatch() {
        // With no account the currencies count as matching and the rate control is hidden.
        // Otherwise the codes are compared; for example, account USD and outcome EUR give false
        // and show the rate control.
        boolean currenciesMatch = true;
        Account account = outcome.account;
        if (account != null) {
            Currency currency = outcome.account.currency;
            currency.putContextData(context);
            currenciesMatch = currency.currencyCode.equals(outcome.currency.currencyCode);
        }
        setRateVisibility(currenciesMatch);
    }

    protected void setRateVisibility(boolean currenciesMatch) {
        rateControl.setVisible(!currenciesMatch);
        // The rate is recalculated and redrawn even when hidden, so it is current if it becomes
        // visible again.
        rateControl.recalcRate();
        rateControl.refresh();
    }


    protected void updateDateTime() {
        DateTimeFieldHelper.setDateTimeText(dateTimeView, DateHelper.formatDateLocal(outcome.getDate()), DateHelper.formatTime(outcome.getDate()));
    }

    // Without a converted value the entered sum is taken as the amount from the account.
    private void applyRateToOutcome() {
        // Skipped until initRate has created currencyRate.
        if (currencyRate != null) {
            outcome.currencyRate = currencyRate.rate;
            // For example, a sum of 50 with convertedValue 0 stores 50, while convertedValue 45
            // stores 45.
            outcome.resultMoneyFromAccount = currencyRate.convertedValue == 0 ? outcome.sum : currencyRate.convertedValue;
            // Runs last, so it sees the rate and the account amount just stored.
            outcome.calcResultMoneyToExpenditure();
        }
    }

    @Override
    public void onCurrencyChanged() {
        // Rate visibility is re-evaluated before the result listener is told about the change.
        updateCurrencyMatch();
        notifyOutcomeChanged();
    }

    @Override
    public void onNoData() {

    }
}
