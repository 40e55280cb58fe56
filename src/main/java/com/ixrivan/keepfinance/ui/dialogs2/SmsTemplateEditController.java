/*
 * Edits an SMS template in a dialog: the profit used for automatic operations, an additional
 * string, the full SMS text and the bound labels. The content view is inflated on the first show,
 * wired up and filled from the template. The pickers write their choice into the template and then
 * call the matching fill method to redraw. Once the view exists, clipboard copies are appended to
 * the additional string. Saving validates the template and then notifies the repository and the
 * dismiss listener; release must come after show, because it unregisters the clipboard listener.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.LabelComparator;
import com.ixrivan.keepfinance.data.contracts.LabelsSource;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.LabelReadOnlyAdapter;
import com.ixrivan.keepfinance.ui.callbacks.DismissListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.summary3.IconNameTemplate;
import com.ixrivan.keepfinance.ui.summary3.LabelsSelectorTemplate;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;

public class SmsTemplateEditController implements ClipboardManager.OnPrimaryClipChangedListener {

    private View contentView;
    private EditText additionalStringEdit;
    private EditText fullSmsEdit;
    private WalletDataCache repository;
    private IconNameTemplate<Profit> profitSelector;
    private View outcomeSelectorView;
    private Context context;
    /**
     * Shared with the listener classes, which write the picked profit and labels straight into it.
     */
    SmsTemplate template;
    private DismissListener changeListener;
    private ClipboardManager clipboardManager;
    private TextView labelsListLabel;
    private RecyclerView categoriesList;
    private ProfitPickerDialog incomeSelectorHelper;
    private View incomePanel;

    /**
     * Each call builds a new dialog but reuses the view inflated the first time. Auto-dismiss is
     * off, so each button callback closes the dialog itself.
     */
    public void show() {
        ensureContentView();
        new MaterialDialog.Builder(context)
                .title(R.string.fill_template)
                .negativeText(R.string.cancel).positiveText(R.string.save)
                .customView(contentView, false)
                .autoDismiss(false)
                .onNegative(new CancelTemplateCallback(this))
                .onPositive(new SaveTemplateCallback(this))
                .show();
    }

    /**
     * Reached from SaveTemplateCallback only after validate passes. The repository is notified
     * under its edit tag first, and then the optional dismiss listener runs.
     */
    final void onSaved() {
        repository.notifyChanged("EDIT_PROFIT_SMS_TEMPLATE_TAG", template);
        if (changeListener != null) {
            changeListener.onDismiss();
        }
    }

    private void ensureContentView() {
        if (contentView == null) {
            int layout = R.layout.sms_template_income_edit_content;
            contentView = LayoutInflater.from(context).inflate(layout, null, false);
            setupViews(contentView);
        }
    }

    /**
     * Each setup step stores the views that the fill methods use, so fillAll must stay last; run
     * earlier, it would find fields such as fullSmsEdit or categoriesList still null.
     */
    protected void setupViews(View rootLayout) {
        setupIncomeSelector(rootLayout);

        setupAdditionalString(rootLayout);

        setupFullSmsField(rootLayout);

        setupLabelsButton(rootLayout);

        setupCategoriesList(rootLayout);

        fillAll();
    }


    /**
     * All profits are offered. A pick goes through AutoOperationProfitListener, which stores it
     * and calls fillIncome, and the selector starts with the template's current profit.
     */
    private void setupIncomeSelector(View rootLayout) {
        incomePanel = rootLayout.findViewById(R.id.sms_template_edit_outcome_whole_panel);
        AutoOperationProfitListener incomeListener = new AutoOperationProfitListener(this);
        incomeSelectorHelper = new ProfitPickerDialog(
                context, repository, incomeListener, ProfitSelectorList.ProfitFilter.All);
        outcomeSelectorView = rootLayout.findViewById(R.id.sms_template_edit_outcome_selector);
        profitSelector = new IconNameTemplate<>(
                context,
                outcomeSelectorView,
                context.getString(R.string.select_income),
                incomeSelectorHelper,
                template.autoOperationProfit
        );
    }


    private void setupAdditionalString(View rootLayout) {
        additionalStringEdit = (EditText) rootLayout.findViewById(R.id.sms_template_edit_add_string_ong_edit);
        additionalStringEdit.addTextChangedListener(new AdditionalStringTextWatcher(this));

        // The clipboard listener is added only here, so release works only after show has set up
        // the view.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(this);

    }

    // Copied text is appended to the additional string, separated by a comma.
    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        ClipData.Item item = clip.getItemAt(0);
        if (item.getText() == null) {
            return;
        }
        String clipText = item.getText().toString();
        if (additionalStringEdit != null) {
            String text = template.hintTwo;
            if (!StringHelper.isEmpty(text)) {
                text = text + "," + clipText;
            } else {
                text = clipText;
            }
            additionalStringEdit.setText(text);
        }
    }


    private void setupFullSmsField(View rootLayout) {
        fullSmsEdit = (EditText) rootLayout.findViewById(R.id.sms_template_edit_full_sms_edit);
    }

    private void fillFullSms() {
        fullSmsEdit.setText(template.hintThree);
    }

    /**
     * Also the redraw hook that AutoOperationProfitListener calls after a profit is picked.
     */
    protected void fillIncome() {
        profitSelector.bind(template.autoOperationProfit);
    }


    /**
     * Pushes the template's current values into every field; all setup steps must have run first.
     */
    public void fillAll() {
        fillAdditionalString();
        fillFullSms();
        fillIncome();
        fillLabelsAdapter();
    }

    protected void fillAdditionalString() {
        additionalStringEdit.setText(template.hintTwo);
    }


    /**
     * Checks in order and reports only the first failure in a snackbar: a profit must be chosen,
     * then hintTwo must be non-empty. The full SMS text is not checked.
     */
    public boolean validate() {
        if (template.autoOperationProfit == null) {
            SnackbarHelper.showMessageRes(contentView, R.string.select_income);
            return false;
        }
        if (StringHelper.isEmpty(template.hintTwo)) {
            SnackbarHelper.showMessageRes(contentView, R.string.set_additional_string_from_sms);
            return false;
        }
        return true;
    }

    /**
     * Only stores its inputs; the views are built on the first show.
     */
    public SmsTemplateEditController(Context context, WalletDataCache repository,
                                     SmsTemplate template) {
        this.context = context;
        this.repository = repository;
        this.template = template;
    }


    public void setChangeListener(DismissListener changeListener) {
        this.changeListener = changeListener;
    }


    private void setupLabelsButton(View rootLayout) {
        labelsListLabel = (TextView) rootLayout.findViewById(R.id.sms_template_edit_change_list_lbl);
        labelsListLabel.setOnClickListener(new ChangeLabelsClickListener(this));
    }

    /**
     * The picker is preloaded from the template, unless the template has no labels and its profit
     * has some, in which case the profit's labels are offered. The chosen list comes back through
     * BindLabelsListener.
     */
    final void pickLabels() {
        ArrayList<Label> cached = repository.getActiveLabels();
        LabelsSource defaultLabelsSource = template;
        if (!template.hasLabels() && template.autoOperationProfit != null &&
                template.autoOperationProfit.hasLabels()) {
            defaultLabelsSource = template.autoOperationProfit;
        }
        BindLabelsListener labelsListener = new BindLabelsListener(this);
        LabelsSelectorTemplate.openSelector(
                context,
                repository,
                defaultLabelsSource,
                cached,
                template.bindLabels,
                labelsListener);
    }

    /**
     * Needs show to have run, since clipboardManager is set during view setup.
     */
    public void release() {
        clipboardManager.removePrimaryClipChangedListener(this);
    }

    private void setupCategoriesList(View rootView) {
        categoriesList = (RecyclerView) rootView.findViewById(R.id.sms_template_edit_categories_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        categoriesList.setLayoutManager(layoutManager);
    }

    /**
     * Builds a fresh adapter from template.bindLabels on each call, so the list follows the latest
     * choice. The button reads edit when the adapter has real items, and shows the no-labels
     * prompt otherwise.
     */
    final void fillLabelsAdapter() {
        LabelReadOnlyAdapter adapter = new LabelReadOnlyAdapter(
                template.bindLabels, new LabelComparator(), false, false, null);
        categoriesList.setAdapter(adapter);

        if (adapter.hasRealItems()) {
            labelsListLabel.setText(R.string.edit);
        } else {
            labelsListLabel.setText(R.string.no_labels_attach_sms);
        }
    }
}
