/*
 * Drives a quick-payment screen that records an expense. The user picks an account, an expenditure
 * or a payment template from a grid and enters a sum, with optional comment, labels and date; the
 * fragment builds an Outcome from these. Setup starts in onAttach, which registers the observer
 * and creates a fresh Outcome, and continues in onCreateView, where initViews wires the controls
 * and refreshViews applies wallet preferences. One shared CurrencyPairRate links the currency
 * selector and the rate converter, while applyAccount and the selection listeners keep outcome,
 * adapter and controls in step. submitOperation validates and saves the outcome, then notifies
 * observers; change notices, including this fragment's own, reset or reload the form.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.data.summary.CurrencyPairRate;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.log.LayoutUtils;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.ui.adapter.QuickPaymentAdapter;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.billing.OperationNotifier;
import com.ixrivan.keepfinance.ui.callbacks.PrepareListener;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs2.AccountListView;
import com.ixrivan.keepfinance.ui.dialogs2.AccountSelectDialog;
import com.ixrivan.keepfinance.ui.dialogs2.PaymentTemplatePicker;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.summary3.CalculatorField;
import com.ixrivan.keepfinance.ui.summary3.CurrencySelector;
import com.ixrivan.keepfinance.ui.summary3.DateTimeFieldHelper;
import com.ixrivan.keepfinance.ui.summary3.IconNameTemplate;
import com.ixrivan.keepfinance.ui.summary3.LabelsSelectorTemplate;
import com.ixrivan.keepfinance.ui.summary3.MultilineTextHelper;
import com.ixrivan.keepfinance.ui.summary3.RateConverter;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;

public class DashboardQuickPayFragment extends BaseEditFragment2 implements Observer, PrepareListener {


    private CalculatorField calculatorControl;

    private CurrencySelector currencyControl;
    private RateConverter rateControl;
    /**
     * Rate from the outcome currency to the account currency. The same instance goes to the rate
     * converter and the currency selector, and submitOperation reads its rate and convertedValue.
     */
    CurrencyPairRate currencyPair;

    /**
     * The operation being edited. It is created in onAttach and replaced by resetForm after each
     * save, so controls built with it must be rebuilt at that point.
     */
    protected Outcome outcome;

    EditText commentEdit;
    View commentPanel;
    private View commentImageButton;


    private View accountSelector;
    IconNameTemplate<Account> accountControl;
    private AccountSelectDialog accountSelectorAdapter;

    LabelsSelectorTemplate labelsControl;

    private FloatingActionButton miniButton;
    private FloatingActionButton hideButton;

    EditText sumEdit;

    /**
     * True only while applyTemplate writes a template's values into the controls; package-visible
     * so other classes of this package can read it.
     */
    boolean applyingTemplate;


    protected View noDataView, adjustAccountsButton;
    protected RecyclerView accountsView;

    protected QuickPaymentAdapter adapter;
    protected GridLayoutManager layoutManager;
    protected ViewBinder itemListener;

    /**
     * Template most recently applied; createAdapter hands it to each new adapter it builds.
     */
    private PaymentTemplate paymentTemplate;

    @Override
    public int getLayoutId() {
        return R.string.dashboard;
    }

    public DashboardQuickPayFragment() {

    }

    /**
     * Date chosen for operations. Null means submitOperation stamps the current time; resetForm
     * keeps this value, so a chosen date carries over to the next outcome.
     */
    Date operationDate;
    private TextView dateLabel;
    private View datePanel;

    private FloatingActionButton addButton;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered before any view exists, and removed in onDetach, so notices reach this
        // fragment only while it is attached.
        dataManager.addObserver(this);

        // Must exist before onCreateView, because initRateControl and initCurrencyControl read
        // this outcome.
        outcome = new Outcome(dataManager.getWallet());
    }



    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_quick_pay_page_layout, container, false);
        initViews(view);
        // Runs after initViews because it uses the adapter, currency control, rate control and
        // date views that initViews creates.
        refreshViews();
        return view;
    }

    protected void initViews(View view) {
        // Runs first so that an account it restores as default is the one initAccountPanel binds
        // into the account control.
        ensureDefaultAccount();

        initAccountsView(view);

        // Must precede initCurrencyControl, which is handed the currencyPair created here.
        // initSumEdit likewise must precede initCalculatorControl, which is given sumEdit.
        initRateControl(view);
        initCurrencyControl(view);
        initSumEdit(view);
        initAddButton(view);
        initMiniButtons(view);
        initLabelsControl(view);
        initCalculatorControl(view);
        initAdjustButton(view);
        initCommentPanel(view);
        initAccountPanel(view);
        initDatePanel(view);


    }

    /**
     * The chosen template reaches applyTemplate and tryAutoSubmit through PaymentTemplateListener.
     */
    final void showTemplateDialog() {
        PaymentTemplateListener listener = new PaymentTemplateListener(this);
        PaymentTemplatePicker picker = new PaymentTemplatePicker(getContext(), dataManager, null, listener);

        picker.showTemplatePicker(null);
    }

    /**
     * Restores the wallet's default account from the preference id when the wallet has none. An id
     * of 0 means no preference, and an id not found among active accounts leaves the default
     * unset.
     */
    private void ensureDefaultAccount() {
        if (dataManager.getWallet().getDefaultAccount() == null) {
            if (dataManager.getWalletPreferences().defaultAccountId != 0) {
                AbstractEntry entry = EntryFinder.findById(dataManager.getActiveWalletAccounts(), dataManager.getWalletPreferences().defaultAccountId);
                if (entry != null) {
                    dataManager.changeDefaultAccount((Account) entry);
                }
            }
        }

    }

    private void initDatePanel(View view) {
        datePanel = view.findViewById(R.id.quick_pay_date_panel);
        dateLabel = view.findViewById(R.id.quick_pay_date_label);

        DashboardDateHolder holder = new DashboardDateHolder(this);
        DateTimeFieldHelper.setupDateTimeLabelClick(getHostActivity().getFragmentManager(),
                dateLabel,
                holder, false);
    }

    private void initAccountPanel(View view) {
        AccountSelectedListener accountListener = new AccountSelectedListener(this);
        Context context = getContext();

        // The dialog lists accounts under the ExceptCredits filter, and AccountSelectedListener
        // passes the choice back to this fragment.
        accountSelectorAdapter = new AccountSelectDialog(context, dataManager, null, accountListener, AccountListView.AccountFilter.ExceptCredits, null);
        accountSelector = view.findViewById(R.id.quick_pay_account_control_selector);
        accountControl = new IconNameTemplate<>(context,
                accountSelector,
                context.getString(R.string.select_account),
                accountSelectorAdapter,
                dataManager.getActualAccount(dataManager.getWallet().getDefaultAccount()));



        View accountPanel = view.findViewById(R.id.quick_pay_account_control_panel);

        // The preference only changes visibility; the account control is still built and bound.
        if (dataManager.getWalletPreferences().hideAccountControl) {
            accountPanel.setVisibility(View.GONE);
        } else {
            accountPanel.setVisibility(View.VISIBLE);
        }
    }

    private void initCommentPanel(View view) {
        commentPanel = view.findViewById(R.id.quick_comment_panel);
        commentEdit = view.findViewById(R.id.operation_description_edit);
        MultilineTextHelper.setupMultilineInput(commentEdit);

        commentImageButton = view.findViewById(R.id.quick_comment_image_button_img);
        commentImageButton.setOnClickListener(new SearchToggleListener(this));

        commentEdit.addTextChangedListener(new CommentTextWatcher(this));


        KeyboardUtils.setupKeyboard(commentEdit);

    }

    private void initCalculatorControl(View view) {
        calculatorControl = new CalculatorField(getContext(), dataManager, view, sumEdit);
        calculatorControl.setValueSource(new AccountBalanceProvider(this));


    }

    private void initLabelsControl(View view) {
        LabelsChangedListener listener = new LabelsChangedListener(this);

        // Labels start empty; applyTemplate later sets them and resetForm clears them.
        labelsControl = new LabelsSelectorTemplate(getContext(),
                view.findViewById(R.id.base_labels_layout),
                view.findViewById(R.id.image_button_layout),
                dataManager,
                new ArrayList<>(),
                listener, false, false, true);

    }






    /**
     * Re-applies wallet preferences and the default selection. It is called from onCreateView, on
     * display-change notices and by reloadData.
     */
    protected void refreshViews() {
        updateAdapterDefaults();
        selectDefaultAccount();
        refreshCurrency();
        updateVisibility();
        updateDateLabel();

    }


    final void updateDateLabel() {
        // Without a chosen date the label shows today, but the operation date stays unset
        String dateText = operationDate == null
                ? DateHelper.formatLongWeekdayDate(new Date())
                : DateHelper.formatLongWeekdayDate(operationDate);
        dateLabel.setText(dateText);

        // The label text is updated even while the showQuickPayDate preference keeps the panel
        // hidden.
        if (dataManager.getWalletPreferences().showQuickPayDate) {
            datePanel.setVisibility(View.VISIBLE);
        } else {
            datePanel.setVisibility(View.GONE);
        }

    }

    protected void selectDefaultAccount() {
        // Nothing happens when the wallet has no default account or the adapter has not been built
        // yet.
        Account defaultAccount = dataManager.getActualAccount(dataManager.getWallet().getDefaultAccount());


        if (defaultAccount != null && adapter != null) {
            // The adapter's own instance is looked up by id, so the selection refers to an item
            // the adapter holds.
            defaultAccount = adapter.findAccountById(defaultAccount.getId());
            adapter.setSelectedAccount(defaultAccount);
            applyAccount(defaultAccount);
        }
    }

    protected void initAdjustButton(View view) {
        adjustAccountsButton = view.findViewById(R.id.quick_payment_adjust_accounts_btn);
        adjustAccountsButton.setOnClickListener(new OpenNewItemClickListener(this));
    }

    /**
     * Builds a new adapter from active accounts, expenditures and templates plus the expenditure
     * summary of the operations report. The template list is copied into a new ArrayList. The item
     * listener is not set here; callers set it.
     */
    private void createAdapter() {
        ArrayList<Account> accounts = dataManager.getActiveWalletAccounts();
        ArrayList<Expenditure> outcomes = dataManager.getActiveExpenditures();

        ArrayList<PaymentTemplate> tmp = new ArrayList<>(dataManager.getActivePaymentTemplates());
        adapter = new QuickPaymentAdapter(getContext(), accounts, outcomes, tmp,
                dataManager.getOperationsReport(false).expendituresSummary,
                dataManager.getWalletPreferences().checkMode, paymentTemplate);
    }

    /**
     * Reuses the existing adapter instead of building a new one, so its listener stays attached.
     */
    final void updateAdapterData() {
        ArrayList<Account> accounts = dataManager.getActiveWalletAccounts();
        ArrayList<Expenditure> outcomes = dataManager.getActiveExpenditures();
        ArrayList<PaymentTemplate> tmp = new ArrayList<>(dataManager.getActivePaymentTemplates());
        adapter.setItems(accounts, outcomes, tmp, dataManager.getOperationsReport(false).expendituresSummary);
    }

    /**
     * Used by reloadData after a sync: a new adapter with the existing item listener replaces the
     * one in the grid.
     */
    private void attachAdapter() {
        createAdapter();
        adapter.setListener(itemListener);
        accountsView.setAdapter(adapter);
    }

    /**
     * Also called from resetForm, so each reset builds a new adapter, item listener and grid
     * layout manager. The adapter must exist before layout, because QuickPaySpanSizeLookup reads
     * parent.adapter and parent.layoutManager.
     */
    protected void initAccountsView(View view) {
        noDataView = view.findViewById(R.id.base_list_fragment_items_no_data_txt);

        createAdapter();

        itemListener = new QuickPaymentClickListener(this);

        adapter.setListener(itemListener);

        accountsView = view.findViewById(R.id.dashboard_quick_pay_accounts_view);

        int columnCount = getColumnCount();
        layoutManager = new GridLayoutManager(getActivity(), columnCount);

        layoutManager.setSpanSizeLookup(new QuickPaySpanSizeLookup(this));
        accountsView.setLayoutManager(layoutManager);
        accountsView.setAdapter(adapter);
    }

    // Package-private because the listener classes of this package call it
    void applyTemplateView(View view, PaymentTemplate paymentTemplate) {
        adapter.selectPaymentTemplate(view, paymentTemplate);
        // Clearing the expenditure leaves the template as the only selection before its values are
        // applied.
        adapter.clearSelectedExpenditure();

        applyTemplate(paymentTemplate);
        tryAutoSubmit();

    }


    /**
     * When the expenditure has labels and the labelsStep preference is on, the labels dialog opens
     * instead of submitting, and checkLabelsStep submits afterwards. Otherwise, including a null
     * expenditure, it goes straight to tryAutoSubmit.
     */
    void onExpenditureSelected(Expenditure expenditure) {
        boolean hasLabels = expenditure != null && expenditure.hasLabels();
        if (hasLabels && dataManager.getWalletPreferences().labelsStep) {

            labelsControl.openLabelsDialog();
        } else {

            tryAutoSubmit();
        }
    }

    // Submits once the labels step of an expenditure with labels is done
    final void checkLabelsStep() {
        Expenditure expenditure = adapter.getSelectedExpenditure();
        boolean hasLabels = expenditure != null && expenditure.hasLabels();
        if (hasLabels && dataManager.getWalletPreferences().labelsStep) {

            tryAutoSubmit();
        }
    }

    /**
     * With manualSubmit on, nothing happens here. The user saves with the add button, which
     * updateAddButton shows only in that mode.
     */
    final void tryAutoSubmit() {
        if (!dataManager.getWalletPreferences().manualSubmit) {
            submitOperation();
        }
    }

    private int getColumnCount() {

        return LayoutUtils.getQuickCardColumnCount(getContext(), dataManager);
    }

    /**
     * Copies a template into the outcome and controls: currency, sum, expenditure, labels, account
     * and description.
     */
    void applyTemplate(PaymentTemplate template) {
        applyingTemplate = true;

        paymentTemplate = template;
        outcome.currency = template.payCurrency;
        refreshCurrency();

        // setText fires SumTextWatcher synchronously, while applyingTemplate is still true.
        sumEdit.setText(NumberHelper.formatNumberCompact(template.paySum, true));
        outcome.expenditure = template.expenditure;

        // Labels are copied, so later edits to the outcome leave the template's list unchanged; a
        // null list becomes an empty one.
        if (template.bindLabels != null) {
            outcome.labels = new ArrayList<>(template.bindLabels);
        } else {
            outcome.labels = new ArrayList<>();
        }
        Account account = dataManager.getActualAccount(template.account);
        // If the template's account no longer resolves, the previously selected account stays.
        if (account != null) {
            applyAccount(account);

            adapter.setSelectedAccount(account);
            adapter.notifyDataSetChanged();
        }

        labelsControl.setLabels(outcome.labels);

        outcome.description = template.description;
        updateCommentPanel();


        applyingTemplate = false;


    }

    /**
     * An empty description clears the field and hides the panel; otherwise the text is shown in a
     * visible panel.
     */
    private void updateCommentPanel() {
        if (StringHelper.isEmpty(outcome.description)) {
            commentEdit.setText(null);
            commentPanel.setVisibility(View.GONE);
        } else {
            commentEdit.setText(outcome.description);
            commentPanel.setVisibility(View.VISIBLE);
        }
    }


    private void initCurrencyControl(View view) {
        // Built with the current outcome and the shared currencyPair, and passed this fragment,
        // whose onCurrencyChanged rechecks rate visibility. resetForm calls it again so the
        // selector works on the new Outcome.
        currencyControl = new CurrencySelector(getContext(), view.findViewById(R.id.dashboard_quick_pay_currency_edit), dataManager, outcome, currencyPair, this, CurrencySelector.DisplayMode.Symbol);

    }

    private void initRateControl(View view) {
        // The target currency is the account's when one is set, otherwise the wallet settings
        // currency.
        Currency toCurrency = outcome.account!= null
                ? outcome.account.currency
                : outcome.wallet.walletSettings.currency;
        Currency fromCurrency = outcome.currency;
        currencyPair = new CurrencyPairRate(fromCurrency, toCurrency);

        rateControl = new RateConverter(getContext(), view, R.id.dashboard_quick_pay_rate_layout, currencyPair);
    }


    private void initSumEdit(View view) {
        sumEdit = (EditText) view.findViewById(R.id.dashboard_quick_pay_sum_edit);
        sumEdit.addTextChangedListener(new SumTextWatcher(this));

        // The done key calls this listener, which tries an automatic submit.
        KeyboardHideListener keyboardListener = new KeyboardHideListener(this);

        KeyboardUtils.setupDoneAction(sumEdit, keyboardListener);

    }


    private void initAddButton(View view) {
        addButton = (FloatingActionButton) view.findViewById(R.id.base_list_fragment_fab_add);

        addButton.setOnClickListener(new AddOutcomeClickListener(this));
    }

    final void submitOperation() {
        // The expenditure is taken from the adapter's current selection before validating.
        outcome.expenditure = adapter.getSelectedExpenditure();
        if (validateOutcome()) {

            // On every valid submit, the pair's rate is stored as the user's rate for this from/to
            // pair.
            dataManager.getDataManager().currencyManager.saveUserRate(
                    currencyPair.getFromCurrency(),
                    currencyPair.getToCurrency(),
                    currencyPair.rate);

            if (operationDate != null) {
                outcome.operationDate = operationDate;
            } else {
                outcome.operationDate = new Date();
            }
            outcome.currencyRate = currencyPair.rate;
            // Example: 10 EUR paid from a USD account with convertedValue 11 gives 11. With
            // convertedValue 0 the sum, 10, is used.
            outcome.resultMoneyFromAccount = currencyPair.convertedValue != 0 ? currencyPair.convertedValue : outcome.sum;

            outcome.calcResultMoneyToExpenditure();
            dataManager.getDataManager().operationService.addOutcome(outcome, dataManager.getUserAccount());
            OperationNotifier.showOutcomeMessage(getContext(), dataManager, outcome, getView(), false);

            // This fragment observes the same tag, and onChanged reacts to it with resetForm.
            // addOutcome sets previousOperationInfo only when every write succeeded; without it
            // the notice carries no update.
            OperationsListUpdate update = outcome.previousOperationInfo == null ? null
                    : new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToAdd, outcome.previousOperationInfo.collectOperations(), null);
            dataManager.notifyChanged("WALLET_BALANCE_CHANGED_TAG", update);

            // Leaves a new Outcome and cleared controls for the next entry.
            resetForm();
        }
    }


    private void initMiniButtons(View view) {
        miniButton = (FloatingActionButton) view.findViewById(R.id.qucik_pay_fab_mini);
        miniButton.setOnClickListener(new ClickFocusSearchListener(this));
        hideButton = (FloatingActionButton) view.findViewById(R.id.qucik_pay_fab_hide);
        hideButton.setOnClickListener(new ClickFocusSearchAltListener(this));

    }

    /**
     * Checks run in the order sum, account, expenditure; the first failure shows its message and
     * stops. Only a sum of exactly 0 is rejected here.
     */
    private boolean validateOutcome() {


        if (outcome.sum == 0) {
            SnackbarHelper.showMessageRes(getView(), R.string.enter_outcome_sum);
            return false;
        }

        if (outcome.account == null) {
            SnackbarHelper.showMessageRes(getView(), R.string.select_account);
            return false;
        }
        if (outcome.expenditure == null) {
            SnackbarHelper.showMessageRes(getView(), R.string.select_outcome);
            return false;
        }

        return true;
    }

    /**
     * The outcome is always replaced and operationDate kept. The controls are reset only when both
     * adapter and view exist, so nothing is touched before onCreateView or after the view is gone.
     */
    private void resetForm() {
        outcome = new Outcome(dataManager.getWallet());
        if (operationDate != null) {
            outcome.operationDate = operationDate;
        }
        View view = getView();

        if (adapter != null && view != null) {


            adapter.clearSelectedExpenditure();
            adapter.clearSelectedTemplate();

            labelsControl.reset();


            sumEdit.setText(null);
            sumEdit.clearFocus();
            commentEdit.setText(null);
            commentPanel.setVisibility(View.GONE);

            if (accountControl != null) {
                Account defaultAccount = dataManager.getActualAccount(dataManager.getWallet().getDefaultAccount());
                accountControl.bind(defaultAccount);
            }

            if (accountSelectorAdapter != null) {
                accountSelectorAdapter.onInit();
            }

            KeyboardUtils.hideKeyboard(getContext(), sumEdit);
            KeyboardUtils.hideKeyboard(getContext(), commentEdit);


            // The currency selector holds the old outcome, so it is recreated. initAccountsView
            // likewise replaces the adapter with one built from current data.
            initCurrencyControl(view);
            initAccountsView(view);

            // Selecting the default account again sets outcome.account and the pair's target
            // currency on the new outcome.
            selectDefaultAccount();
            refreshCurrency();
        }
    }


    /**
     * With no active accounts, the grid and buttons are hidden and the no-data view is shown.
     * updateAddButton must run before updateMiniButtons, which decides from the add button's
     * visibility.
     */
    private void updateVisibility() {
        boolean noData = dataManager.getActiveWalletAccounts().size() == 0;

        accountsView.setVisibility(noData ? View.GONE : View.VISIBLE);
        updateAddButton(noData);
        updateMiniButtons(noData);

        noDataView.setVisibility(noData ? View.VISIBLE : View.GONE);

    }

    private void updateAddButton(boolean noData) {
        if (dataManager.getWalletPreferences().manualSubmit) {
            addButton.setVisibility(noData ? View.GONE : View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * In mini mode with data, exactly one mini button shows: the mini button when the add button
     * is visible, the hide button otherwise.
     */
    private void updateMiniButtons(boolean noData) {
        if (noData || !dataManager.getWalletPreferences().miniMode) {
            miniButton.setVisibility(View.GONE);
            hideButton.setVisibility(View.GONE);
        } else {
            if (dataManager.getWalletPreferences().miniMode) {
                if (addButton.getVisibility() == View.VISIBLE) {
                    miniButton.setVisibility(View.VISIBLE);
                    hideButton.setVisibility(View.GONE);
                } else {
                    miniButton.setVisibility(View.GONE);
                    hideButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Pushes the checkMode preference into the adapter and redraws; does nothing before the
     * adapter exists.
     */
    private void updateAdapterDefaults() {
        if (adapter != null) {
            adapter.setCheckMode(dataManager.getWalletPreferences().checkMode);
            adapter.notifyDataSetChanged();
        }
    }

    protected void refreshCurrency() {
        currencyControl.refreshText();
        updateRateVisibility();
    }

    /**
     * A null account clears outcome.account and leaves the currency and pair untouched. Otherwise
     * the selector is set to the account currency and the pair converts into it.
     */
    void applyAccount(Account account) {
        outcome.account = account;
        if (account != null)  {
            currencyControl.setCurrency(account.currency);

            currencyPair.toCurrency = account.currency;

        }

        updateRateVisibility();
    }

    /**
     * sameCurrency is true when the account and outcome currencies match, or when there is no
     * account. setRateVisible inverts it, so the rate converter shows only for differing codes,
     * for example an account in USD paying in EUR.
     */
    protected void updateRateVisibility() {
        boolean sameCurrency = true;
        if (outcome.account != null) {
            Currency accountCurrency = outcome.account.currency;
            accountCurrency.putContextData(getContext());

            sameCurrency = accountCurrency.currencyCode.equals(outcome.currency.currencyCode);

        }
        setRateVisible(sameCurrency);
    }

    /**
     * recalcRate and refresh run whether or not the converter is shown, so its values follow the
     * latest pair.
     */
    protected void setRateVisible(boolean sameCurrency) {
        rateControl.setVisible(!sameCurrency);
        rateControl.recalcRate();
        rateControl.refresh();
    }


    /**
     * Unknown tags are ignored. A wallet balance change refreshes expenditure states and resets
     * the form; a display change re-runs refreshViews; an account balance change refreshes only
     * adapter defaults; a finished sync rebuilds the adapter through reloadData.
     */
    @Override
    public void onChanged(String tag, Object data) {
        if (tag.equals("WALLET_BALANCE_CHANGED_TAG")) {
            if (adapter != null) {
                adapter.refreshExpenditureStates(dataManager.getOperationsReport(false).expendituresSummary);
            }
            resetForm();
        } else if (tag.equals("DASHBOARD_DISPLAY_CHANGED_TAG")) {
            refreshViews();
        } else if (tag.equals("ACCOUNT_BALANCE_CHANGED_TAG")) {
            updateAdapterDefaults();
        } else if (tag.equals("SYNC_FINISHED_TAG")) {
            reloadData();
        }
    }

    @Override
    public void onCurrencyChanged() {
        updateRateVisibility();
    }

    public void reloadData() {
        attachAdapter();
        refreshViews();
    }



}
