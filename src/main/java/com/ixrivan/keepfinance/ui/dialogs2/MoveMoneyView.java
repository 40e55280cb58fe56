/*
 * Builds the page for moving money between accounts in one of four modes: a general transfer,
 * paying a credit with a free or fixed target, or moving between wallets. A TransferDraft holds
 * every chosen value; the listener and check classes in this package write into it and call the
 * fill methods back, while the CurrencyPairRate follows the chosen currencies. createView inflates
 * the mode's layout once, binds every control and fills it from the draft. getOperation applies
 * the rate before returning the draft, so callers should read the result through it.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.summary.CurrencyPairRate;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.callbacks.AmountProvider;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.callbacks.Validator;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.summary3.CalculatorField;
import com.ixrivan.keepfinance.ui.summary3.DateTimeFieldHelper;
import com.ixrivan.keepfinance.ui.summary3.IconNameTemplate;
import com.ixrivan.keepfinance.ui.summary3.LabelsSelectorTemplate;
import com.ixrivan.keepfinance.ui.summary3.MultilineTextHelper;
import com.ixrivan.keepfinance.ui.summary3.RateConverter;
import com.ixrivan.keepfinance.ui.summary3.SimpleIconNameTemplate;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

public class MoveMoneyView extends PageFragment implements EntryListener<TransferDraft> {
    private Mode mode;
    /**
     * The draft shared with the listener classes; onEntry replaces it.
     */
    TransferDraft operation;
    private View dateTimeControl;
    private View fromAccountSelector;
    private View toAccountSelector;
    private View toWalletSelector;
    private View fromWalletSelector;
    private TextView fromCurrencyLabel;
    private TextView toCurrencyLabel;
    private EditText sumEdit;
    private IconNameTemplate<Account> fromAccountPicker;
    private IconNameTemplate<Account> toAccountPicker;
    private SimpleIconNameTemplate<Wallet> toWalletPicker;
    private SimpleIconNameTemplate<Wallet> fromWalletPicker;
    private View rateLayout;
    private RateConverter rateControl;
    private LabelsSelectorTemplate labelsControl;
    AccountSelectDialog toAccountAdapter;
    /**
     * Package-visible so FromWalletSelectedListener can point the source list at a newly chosen
     * wallet.
     */
    AccountSelectDialog fromAccountAdapter;
    private WalletPickerDialog toWalletAdapter;
    private WalletPickerDialog fromWalletAdapter;
    /**
     * Shared with FromAccountSelectedListener, which updates its source currency; applyRate reads
     * its rate and converted value.
     */
    CurrencyPairRate rate;
    private CalculatorField balanceView;
    private EditText descriptionEdit;

    public MoveMoneyView(Context context, WalletDataCache database, Mode mode) {
        super(context, database);
        this.mode = mode;
        // The first draft is made for the cache's current wallet, whose currency bindRate and
        // updateCurrencies use when no account is set.
        onEntry(new TransferDraft(database.getWallet()));
    }

    @Override
    public void onEntry(TransferDraft entry) {
        operation = entry;
    }

    /**
     * applyRate runs first, so the returned draft already holds the converted amount.
     */
    public TransferDraft getOperation() {
        applyRate();
        return operation;
    }

    @Override
    public View createView() {
        // The view is built once and cached; later calls return it without rebinding or refilling.
        if (view == null) {
            switch (mode) {
                case General:
                    view = LayoutInflater.from(context).inflate(R.layout.move_money_layout_no_toolbar, null, false);
                    break;
                case CreditPay:
                case CreditPayFixed:
                    view = LayoutInflater.from(context).inflate(R.layout.pay_credit_layout_no_toolbar, null, false);
                    break;
                case ToAnotherWallet:
                    view = LayoutInflater.from(context).inflate(R.layout.move_money_another_wallet_layout_no_toolbar, null, false);
                    break;
                default:
                    break;
            }
            // Binding must finish before filling, since the fill methods use the pickers, labels
            // and rate control created during binding.
            bindViews(view);
            fillViews();
        }
        return view;
    }

    protected void fillViews() {
        updateDate();
        fillFromAccount();
        fillToAccount();
        fillSum();
        fillToWallet();
        fillDescription();
    }

    @Override
    protected void bindViews(View view) {
        // bindSum must stay ahead of bindBalance, which hands sumEdit to the CalculatorField.
        bindDate(view);
        bindFromAccount(view);
        bindRate(view);
        bindToAccount(view);
        bindSum(view);
        bindCurrencyLabels(view);
        bindLabels(view);
        bindBalance(view);
        bindToWallet(view);
        bindFromWallet(view);
        bindDescription(view);
    }

    private void bindDescription(View view) {
        descriptionEdit = (EditText) view.findViewById(R.id.operation_description_edit);
        // The watcher is attached after this setText, so this first value is not reported to it.
        descriptionEdit.setText(operation.description);
        descriptionEdit.addTextChangedListener(new TransferDescriptionWatcher(this));
        MultilineTextHelper.setupMultilineInput(descriptionEdit);
        KeyboardUtils.setupKeyboard(descriptionEdit);
    }

    protected void fillDescription() {
        descriptionEdit.setText(operation.description);
    }

    private void bindBalance(View view) {
        // Needs sumEdit from bindSum; the BalanceProvider supplies the source account's balance as
        // the field's value source.
        balanceView = new CalculatorField(context, database, view, sumEdit);
        AmountProvider prov = new BalanceProvider(this);
        balanceView.setValueSource(prov);
    }

    private void bindLabels(View view) {
        LabelsChangedListener2 labelsListener = new LabelsChangedListener2(this);
        // Starts from the draft's labels; the listener writes each change back into the draft.
        labelsControl = new LabelsSelectorTemplate(context,
                view.findViewById(R.id.base_labels_layout),
                view.findViewById(R.id.image_button_layout),
                database, operation.labels, labelsListener, false, false, true);
    }

    private void bindSum(View view) {
        sumEdit = (EditText) view.findViewById(R.id.move_money_from_sum_edit);
        sumEdit.addTextChangedListener(new TransferSumWatcher(this));
        KeyboardUtils.setupKeyboard(sumEdit);
    }

    private void bindDate(View view) {
        dateTimeControl = view.findViewById(R.id.move_money_date_time_control);
        // The context must be an Activity here, or the cast throws ClassCastException.
        FragmentManager manager = ((Activity) context).getFragmentManager();
        DateTimeFieldHelper.setupDateTimeField(manager, dateTimeControl, operation, true, false);
    }

    private void bindCurrencyLabels(View view) {
        fromCurrencyLabel = (TextView) view.findViewById(R.id.move_money_from_currency_lbl);
        toCurrencyLabel = (TextView) view.findViewById(R.id.move_money_to_currency_lbl);
    }

    private void bindFromAccount(View view) {
        fromAccountSelector = view.findViewById(R.id.move_money_from_account_selector);

        ValueListener<Account> accountSelected = new FromAccountSelectedListener(this);
        // All three modes build the same source list: accounts except credits, limited to the
        // draft's source wallet.
        switch (mode) {
            case General:
                fromAccountAdapter = new AccountSelectDialog(context, database, null,
                        accountSelected, AccountListView.AccountFilter.ExceptCredits,
                        operation.fromWallet);
                break;
            case CreditPay:
            case CreditPayFixed:
                fromAccountAdapter = new AccountSelectDialog(context, database, null,
                        accountSelected, AccountListView.AccountFilter.ExceptCredits,
                        operation.fromWallet);
                break;
            case ToAnotherWallet:
                fromAccountAdapter = new AccountSelectDialog(context, database, null,
                        accountSelected, AccountListView.AccountFilter.ExceptCredits,
                        operation.fromWallet);
                break;
            default:
                break;
        }
        fromAccountPicker = new IconNameTemplate<>(
                context,
                fromAccountSelector,
                context.getString(R.string.select_account_from),
                fromAccountAdapter,
                operation.fromAccount);
        // Between wallets, the source account picker gets FromWalletCheck and the select-wallet
        // prompt, as its list depends on the chosen source wallet.
        if (mode == Mode.ToAnotherWallet) {
            Validator check = new FromWalletCheck(this);
            fromAccountPicker.setGuard(check, context.getString(R.string.select_wallet_from));
        }
    }

    private void bindFromWallet(View view) {
        // Wallet pickers exist only between wallets; in other modes these fields stay null, which
        // fillToWallet and fillFromWallet check for.
        if (mode == Mode.ToAnotherWallet) {
            fromWalletSelector = view.findViewById(R.id.move_money_from_wallet_selector);

            ValueListener<Wallet> walletSelected = new FromWalletSelectedListener(this);
            fromWalletAdapter = new WalletPickerDialog(context,
                    database, database.getWallet(),
                    walletSelected,
                    WalletSelectorList.WalletListMode.NotAllowDelete);

            fromWalletPicker = new SimpleIconNameTemplate<>(
                    context,
                    fromWalletSelector,
                    context.getString(R.string.select_wallet),
                    fromWalletAdapter,
                    operation.fromWallet);
        }
    }

    private void bindToWallet(View view) {
        if (mode == Mode.ToAnotherWallet) {
            toWalletSelector = view.findViewById(R.id.move_money_to_wallet_selector);

            ValueListener<Wallet> walletSelected = new WalletSelectionListener(this);
            toWalletAdapter = new WalletPickerDialog(context,
                    database, database.getWallet(),
                    walletSelected,
                    WalletSelectorList.WalletListMode.NotAllowDelete);

            toWalletPicker = new SimpleIconNameTemplate<>(
                    context,
                    toWalletSelector,
                    context.getString(R.string.select_wallet),
                    toWalletAdapter,
                    operation.toWallet);

        }
    }

    private void bindToAccount(View view) {
        toAccountSelector = view.findViewById(R.id.move_money_to_account_selector);
        ValueListener<Account> accountSelected = new AccountSelectionListener(this);
        // General and between-wallets transfers may target any account of the destination wallet;
        // credit payment lists only credit accounts, with no wallet limit.
        switch (mode) {
            case General:
                toAccountAdapter = new AccountSelectDialog(context, database, null,
                        accountSelected, AccountListView.AccountFilter.All,
                        operation.toWallet);
                break;
            case CreditPay:
            case CreditPayFixed:
                toAccountAdapter = new AccountSelectDialog(context, database, null,
                        accountSelected, AccountListView.AccountFilter.OnlyCredits,
                        null);
                break;
            case ToAnotherWallet:
                toAccountAdapter = new AccountSelectDialog(context, database, null,
                        accountSelected, AccountListView.AccountFilter.All,
                        operation.toWallet);
                break;
            default:
                break;
        }
        toAccountPicker = new IconNameTemplate<>(
                context,
                toAccountSelector,
                context.getString(R.string.select_account_to),
                toAccountAdapter,
                operation.toAccount);
        // In the fixed credit mode the target account cannot be changed from this page; between
        // wallets the target picker waits on ToAccountCheck for a destination wallet.
        if (mode == Mode.CreditPayFixed) {
            toAccountPicker.setEnabled(false);
        } else if (mode == Mode.ToAnotherWallet) {
            Validator check = new ToAccountCheck(this);
            toAccountPicker.setGuard(check, context.getString(R.string.select_wallet_to));
        }
    }

    private void bindRate(View view) {
        rateLayout = view.findViewById(R.id.move_money_rate_layout);
        // A side without an account takes the wallet's currency, so with no accounts chosen the
        // pair starts with equal currencies.
        Currency fromCurrency = operation.fromAccount != null ? operation.fromAccount.currency
                : operation.wallet.walletSettings.currency;
        Currency toCurrency = operation.toAccount != null ? operation.toAccount.currency
                : operation.wallet.walletSettings.currency;
        rate = new CurrencyPairRate(fromCurrency, toCurrency);
        rateControl = new RateConverter(context, view, R.id.move_money_rate_control, rate);
    }


    protected void fillSum() {
        String sum = NumberHelper.formatNumberCompact(operation.sourceAmount, true);
        sumEdit.setText(sum);
    }

    protected void fillFromAccount() {
        // Rebinding the picker also refreshes the currency labels and the rate visibility.
        fromAccountPicker.bind(operation.fromAccount);
        updateCurrencies();
    }

    protected void fillToAccount() {
        toAccountPicker.bind(operation.toAccount);
        updateCurrencies();
    }

    protected void fillToWallet() {
        if (toWalletPicker != null)
            toWalletPicker.bind(operation.toWallet);
    }

    protected void fillFromWallet() {
        if (fromWalletPicker != null)
            fromWalletPicker.bind(operation.fromWallet);
    }

    /**
     * Each side defaults to the wallet currency and switches to its account's currency when one is
     * chosen. The rate controls show only when the codes differ: a source in one code and a target
     * in another shows them, while two accounts sharing a code, or no accounts at all, hide them.
     */
    protected void updateCurrencies() {
        Currency fromCurrency = operation.wallet.walletSettings.currency;
        Currency toCurrency = operation.wallet.walletSettings.currency;
        if (operation.fromAccount != null) {
            fromCurrency = operation.fromAccount.currency;
            fromCurrency.putContextData(context);
            fromCurrencyLabel.setText(fromCurrency.symbol);
        }

        if (operation.toAccount != null) {
            toCurrency = operation.toAccount.currency;
            toCurrency.putContextData(context);
            toCurrencyLabel.setText(toCurrency.symbol);
        }
        boolean equalCurrencies = fromCurrency.currencyCode.equals(toCurrency.currencyCode);
        updateRate(equalCurrencies);

    }

    protected void updateRate(boolean equalCurrencies) {
        rateLayout.setVisibility(!equalCurrencies ? View.VISIBLE : View.GONE);
        rateControl.setVisible(!equalCurrencies);
        // The rate is recomputed from the draft's source and converted amounts before the control
        // redraws.
        rateControl.setRateFromAmounts(operation.sourceAmount, operation.convertedAmount);
        rateControl.refresh();
    }

    protected void updateDate() {
        DateTimeFieldHelper.setDateTimeText(
                dateTimeControl,
                DateHelper.formatDateLocal(operation.getDate()),
                DateHelper.formatTime(operation.getDate()));
    }

    @Override
    protected void setupAdapter() {

    }

    @Override
    public void onNoData() {

    }


    @Override
    public CharSequence getTitle() {
        // Both credit modes share one title; every other mode uses the transfer title.
        switch (mode) {
            case CreditPay:
            case CreditPayFixed:
                return context.getString(R.string.pay_for_credit);
            case General:
            case ToAnotherWallet:
            default:
                return context.getString(R.string.move_money);
        }
    }

    /**
     * For equal currencies the converted amount copies the source amount. Otherwise the draft's
     * amount field receives the rate, and the converted amount comes from the rate's converted
     * value when that is non-zero, or from the draft's own convertAmount when it is 0. For
     * example, a converted value of 150 is copied into convertedAmount, while 0 calls
     * convertAmount.
     */
    private void applyRate() {
        if (operation.isSameCurrency()) {
            operation.convertedAmount = operation.sourceAmount;
        } else {
            operation.amount = rate.rate;
            if (rate.convertedValue == 0)
                operation.convertAmount();
            else
                operation.convertedAmount = rate.convertedValue;
        }
    }

    /**
     * Selects the layout, the account filters, the guards and the title.
     */
    public enum Mode {
        General, CreditPay, CreditPayFixed, ToAnotherWallet
    }

}
