/*
 * Dialog editor for an SMS purchase template. The custom view is inflated on the first showDialog
 * and reused, and with auto-dismiss off the Cancel and Save callbacks decide when the dialog
 * closes. Small listener classes write picks back into the package-visible template field and call
 * fillOutcome or refreshCategories to redraw. Once the view exists, the editor also listens to the
 * system clipboard and appends copied text to hintTwo. Save succeeds only when validate passes;
 * notifyEdited then broadcasts the template and informs the change listener.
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
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.comparators.LabelComparator;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.contracts.LabelsSource;
import com.ixrivan.keepfinance.ui.adapter.LabelReadOnlyAdapter;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.callbacks.DismissListener;
import com.ixrivan.keepfinance.ui.summary3.IconNameTemplate;
import com.ixrivan.keepfinance.ui.summary3.LabelsSelectorTemplate;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;

public class SmsTemplateEditor2 implements ClipboardManager.OnPrimaryClipChangedListener {
    private EditText hintTwoEdit;
    private EditText fullSmsEdit;
    private View outcomePanel;
    private View outcomeSelectorView;
    private IconNameTemplate<Expenditure> outcomeSelector;
    private ExpenditurePicker outcomeAdapter;
    private TextView labelsLabel;
    private RecyclerView categoriesList;
    private DismissListener changeListener;
    private ClipboardManager clipboard;
    /**
     * Package-visible so the listener classes can write selections into it; every fill method
     * reads from it.
     */
    SmsTemplate template;
    private Context context;
    private WalletDataCache host;
    private View templateView;

    public SmsTemplateEditor2(Context context, WalletDataCache host, SmsTemplate template) {
        this.context = context;
        this.host = host;
        this.template = template;
    }

    public void showDialog() {
        ensureViewCreated();
        // autoDismiss(false) keeps the dialog open after a button press, so a failed validate can
        // leave it showing.
        new MaterialDialog.Builder(context)
                .title(R.string.fill_template)
                .negativeText(R.string.cancel)
                .positiveText(R.string.save)
                .customView(templateView, false)
                .autoDismiss(false)
                .onNegative(new CancelTemplateCallback2(this))
                .onPositive(new SaveTemplateCallback2(this))
                .show();
    }

     /**
      * Broadcasts first, then calls the optional dismiss listener; SaveTemplateCallback2 calls
      * this only after validate passed.
      */
     final void notifyEdited() {
        host.notifyChanged("EDIT_PURCHASE_SMS_TEMPLATE_TAG", template);
        if (changeListener != null) changeListener.onDismiss();
    }

    private void ensureViewCreated() {
        if (templateView == null) {
            templateView = LayoutInflater.from(context).inflate(R.layout.sms_template_purchase_edit_content, null, false);
            initViews(templateView);
        }
    }

    /**
     * fillFields must run last because it writes into every view found by the init methods before
     * it.
     */
    protected void initViews(View view) {
        initOutcome(view);
        initHintTwo(view);
        initFullSms(view);
        initLabels(view);
        initCategories(view);
        fillFields();
    }

    private void initOutcome(View view) {
        outcomePanel = view.findViewById(R.id.sms_template_edit_outcome_whole_panel);
        OutcomeSelectedListener listener = new OutcomeSelectedListener(this);
        outcomeAdapter = new ExpenditurePicker(context, host, listener);

        outcomeSelectorView = view.findViewById(R.id.sms_template_edit_outcome_selector);
        // The selector starts bound to the template's current outcome, which may be null.
        outcomeSelector = new IconNameTemplate<>(context, outcomeSelectorView,
                context.getString(R.string.select_outcome), outcomeAdapter,
                template.autoOperationOutcome);
    }

    private void initHintTwo(View view) {
        hintTwoEdit = (EditText) view.findViewById(R.id.sms_template_edit_add_string_ong_edit);
        hintTwoEdit.addTextChangedListener(new HintTwoTextWatcher(this));

        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The editor registers itself once, when its view is first built.
        clipboard.addPrimaryClipChangedListener(this);
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboard.getPrimaryClip();
        // clips without text (images, URIs) have nothing to append
        if (clip == null || clip.getItemCount() == 0) return;
        ClipData.Item clipItem = clip.getItemAt(0);
        CharSequence text = clipItem.getText();
        if (text == null) return;
        String fromClipboard = text.toString();
        if (hintTwoEdit != null) {
            String existingValue = template.hintTwo;
            // Appends to the stored template.hintTwo, not to the field's current text. Example:
            // hintTwo "A" and copied "B" set the field to "A,B"; an empty hintTwo gives just "B".
            String newValue = !StringHelper.isEmpty(existingValue) ? existingValue + "," + fromClipboard : fromClipboard;
            hintTwoEdit.setText(newValue);
        }
    }

    private void initFullSms(View parent) {
        fullSmsEdit = (EditText) parent.findViewById(R.id.sms_template_edit_full_sms_edit);
    }

    private void fillFullSms() {
        fullSmsEdit.setText(template.hintThree);
    }

    protected void fillOutcome() {
        outcomeSelector.bind(template.autoOperationOutcome);
    }

    public void fillFields() {
        fillHintTwo();
        fillFullSms();
        fillOutcome();
        refreshCategories();
    }

    protected void fillHintTwo() {
        hintTwoEdit.setText(template.hintTwo);
    }

    public boolean validate() {
        // Checks run in order and only the first failure is reported; returning false keeps the
        // dialog open.
        if (template.autoOperationOutcome == null) {
            SnackbarHelper.showMessageRes(templateView, R.string.set_outcome_for_auto_payment);
            return false;
        }
        if (StringHelper.isEmpty(template.hintTwo)) {
            SnackbarHelper.showMessageRes(templateView, R.string.set_additional_string_from_sms);
            return false;
        }
        return true;
    }

    public void setChangeListener(DismissListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Must follow showDialog, since clipboard is only assigned when the view is built.
     */
    public void unregisterClipListener() {
        clipboard.removePrimaryClipChangedListener(this);
    }

    private void initLabels(View parent) {
        labelsLabel = (TextView) parent.findViewById(R.id.sms_template_edit_change_list_lbl);
        labelsLabel.setOnClickListener(new ChangeLabelsClickListener2(this));
    }

    final void editLabels() {
        ArrayList<Label> allLabels = host.getActiveLabels();
        LabelsSource labelsSource = template;
        // When the template has no labels of its own but its outcome has some, the outcome is
        // passed as the labels source instead. Example: a template with no labels and an outcome
        // with two labels hands the outcome to the selector.
        if (!template.hasLabels() && template.autoOperationOutcome != null && template.autoOperationOutcome.hasLabels())
            labelsSource = template.autoOperationOutcome;
        // The template's current bound labels go in as the selection; LabelsSelectedListener
        // replaces them on return.
        ArrayList<Label> bindLabels = template.bindLabels;
        LabelsSelectedListener labelsSelectedListener = new LabelsSelectedListener(this);
        LabelsSelectorTemplate.openSelector(context, host, labelsSource, allLabels, bindLabels, labelsSelectedListener);
    }

    private void initCategories(View parent) {
        categoriesList = (RecyclerView) parent.findViewById(R.id.sms_template_edit_categories_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        categoriesList.setLayoutManager(layoutManager);
    }

    final void refreshCategories() {
        // A fresh adapter is built from bindLabels on every call, so the list reflects the latest
        // selection.
        LabelReadOnlyAdapter adapter =
                new LabelReadOnlyAdapter(template.bindLabels, new LabelComparator(), false, false, null);
        categoriesList.setAdapter(adapter);
        // The caption also opens the selector: it reads edit when labels are bound, otherwise the
        // no-labels prompt.
        if (adapter.hasRealItems()) {
            labelsLabel.setText(R.string.edit);
        } else
            labelsLabel.setText(R.string.no_labels_attach_sms);
    }
}
