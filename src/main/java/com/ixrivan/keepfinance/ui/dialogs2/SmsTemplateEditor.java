/*
 * Builds and shows a dialog that edits an SmsTemplate in place. The layout is inflated once, each
 * input is looked up, and listener and watcher objects created with this editor are attached to
 * them. refreshAllFields then copies the template's values into the views. Save runs validate and,
 * if it passes, publishes the template through the data cache under an edit tag. The dialog does
 * not dismiss on its own, so each button listener decides when it closes.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.summary3.IconNameTemplate;
import com.ixrivan.keepfinance.util.StringHelper;
import com.rey.material.widget.Switch;

public class SmsTemplateEditor {

    private Context context;
    private WalletDataCache repository;
    /**
     * Package-visible for the listener classes; it is the same object that was passed in, since
     * the constructor keeps the reference without copying it.
     */
    SmsTemplate template;
    private EditText numberEdit;
    private EditText cardEdit;
    private IconNameTemplate<Account> accountSelector;
    private View accountSelectorView;
    private AccountSelectDialog accountAdapter;
    private View rootView;
    private EditText doubleSeparatorEdit;
    private EditText currencySymbolEdit;
    private EditText additionalStringEdit;
    private EditText fullSmsEdit;
    private Switch hasSpacesSwitch;
    private EditText thousandSeparatorEdit;
    private View thousandSeparatorPanel;

    public SmsTemplateEditor(Context context, WalletDataCache repository, SmsTemplate current) {
        this.context = context;
        this.repository = repository;
        this.template = current;
    }

    public void show() {
        ensureContentView();
        // autoDismiss(false) keeps the dialog open after a button press, so a failed validation on
        // Save leaves it on screen; both button listeners dismiss it themselves.
        new MaterialDialog.Builder(context)
                .title(R.string.fill_template)
                .negativeText(R.string.cancel)
                .positiveText(R.string.save)
                .customView(rootView, false)
                .autoDismiss(false)
                .onNegative(new SmsTemplateCancelListener(this))
                .onPositive(new SmsTemplateConfirmListener(this))
                .show();


        // Only new templates get this hint, shown as a snackbar on the dialog's content view.
        if (template.isNew())
            SnackbarHelper.showMessageRes(rootView, R.string.select_and_copy_sms_text);
    }

    final void notifyTemplateChanged() {
        // Cache listeners receive the edited template under EDIT_SMS_TEMPLATE_TAG; the confirm
        // listener calls this only after validate passes.
        repository.notifyChanged("EDIT_SMS_TEMPLATE_TAG", template);
    }

    /**
     * Inflation, view setup and refreshAllFields happen only on the first show; later calls reuse
     * rootView without refreshing the fields again.
     */
    private void ensureContentView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.sms_template_general_edit_content, null, false);
            initViews(rootView);
        }
    }

    /**
     * Every field view must be found before refreshAllFields, which writes into all of them,
     * including the thousand separator panel and edit set up in initSpacesViews.
     */
    protected void initViews(View view) {
        initNameViews(view);
        initCardView(view);
        initAccountSelector(view);
        initDoubleSeparatorView(view);
        initCurrencyView(view);
        initAdditionalStringView(view);
        initFullSmsView(view);
        initSpacesViews(view);
        // Text watchers are already attached at this point, so the setText calls in
        // refreshAllFields also reach them with the template's own values.
        refreshAllFields();
    }

    private void initSpacesViews(View view) {
        hasSpacesSwitch = (Switch) view.findViewById(R.id.sms_template_edit_is_sms_has_spaces_switch);
        SwitchHelper.bindSwitch(view, R.id.sms_template_edit_is_sms_has_spaces_switch, R.id.sms_template_edit_is_sms_has_spaces_panel);
        hasSpacesSwitch.setChecked(template.isSumHasSpaces);
        thousandSeparatorPanel = view.findViewById(R.id.sms_template_edit_thousand_separator_panel);
        thousandSeparatorEdit = (EditText) view.findViewById(R.id.sms_template_edit_thousand_separator_edit);
        // The switch listener is set after setChecked, so setting the initial state from the
        // template does not fire SumSpacesSwitchListener.
        hasSpacesSwitch.setOnCheckedChangeListener(new SumSpacesSwitchListener(this));
        thousandSeparatorEdit.addTextChangedListener(new ThousandSeparatorWatcher(this));
    }

    final void updateThousandSeparatorVisibility() {
        // The panel follows the template flag, not the switch; GONE also frees its space in the
        // layout.
        thousandSeparatorPanel.setVisibility(template.isSumHasSpaces ? View.VISIBLE : View.GONE);
    }

    private void initNameViews(View view) {
        numberEdit = (EditText) view.findViewById(R.id.sms_template_edit_name_edit);
        numberEdit.addTextChangedListener(new NameTextWatcher(this));
        // Existing templates show the name panel; for a new one, the layout's own visibility is
        // left as is.
        if (!template.isNew())
            view.findViewById(R.id.sms_template_edit_name_panel).setVisibility(View.VISIBLE);
    }

    private void initAdditionalStringView(View view) {
        additionalStringEdit = (EditText) view.findViewById(R.id.sms_template_edit_add_string_ong_edit);
        additionalStringEdit.addTextChangedListener(new AddStringTextWatcher(this));
    }

    private void initCardView(View view) {
        cardEdit = (EditText) view.findViewById(R.id.sms_template_edit_card_edit);
        cardEdit.addTextChangedListener(new CardTextWatcher(this));
    }


    private void initAccountSelector(View view) {
        DefaultAccountSelectListener accountListener = new DefaultAccountSelectListener(this);
        // Account choices use the ExceptCredits filter and are reported through
        // DefaultAccountSelectListener.
        accountAdapter = new AccountSelectDialog(context, repository, null,
                accountListener, AccountListView.AccountFilter.ExceptCredits, null);
        accountSelectorView = view.findViewById(R.id.sms_template_edit_account_selector);
        accountSelector = new IconNameTemplate<>(context, accountSelectorView,
                context.getString(R.string.select_account),
                accountAdapter, template.defaultAccount);
    }

    private void initDoubleSeparatorView(View view) {
        doubleSeparatorEdit = (EditText) view.findViewById(R.id.sms_template_edit_double_separator_edit);
        doubleSeparatorEdit.addTextChangedListener(new DoubleSeparatorTextWatcher(this));
    }

    private void initCurrencyView(View view) {
        currencySymbolEdit = (EditText) view.findViewById(R.id.sms_template_edit_currency_symbol_edit);
        currencySymbolEdit.addTextChangedListener(new CurrencySymbolTextWatcher(this));
    }



    private void initFullSmsView(View view) {
        fullSmsEdit = (EditText) view.findViewById(R.id.sms_template_edit_full_sms_edit);
    }

    private void updateFullSms() {
        // Fills the full SMS box from the template's hintThree.
        fullSmsEdit.setText(template.hintThree);
    }


    protected void updateAccount() {
        // Relies on accountSelector, so it must run after initAccountSelector.
        accountSelector.bind(template.defaultAccount);
    }

    /**
     * Copies every template value into its view; all views must already be set up, so call it only
     * after initViews.
     */
    public void refreshAllFields() {
        updateNumber();
        updateCardName();
        updateAccount();
        updateDoubleSeparator();
        updateCurrencySymbol();
        updateAdditionalString();
        updateFullSms();
        updateThousandSeparatorVisibility();
        updateThousandSeparator();
    }

    protected void updateDoubleSeparator() {
        // Character.MIN_VALUE is treated as no separator and shown as an empty field; any other
        // character, such as '.', is shown as a one-character string.
        if (template.doubleSeparator != Character.MIN_VALUE)
            doubleSeparatorEdit.setText(String.valueOf(template.doubleSeparator));
        else
            doubleSeparatorEdit.setText(null);

    }

    private void updateThousandSeparator() {
        // Uses the same unset convention as the decimal separator.
        if (template.thousandSeparator != Character.MIN_VALUE)
            thousandSeparatorEdit.setText(String.valueOf(template.thousandSeparator));
        else
            thousandSeparatorEdit.setText(null);

    }

    protected void updateCurrencySymbol() {
        currencySymbolEdit.setText(template.currencySymbol);
    }

    protected void updateNumber() {
        numberEdit.setText(template.number);
    }

    protected void updateCardName() {
        cardEdit.setText(template.hintOne);
    }

    protected void updateAdditionalString() {
        additionalStringEdit.setText(template.hintTwo);
    }


    /**
     * Checks stop at the first failure and show one snackbar for it, in this order: number, card
     * name, default account, currency symbol, separator clash. Example: ',' as both the decimal
     * and thousand separator fails the last check, while ',' with no thousand separator passes.
     */
    public boolean validate() {
        if (StringHelper.isEmpty(template.number)) {
            SnackbarHelper.showMessageRes(rootView, R.string.enter_number);
            return false;
        }
        if (StringHelper.isEmpty(template.hintOne)) {
            SnackbarHelper.showMessageRes(rootView, R.string.enter_card_name);
            return false;
        }
        if (template.defaultAccount == null) {
            SnackbarHelper.showMessageRes(rootView, R.string.set_account_for_auto_payment);
            return false;
        }

        // This check reads the getter, not the currencySymbol field used to fill the view.
        if (StringHelper.isEmpty(template.getCurrencySymbol())) {
            SnackbarHelper.showMessageRes(rootView, R.string.specify_currency_symbol);
            return false;
        }
        // Separators clash only when both are set and equal; an unset one is never compared.
        if (template.doubleSeparator != Character.MIN_VALUE
                && template.thousandSeparator != Character.MIN_VALUE
                && template.doubleSeparator == template.thousandSeparator) {
            SnackbarHelper.showMessageRes(rootView, R.string.thousand_fractions_different_hint);
            return false;
        }
        return true;
    }

}
