/*
 * Binds one PaymentTemplate, held in entry, to a form of name, expenditure, sum, currency, labels,
 * description and account. Pickers and the labels caption report back through small listener
 * classes in this package. Each listener writes the chosen value into entry and calls the matching
 * refresh method, so entry is the one state the form and those listeners share. Because every init
 * and refresh step reads entry, it has to be set with onEntry before the view is built. Saving
 * writes entry to the repository and broadcasts EDIT_PAY_TEMPLATE_TAG so the templates list can
 * merge the change.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.LabelComparator;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.adapter.LabelReadOnlyAdapter;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.callbacks.PrepareListener;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs2.AccountListView;
import com.ixrivan.keepfinance.ui.dialogs2.AccountSelectDialog;
import com.ixrivan.keepfinance.ui.dialogs2.ExpenditurePicker;
import com.ixrivan.keepfinance.ui.dialogs2.LabelPickerDialog;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment;
import com.ixrivan.keepfinance.ui.summary3.CurrencySelector;
import com.ixrivan.keepfinance.ui.summary3.IconNameTemplate;
import com.ixrivan.keepfinance.ui.summary3.MultilineTextHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;

/**
 * Editor for one payment template. Changes go straight into entry, and nothing is stored until the
 * save menu item passes isValid.
 */
public class PaymentTemplateEditFragment extends BaseEditFragment<PaymentTemplate> implements Resettable, PrepareListener {

    private EditText sumEdit;
    private EditText nameEdit;
    private ExpenditurePicker expenditureAdapter;
    private AccountSelectDialog accountAdapter;

    private IconNameTemplate<Expenditure> expenditureSelector;
    private View expenditureView;
    private TextView changeLabelsLabel;
    private RecyclerView categoriesList;
    private EditText descriptionEdit;
    private View accountView;
    private IconNameTemplate<Account> accountSelector;

    private CurrencySelector currencyHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment can arrive without an entry. A blank template for the current wallet
        // is put in place so the later steps have something to read, and the hosting activity is
        // recreated.
        if (savedInstanceState != null && entry == null){
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            entry = new PaymentTemplate(dataManager.getWallet());
            ((Activity) getContext()).recreate();
        }
        // Without this call onCreateOptionsMenu is not invoked and the save item never appears.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_pay_template_edit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pay_template_edit_layout, container, false);
        setupViews(v);
        // The host listener is told only after setupViews, so the view it receives is already
        // filled from entry.
        listener.onFragmentViewCreated(v);
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_save:
                // Save is blocked until an expenditure is chosen, and isValid shows the message
                // itself. The click is consumed (true) either way.
                if (isValid()) {
                    saveAndClose();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void setupViews(View v) {
        super.setupViews(v);
        initName(v);
        initExpenditure(v);
        initSum(v);
        initCurrency(v);
        initCategories(v);
        initChangeLabels(v);
        initDescription(v);
        initAccount(v);
        // Every init step stores its widget field before this call, because the refresh methods
        // write through those fields. For example, refreshCategories needs both categoriesList and
        // changeLabelsLabel. Description is not part of refreshAll; initDescription fills it once.
        refreshAll();
    }

    private void initChangeLabels(View v){
        changeLabelsLabel = (TextView) v.findViewById(R.id.pay_template_edit_change_list_lbl);
        changeLabelsLabel.setOnClickListener(new ChangeLabelsClickListener(this));
    }

    /**
     * The picker receives the template's current labels wrapped as LabelItems, plus a list built
     * from every active label. Its confirmed result comes back through
     * LabelsSelectListener.onValue.
     */
    final void openLabelsDialog() {
        ArrayList<LabelItem> internalMediatorLabels = buildLabelList();
        LabelsSelectListener labelsSelectAction = new LabelsSelectListener(this);
        new LabelPickerDialog(getContext(), dataManager, LabelItem.wrapLabels(entry.bindLabels), internalMediatorLabels,
                labelsSelectAction, false).show();
    }


    /**
     * Wraps each active label from dataManager in a new LabelItem, in the order given. The list is
     * empty when there are no active labels.
     */
    private ArrayList<LabelItem> buildLabelList() {
        ArrayList<LabelItem> list = new ArrayList<>();
        for (Label label : dataManager.getActiveLabels()) {
            list.add(new LabelItem(label));
        }
        return list;
    }

    private void initCategories(View v){
        categoriesList = (RecyclerView) v.findViewById(R.id.pay_template_edit_categories_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        categoriesList.setLayoutManager(llm);
    }

    final void refreshCategories(){
        // A new adapter is built on each call, so the list matches entry.bindLabels at that
        // moment. The caption then reads edit when the adapter reports real items, or the
        // no-labels text otherwise.
        LabelReadOnlyAdapter adapter = new LabelReadOnlyAdapter(entry.bindLabels, new LabelComparator(), false, false, null);
        categoriesList.setAdapter(adapter);
        if (adapter.hasRealItems())
            changeLabelsLabel.setText(R.string.edit);
        else
            changeLabelsLabel.setText(R.string.no_labels_attach_sms);
    }

    private void initName(View v){
        nameEdit = (EditText) v.findViewById(R.id.pay_template_edit_name_edit);
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
    }

    private void initAccount(View v){
        AccountSelectListener action = new AccountSelectListener(this);
        // The dialog is created once here, and selections return through AccountSelectListener.
        // The selector starts bound to entry.account, and refreshAll rebinds it through
        // refreshAccount, which can replace it with null.
        accountAdapter = new AccountSelectDialog(getContext(), dataManager, null, action, AccountListView.AccountFilter.All, null);
        accountView = v.findViewById(R.id.pay_template_edit_account_selector);
        accountSelector = new IconNameTemplate<>(getContext(), accountView, getString(R.string.select_account),
                accountAdapter, entry.account);
    }

    private void initExpenditure(View v){
        ExpenditureSelectListener action = new ExpenditureSelectListener(this);
        // Picked expenditures return through ExpenditureSelectListener. The starting
        // entry.expenditure is bound again by refreshExpenditure during refreshAll.
        expenditureAdapter = new ExpenditurePicker(getContext(), dataManager, action);
        expenditureView = v.findViewById(R.id.pay_template_edit_expenditure_selector);
        expenditureSelector = new IconNameTemplate<>(getContext(), expenditureView, getString(R.string.select_outcome),
                expenditureAdapter, entry.expenditure);
    }

    private void initSum(View v){
        sumEdit = (EditText) v.findViewById(R.id.pay_sum_currency_sum_edit);
        sumEdit.addTextChangedListener(new SumTextWatcher(this));
        KeyboardUtils.setupKeyboard(sumEdit);
    }

    private void initDescription(View v){
        descriptionEdit = (EditText) v.findViewById(R.id.operation_description_edit);
        // The text is set from entry only here, before the watcher is added, and no refresh method
        // touches this field afterwards.
        descriptionEdit.setText(entry.description);
        descriptionEdit.addTextChangedListener(new DescriptionTextWatcher(this));
        MultilineTextHelper.setupMultilineInput(descriptionEdit);
        KeyboardUtils.setupKeyboard(descriptionEdit);
    }

    private void initCurrency(View v) {
        View pay_currency = v.findViewById(R.id.pay_sum_currency_currency_edit);
        // The selector is given entry itself and this fragment. The currency text shown in the
        // form is redrawn through refreshCurrency.
        currencyHelper = new CurrencySelector(getContext(), pay_currency, dataManager, entry, null, this, CurrencySelector.DisplayMode.Symbol);
    }

    @Override
    public int getLayoutId() {
        return R.string.payment_templates;
    }

    @Override
    public void onNoData() {
        // Keeps a separate PaymentTemplate, built from entry, in draftEntry.
        draftEntry = new PaymentTemplate(entry);
    }

    protected void refreshExpenditure(){
        expenditureSelector.bind(entry.expenditure);
    }

    public void refreshAll(){
        refreshName();
        refreshExpenditure();
        refreshSum();
        refreshCurrency();
        refreshCategories();
        refreshAccount();
    }

    protected void refreshAccount(){
        // An account that is null or not Active is shown as no selection. entry.account itself is
        // left as it is, so saving without picking again keeps the stored account.
        Account account = (entry.account == null || entry.account.status != ActiveStatusEnum.Active) ? null : entry.account;
        accountSelector.bind(account);
    }

    protected void refreshName(){
        nameEdit.setText(entry.name);
    }

    protected void refreshCurrency(){
        currencyHelper.refreshText();
    }

    protected void refreshSum(){
        // paySum is shown through NumberHelper.formatNumberCompact with its flag set to true, and
        // this call runs only from refreshAll.
        sumEdit.setText(NumberHelper.formatNumberCompact(entry.paySum, true));
    }

    @Override
    public void saveAndClose() {
        // entry is written as it is and then broadcast under EDIT_PAY_TEMPLATE_TAG.
        // PaymentTemplatesFragment.onChanged copies it into the item with the same uuid or adds it
        // as a new item. Control then returns to the host through listener.onEditDone.
        dataManager.getDataManager().paymentTemplateRepository.saveTemplate(entry);
        dataManager.notifyChanged("EDIT_PAY_TEMPLATE_TAG", entry);
        listener.onEditDone();
    }

    @Override
    public boolean isValid() {
        if (entry.expenditure == null){
            SnackbarHelper.showMessageRes(getView(), R.string.select_outcome);
            return false;
        }
        return true;
    }

    @Override
    public void onCurrencyChanged() {
        refreshCurrency();
    }
}
