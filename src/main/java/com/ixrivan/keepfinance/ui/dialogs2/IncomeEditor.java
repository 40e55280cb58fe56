/*
 * Builds and edits a single Income shown as one page of the income dialog. The constructor seeds
 * the income with a profit found by the profit manager and, when one is found, that profit's
 * replenish account. createView inflates the layout once, binds each widget to the income and then
 * pushes the income's values into the widgets. Selection listeners and text watchers write back
 * into the shared income and currencyRate fields, while updateAccount and updateRate show the rate
 * control only when the account and income currencies differ. provide copies the rate and sum into
 * the income and wraps them in a single account distribution.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;
import com.ixrivan.keepfinance.data.summary.CurrencyPairRate;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.callbacks.PrepareListener;
import com.ixrivan.keepfinance.ui.callbacks.Provider;
import com.ixrivan.keepfinance.ui.summary3.CalculatorField;
import com.ixrivan.keepfinance.ui.summary3.CurrencySelector;
import com.ixrivan.keepfinance.ui.summary3.DateTimeFieldHelper;
import com.ixrivan.keepfinance.ui.summary3.IconNameTemplate;
import com.ixrivan.keepfinance.ui.summary3.LabelsSelectorTemplate;
import com.ixrivan.keepfinance.ui.summary3.MultilineTextHelper;
import com.ixrivan.keepfinance.ui.summary3.RateConverter;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;

public class IncomeEditor extends PageFragment implements Observer, PrepareListener, EntryListener<Income>, Provider {

    /**
     * Shared with the listener classes, which write selections straight into it; onEntry replaces
     * the whole object.
     */
    Income income;
    LabelsSelectorTemplate labelsSelector;
    private IconNameTemplate<Profit> categorySelector;
    private ProfitPickerDialog profitPicker;
    /**
     * Rate from the income currency to the account currency. bindRate creates it, and the account
     * and profit listeners change its toCurrency.
     */
    CurrencyPairRate currencyRate;
    CurrencySelector currencySelector;
    private View dateView;
    private View accountView;
    private View categoryView;
    private EditText sumEdit;
    private EditText descriptionEdit;
    private RateConverter rateConverter;
    private IconNameTemplate<Account> accountSelector;
    private AccountSelectDialog accountDialog;
    private CalculatorField sumField;

    @Override
    public void onNoData() {

    }

    /**
     * The replenish account is resolved through getActualAccount only when a profit was found;
     * otherwise it is left unset here.
     */
    public IncomeEditor(Context context, WalletDataCache dataProvider) {
        super(context, dataProvider);
        income = new Income(dataProvider.getWallet());
        income.profit = dataProvider.getDataManager().profitManager.findFreeAllIncomes(dataProvider.getWallet(), dataProvider.getActiveWalletProfits());
        if (income.profit != null)
            income.defaultReplenishAccount = dataProvider.getActualAccount(income.profit.replenishAccount);
        onEntry(income);
    }

    @Override
    public void onEntry(Income val) {
        income = val;
    }

    /**
     * Returns the same income instance each time, freshly rebuilt by buildIncome, so the caller
     * and this editor hold one shared object.
     */
    @Override
    public Object provide() {
        return buildIncome();
    }

    @Override
    protected void setupAdapter() {

    }

    /**
     * Any earlier distributions are discarded. The whole sum goes to defaultReplenishAccount as
     * one CurrencyAccountRate, which carries the income currency, the rate and the converted
     * result.
     */
    public Income buildIncome() {
        // This must run first, so the rate and resultMoneyToAccount are current before they are
        // copied into the distribution.
        syncRateToIncome();
        income.accountDistributions = new ArrayList<>();
        CurrencyAccountRate car = new CurrencyAccountRate();
        car.currency = income.currency;
        car.account = income.defaultReplenishAccount;
        car.sum = income.sum;
        car.rate = income.currencyRate;
        car.result = income.resultMoneyToAccount;
        income.distributeToAccounts = true;
        income.accountDistributions.add(car);
        return income;
    }

    @Override
    public View createView() {
        // The view is inflated and bound only once. Later calls return the cached view, so showing
        // a new income needs an explicit refreshUi.
        if (this.view == null) {
            this.view = LayoutInflater.from(context).inflate(R.layout.add_profit_income_layout_no_toolbar, null, false);
            bindViews(view);
            refreshUi();
        }
        return this.view;


    }

    private void bindDescription(View view) {
        descriptionEdit = (EditText) view.findViewById(R.id.operation_description_edit);
        descriptionEdit.setText(income.description);
        descriptionEdit.addTextChangedListener(new IncomeEditorDescriptionWatcher(this));
        MultilineTextHelper.setupMultilineInput(descriptionEdit);
        KeyboardUtils.setupKeyboard(descriptionEdit);
    }

    protected void updateDescription() {
        descriptionEdit.setText(income.description);
    }

    /**
     * Order matters here. bindRate creates currencyRate before bindCurrency passes it to the
     * CurrencySelector, and bindSum sets sumEdit before bindCalculator wraps it. The account and
     * category selectors must also exist before refreshUi uses them.
     */
    @Override
    protected void bindViews(View view) {
        bindDateTime(view);
        bindAccount(view);
        bindCategory(view);
        bindSum(view);
        bindRate(view);
        bindCurrency(view);
        bindLabels(view);
        bindCalculator(view);
        bindDescription(view);
    }

    private void bindCategory(View view) {
        categoryView = view.findViewById(R.id.add_profit_category_edit_selector);
        final ProfitSelectedListener listener = new ProfitSelectedListener(this);
        profitPicker = new ProfitPickerDialog(context, database, listener, ProfitSelectorList.ProfitFilter.ExceptDeposit);
        categorySelector = new IconNameTemplate<>(context,
                categoryView,
                context.getString(R.string.select_income), profitPicker, income.profit);
    }

    protected void updateProfit() {
        categorySelector.bind(income.profit);
    }

    private void bindCalculator(View view) {
        sumField = new CalculatorField(context, database, view, sumEdit);
        // The calculator's value source reads the selected account's balance each time it is
        // asked, not once at bind time.
        sumField.setValueSource(new AccountBalanceSupplier(this));
    }

    private void bindLabels(View view) {
        LabelsChangedListener labelsChangedListener = new LabelsChangedListener(this);
        labelsSelector = new LabelsSelectorTemplate(context, view.findViewById(R.id.base_labels_layout),
                view.findViewById(R.id.image_button_layout), database, income.labels, labelsChangedListener, false, false, true);
        if (labelsSelector != null)
            labelsSelector.setLabelSource(income.profit);
    }

    /**
     * The target currency falls back to the wallet's currency when no replenish account is chosen.
     */
    private void bindRate(View view) {
        Currency replenishCurrency;
        if (income.defaultReplenishAccount != null) {
            replenishCurrency = income.defaultReplenishAccount.currency;
        } else {
            replenishCurrency = database.getWallet().walletSettings.currency;
        }
        Currency incomeCurrency = income.currency;
        currencyRate = new CurrencyPairRate(incomeCurrency, replenishCurrency);
        rateConverter = new RateConverter(context, view, R.id.add_profit_rate_control, currencyRate);
    }

    private void bindDateTime(View view) {
        dateView = view.findViewById(R.id.add_profit_date_time_control);
        // The context is cast to Activity to reach its fragment manager, so this editor needs an
        // Activity context.
        DateTimeFieldHelper.setupDateTimeField(((Activity) context).getFragmentManager(),
                dateView, income, true, false);
    }

    private void bindCurrency(View view) {
        currencySelector = new CurrencySelector(context,
                view.findViewById(R.id.add_profit_currency_edit),
                database, income, currencyRate, this, CurrencySelector.DisplayMode.Symbol);

    }

    @Override
    public CharSequence getTitle() {
        return context.getString(R.string.accrual_income);
    }

    private void bindAccount(View view) {
        AccountSelectedListener listener = new AccountSelectedListener(this);
        accountDialog = new AccountSelectDialog(context, database, null, listener, AccountListView.AccountFilter.ExceptCredits, null);
        accountView = view.findViewById(R.id.add_profit_account_control_selector);
        accountSelector = new IconNameTemplate<>(context, accountView, context.getString(R.string.select_account), accountDialog, income.defaultReplenishAccount);
    }

    private void bindSum(View view) {
        sumEdit = (EditText) view.findViewById(R.id.add_profit_sum_edit);
        sumEdit.addTextChangedListener(new IncomeEditorSumWatcher(this));
        KeyboardUtils.setupKeyboard(sumEdit);
    }

    @Override
    public void onCurrencyChanged() {
        updateRate();
    }

    /**
     * updateCategory and updateAccount each call updateRate, so one refresh recalculates the rate
     * control more than once.
     */
    public void refreshUi() {
        updateCategory();
        updateDate();
        updateAccount();
        updateSum();
        updateDescription();
        updateLabels();
    }

    private void updateLabels() {
        labelsSelector.setLabels(income.getLabels());
    }

    protected void updateSum() {
        String sumStr = NumberHelper.formatNumber(income.sum, true);
        sumEdit.setText(sumStr);
    }

    /**
     * An account that is not Active is dropped from the income. For example, an inactive default
     * account gives a null a, which clears defaultReplenishAccount and binds the selector to
     * nothing. updateRate then sees no account, treats the currencies as the same and hides the
     * rate control.
     */
    protected void updateAccount() {
        Account a = null;
        if (income.defaultReplenishAccount != null && income.defaultReplenishAccount.status == ActiveStatusEnum.Active)
            a = income.defaultReplenishAccount;
        if (a == null) {
            income.defaultReplenishAccount = null;
        }
        accountSelector.bind(a);
        updateRate();
    }


    protected void updateCategory() {
        updateProfit();
        currencySelector.refreshText();
        updateRate();
    }

    /**
     * With no account the currencies count as the same. Example: an account in USD and an income
     * in EUR compare unequal, so the rate control is shown and its rate recalculated.
     */
    protected void updateRate() {
        boolean sameCurrency = true;
        if (income.defaultReplenishAccount != null) {
            Currency acc = income.defaultReplenishAccount.currency;
            acc.putContextData(this.context);
            sameCurrency = acc.currencyCode.equals(income.currency.currencyCode);
        }
        setRateVisibility(sameCurrency);
    }

    /**
     * The rate is recalculated and refreshed whether or not the control is visible.
     */
    protected void setRateVisibility(boolean sameCurrency) {
        rateConverter.setVisible(!sameCurrency);
        rateConverter.recalcRate();
        rateConverter.refresh();
    }

    protected void updateDate() {
        DateTimeFieldHelper.setDateTimeText(dateView, DateHelper.formatDateLocal(income.getDate()), DateHelper.formatTime(income.getDate()));
    }

    @Override
    public void onChanged(String name, Object value) {

    }

    /**
     * Copies the pair's rate into the income, treats the full sum as the money taken from the
     * profit and lets the income derive the amount credited to the account. Skipped while
     * currencyRate is null, that is before bindRate has run, which leaves the income's own rate
     * untouched.
     */
    private void syncRateToIncome() {
        if (currencyRate != null) {
            income.currencyRate = currencyRate.rate;
            income.resultMoneyFromProfit = income.sum;
            income.calcResultMoneyToAccount();
        }
    }
}
