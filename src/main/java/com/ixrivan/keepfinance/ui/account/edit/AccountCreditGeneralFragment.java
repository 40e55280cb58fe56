/*
 * First page of the credit editor. It edits the credit sum, the accrual account, whether money is
 * transferred, and the already paid sum, on top of the name, icon and currency handled by the base
 * class. bindViews binds the views and refreshViews fills them. Edits reach editValue through
 * watcher and listener classes of this package, which call back into the package-visible methods
 * here. Choosing an accrual account switches the credit currency to that account's currency, and
 * checkAccrualCurrency, also used by AccountCreditEditFragment.isValid, rejects any remaining
 * mismatch. For an existing credit, the fields tied to the original money movement are locked.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.listfragment.NameIconCurrencyFragment;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.summary3.CalculatorField;
import com.ixrivan.keepfinance.ui.summary3.SwitchTemplateView;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

public class AccountCreditGeneralFragment extends NameIconCurrencyFragment<Account>
        implements View.OnClickListener, Resettable {
    private EditText creditSumEdit;
    private EditText alreadyPaidSumEdit;

    private TextView currencySymbolLabel;
    private TextView accrualAccountEdit;

    private SwitchTemplateView isNewCreditSwitch;

    private View alreadyPaidPanel;
    private View accrualPanel;
    private CalculatorField alreadyPaidCalculator;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If restored without the value being edited, a placeholder Account for the current wallet
        // is set and the activity is recreated.
        if (savedInstanceState != null && editValue == null) {
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            editValue = new Account(dataManager.getWallet());
            Activity activity = (Activity) getContext();
            activity.recreate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_account_credit_edit_general_content, container, false);
        // Views must be bound before refreshViews writes into them.
        bindViews(layout);
        refreshViews();
        return layout;
    }

    @Override
    public void saveAndClose() {
        // The host fragment does the saving; this page only logs the call.
        FileLogger.log("Account credit general saveAndClose not realized");
    }

    @Override
    public int getLayoutId() {
        if (editValue.isNew())
            return R.string.add_new_credit;
        else
            return R.string.edit_credit;
    }

    @Override
    protected void bindViews(View layout) {
        super.bindViews(layout);
        creditSumEdit = (EditText) layout.findViewById(R.id.account_credit_edit_general_credit_sum_edit);
        currencySymbolLabel = (TextView) layout.findViewById(R.id.account_credit_edit_general_credit_sum_currency_symbol_lbl);

        TextFieldHelper.applyEditTextStyle(creditSumEdit);
        creditSumEdit.addTextChangedListener(new CreditSumWatcher(this));


        accrualPanel = layout.findViewById(R.id.account_credit_edit_general_accrual_panel);
        accrualAccountEdit = (TextView) layout.findViewById(R.id.account_credit_edit_general_accrual_account_edit);
        accrualAccountEdit.setOnClickListener(new AccrualAccountClickListener(this));

        // initAlreadyPaid must run before initAlreadyPaidCalculator, which takes the already paid
        // field it binds. The switch must exist before disableEditingIfExisting can disable it.
        initAlreadyPaid(layout);
        initIsNewSwitch(layout);
        initAlreadyPaidCalculator(layout);

        disableEditingIfExisting();

    }

    private void initAlreadyPaidCalculator(View layout) {
       alreadyPaidCalculator = new CalculatorField(getContext(), dataManager, layout, alreadyPaidSumEdit);
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        // Shows the credit sum in compact form. refreshAccrualLabel leaves the label untouched
        // when no accrual account is set.
        creditSumEdit.setText(NumberHelper.formatNumberCompact(editValue.accountCredit.creditSum, true));

        refreshAccrualLabel();

    }

    @Override
    protected void refreshCurrency() {
        // After a currency change, the symbol label is updated and the accrual currency is
        // checked, which may show a dialog.
        super.refreshCurrency();
        refreshCurrencySymbol();
        checkAccrualCurrency(getView(), editValue);
    }

    private void initAlreadyPaid(View layout) {
        alreadyPaidPanel = layout.findViewById(R.id.account_credit_edit_general_already_paid_panel);

        alreadyPaidSumEdit = (EditText) layout.findViewById(R.id.account_credit_edit_general_already_paid_sum);
        TextFieldHelper.applyEditTextStyle(alreadyPaidSumEdit);
        alreadyPaidSumEdit.addTextChangedListener(new AlreadyPaidWatcher(this));
    }

    private void initIsNewSwitch(View layout) {
        // The switch starts on when money is transferred, the inverse of isNoTransferMoney.
        isNewCreditSwitch = new SwitchTemplateView(getContext(),
                layout.findViewById(R.id.account_credit_edit_general_is_new_credit_switch_desc),
                getString(R.string.this_is_a_new_credit),
                getString(R.string.money_will_transfer_to_account),
                getString(R.string.money_not_transfer_accounting),
                !editValue.accountCredit.isNoTransferMoney);

        isNewCreditSwitch.setListener(new TransferMoneySwitchListener(this));


    }

    void setAccrualPanelVisible(boolean visible) {
        accrualPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setAlreadyPaidPanelVisible(boolean visible) {
        alreadyPaidPanel.setVisibility(visible ? View.VISIBLE : View.GONE);

    }


    /**
     * Expects an accrual account to be set. When its currency code differs, the credit takes that
     * currency; for example, an accrual account in USD and a credit in EUR switch the credit to
     * USD.
     */
    final void checkCurrencyMatch() {
        Currency accountCurrency = editValue.accountCredit.accrualAccount.currency;
        if (!accountCurrency.currencyCode.equals(editValue.currency.currencyCode)) {
            setCurrency(accountCurrency);
            refreshCurrencySymbol();
        }
    }

    private void refreshCurrencySymbol() {
        // Shows the symbol of the parent account's currency.
        currencySymbolLabel.setText(editValue.accountCredit.parentAccount.currency.symbol);
    }

    /**
     * Returns true when no accrual account is set or the currency codes match. Otherwise it shows
     * a dialog with an OK button and returns false. layout only supplies the context for the
     * dialog.
     */
    public static boolean checkAccrualCurrency(View layout, Account checkedAccount) {
        if (checkedAccount.accountCredit.accrualAccount == null) {
            return true;
        }
        Currency accrualAccountCurrency = checkedAccount.accountCredit.accrualAccount.currency;
        Currency creditNewAccountCurrency = checkedAccount.currency;

        if (!accrualAccountCurrency.currencyCode.equals(creditNewAccountCurrency.currencyCode)) {
            Context context = layout.getContext();
            DialogFactory.showOptionDialog(context, context.getString(R.string.credit_sum_currency_not_equal),
                    context.getString(R.string.ok), null);
            return false;
        }
        return true;
    }

    final void refreshAccrualLabel() {
        if (editValue.accountCredit.accrualAccount != null) {
            // The template depends on state: a new credit says where the money will go, an
            // existing one where it went. The account's name with its currency fills the template.
            String message = String.format(
                    editValue.isNew() ?
                            getContext().getString(R.string.put_money_to) :
                            getContext().getString(R.string.credit_money_was_transfer_to),
                    editValue.accountCredit.accrualAccount.getNameWithCurrency());

            accrualAccountEdit.setText(message);
        }

    }

    private void disableEditingIfExisting() {
        // AccountCreditEditFragment moves money only for new credits. An existing credit therefore
        // has its currency, credit sum, accrual account and transfer switch locked.
        if (!editValue.isNew()) {
            setCurrencyEnabled(false);

            creditSumEdit.setEnabled(false);

            accrualAccountEdit.setEnabled(false);

            isNewCreditSwitch.setAllEnabled(false);
        }

    }

    @Override
    public void onNoData() {
        // entry becomes a copy of editValue.
        entry = new Account(editValue);
    }
}
