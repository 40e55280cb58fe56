/*
 * Lists income SMS templates from templates.incomeTemplates and creates new ones from inbox
 * messages, but only once at least one general template exists. The add button checks
 * templates.summaries, then startSmsScan reads conversations on a new thread. IncomeSmsReadTask
 * passes the result to IncomeSmsFoundHandler for the sender list, IncomeSenderNumberSelectListener
 * opens the message picker, and IncomeSmsSelectListener opens SmsTemplateEditController. The
 * picker stays open between saves while IncomeTemplateSavedCallback releases each editor and
 * reports on the picker. Data arrives through onEntry before attach and through
 * INCOME_SMS_EDITED_TAG changes while attached.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.summary.OperationGroup;
import com.ixrivan.keepfinance.data.summary.ProfitSmsTemplateGroup;
import com.ixrivan.keepfinance.data.summary.ReportData;
import com.ixrivan.keepfinance.ui.actions.ArchiveAction;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.SmsTemplateAdapter;
import com.ixrivan.keepfinance.ui.callbacks.DismissListener;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.SmsTemplateEditController;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;
import com.ixrivan.keepfinance.ui.sms.SmsReader;
import com.ixrivan.keepfinance.ui.d.SwipeAction;

import java.util.ArrayList;
import java.util.Date;

public class IncomeSmsTemplatesFragment extends BaseListFragment2 implements Observer, EntryActionListener, EntryListener<ReportData> {
    /**
     * Kept so IncomeTemplateSavedCallback can show its snackbar on the still-open picker.
     */
    MaterialDialog smsPickerDialog;
    /**
     * Closed and cleared by IncomeSmsFoundHandler when the scan result arrives.
     */
    MaterialDialog readingDialog;
    /**
     * Set by IncomeSmsSelectListener and released by IncomeTemplateSavedCallback.
     */
    SmsTemplateEditController templateDialog;
    private ReportData templates;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dataManager.addObserver(this);
        // setupAdapter needs templates here, so onEntry must run before the fragment attaches.
        // Otherwise the activity is recreated.
        setupAdapter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_list_fragment_no_toolbar_layout, container, false);
        initAddButton(view);
        initNoDataText(view);
        initRecyclerView(view);
        updateEmptyState();
        return view;
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.income_sms_templates_empty_hint);
    }

    @Override
    public void onClick(View view) {
        // The count of summaries, not of incomeTemplates, decides: income templates can only be
        // added after a general template exists, and with none a snackbar asks for one first.
        boolean hasGeneralTemplates = templates.summaries.size() > 0;
        if (hasGeneralTemplates) {
            startSmsScan();
        } else {
            SnackbarHelper.showMessageRes(getView(), R.string.add_general_sms_template_before);
        }
    }

    /**
     * One ArchiveAction for swipes; onEntryAction handles its SwipeAction.Archive result.
     */
    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        return new BaseEntryAction[]{
                new ArchiveAction<>(null, this)
        };
    }

    @Override
    public void onEntry(ReportData data) {
        // Only stores the data; the list is built in onAttach, so an onEntry call after attach
        // does not change the screen by itself.
        this.templates = data;
    }

    @Override
    public void onChanged(String id, Object payload) {
        // Changes with other ids are ignored; this one replaces the data, rebuilds the adapter and
        // refreshes the empty hint.
        if (id.equals("INCOME_SMS_EDITED_TAG")) {
            this.templates = (ReportData) payload;
            setupAdapter();
            updateEmptyState();
        }
    }

    private void startSmsScan() {
        // Shares the 36-month range of the general screen, ending now.
        Date startDate = GeneralSmsTemplatesFragment.getDefaultStartDate();
        Date endDate = new Date();
        SmsReader smsReader = new SmsReader(getContext(), dataManager);
        Handler handler = new IncomeSmsFoundHandler(this, Looper.getMainLooper());
        Thread readSmsTask = new Thread(new IncomeSmsReadTask(this, smsReader, startDate, endDate, handler));
        // Created before the thread starts so IncomeSmsFoundHandler finds it to dismiss.
        readingDialog = DialogFactory.createIndeterminateProgress(getContext(), getString(R.string.reading_sms));
        readSmsTask.start();
    }

    /**
     * The same list is given to the dialog and to the listener, so the picked index maps back to
     * its OperationGroup.
     */
    void showSenderDialog(ArrayList<OperationGroup> templates) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.sms_sender_number)
                .items(templates)
                .negativeText(R.string.cancel)
                .itemsCallback(new IncomeSenderNumberSelectListener(this, templates))
                .show();
    }

    void showTemplateDialog(final OperationGroup group) {
        // One callback per picker, shared by every template saved from it.
        DismissListener callback = new IncomeTemplateSavedCallback(this);
        // autoDismiss(false) keeps the picker open after a message is picked, so several templates
        // can be made in turn; since the cancel button then also stops closing it,
        // IncomeDialogNeutralListener dismisses it by hand.
        smsPickerDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.select_sms)
                .items(group.items)
                .negativeText(R.string.cancel)
                .autoDismiss(false)
                .itemsCallback(new IncomeSmsSelectListener(this, group, callback))
                .onNegative(new IncomeDialogNeutralListener(this))
                .show();

    }


    /**
     * Rebuilt over templates.incomeTemplates on every call, with the item listener set on the new
     * adapter; a null templates becomes an empty ReportData so the adapter can still be built
     * while the activity recreates.
     */
    private void setupAdapter() {
        if (templates == null) {
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            templates = new ReportData();
            ((Activity) getContext()).recreate();
        }
        adapter = new SmsTemplateAdapter(templates.incomeTemplates, null, true, true, enableSwipe());
        registerAdapterListener();
        // When called from onAttach the view does not exist yet, so the adapter is only stored
        // here.
        if (itemsView != null) itemsView.setAdapter(adapter);
    }

    private void registerAdapterListener() {
        adapter.setListener(new IncomeItemClickListener(this));
    }

    @Override
    public void onEntryAction(SwipeAction action, AbstractEntry entry) {
        if (action == SwipeAction.Archive) {
            ProfitSmsTemplateGroup group = (ProfitSmsTemplateGroup) entry;
            // Archives only the group's first template, if any; the row is removed from the list
            // and adapter either way, then the empty hint is refreshed and the manager's SMS
            // template cache cleared.
            SmsTemplate query = group.getFirstTemplate();
            if (query != null) {
                dataManager.getDataManager().smsTemplateManager.archive(query);
            }
            templates.incomeTemplates.remove(entry);
            adapter.removeItem(entry);
            updateEmptyState();
            dataManager.clearSmsTemplateCache();
        }
    }

    @Override
    public void onNoData() {

    }
}
