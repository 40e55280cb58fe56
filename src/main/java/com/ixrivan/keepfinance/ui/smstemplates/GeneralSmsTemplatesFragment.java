/*
 * Shows the general SMS templates held in templates.summaries and lets the user create new ones
 * from real inbox messages. The add button runs startSmsScan, which reads conversations from the
 * last 36 months on a new thread. SmsReadTask hands the grouped result to SmsFoundHandler on the
 * main looper, which closes progressDialog and opens the sender dialog. SenderNumberSelectListener
 * then opens the message dialog, and SmsSelectListener opens an editor filled from the chosen SMS.
 * The fragment is registered as an observer from onAttach to onDetach, and a swipe archive updates
 * the stored list, the adapter and the manager's cache together.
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
import com.ixrivan.keepfinance.data.summary.ReportData;
import com.ixrivan.keepfinance.data.summary.SmsTemplateEntry;
import com.ixrivan.keepfinance.ui.actions.ArchiveAction;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.SmsTemplateAdapter3;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;
import com.ixrivan.keepfinance.ui.sms.SmsReader;
import com.ixrivan.keepfinance.ui.d.SwipeAction;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * General SMS templates, listed from templates.summaries. The list is rebuilt whenever onEntry
 * runs or a GENERAL_SMS_EDITED_TAG change delivers new data.
 */
public class GeneralSmsTemplatesFragment extends BaseListFragment2 implements Observer, EntryActionListener, EntryListener<ReportData> {

    /**
     * Package-visible so SmsFoundHandler can dismiss it and reset it to null when the scan result
     * arrives.
     */
    MaterialDialog progressDialog;
    /**
     * Set by onEntry and by GENERAL_SMS_EDITED_TAG changes; setupAdapter replaces a null value
     * with an empty ReportData and recreates the activity.
     */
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
        // Registering here and removing in onDetach limits onChanged calls to the time the
        // fragment is attached.
        dataManager.addObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.general_sms_templates_empty_hint);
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
    public void onClick(View view) {
        startSmsScan();
    }

    /**
     * Builds a fresh SmsTemplateAdapter3 over templates.summaries on every call, so the item
     * listener must be set again on each new adapter.
     */
    private void setupAdapter() {
        if (templates == null) {
            // The empty ReportData set after the log keeps the adapter line below from reading a
            // null list while the activity is recreated.
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            templates = new ReportData();
            ((Activity) getContext()).recreate();
        }
        adapter = new SmsTemplateAdapter3(templates.summaries, null, true, true, buildSwipeActions());
        registerAdapterListener();
        // The view may not exist yet if onEntry arrives before onCreateView.
        if (itemsView != null) itemsView.setAdapter(adapter);
    }

    private void registerAdapterListener() {
        adapter.setListener(new TemplateItemClickListener(GeneralSmsTemplatesFragment.this));
    }

    /**
     * The progress dialog is created before the thread starts, so the handler finds it set when
     * the result comes back.
     */
    private void startSmsScan() {
        Date startDate = getDefaultStartDate();
        Date endDate = new Date();
        SmsReader smsReader = new SmsReader(getContext(), dataManager);
        // Bound to the main looper so the result is handled on the UI thread, where dialogs can be
        // shown.
        Handler handler = new SmsFoundHandler(this, Looper.getMainLooper());
        Thread readSmsTask = new Thread(new SmsReadTask(this, smsReader, startDate, endDate, handler));
        progressDialog = DialogFactory.createIndeterminateProgress(getContext(), getString(R.string.reading_sms));
        readSmsTask.start();
    }


    /**
     * Each row is an OperationGroup; the callback gets the same list so it can map the chosen
     * index back to its group.
     */
    void showSenderDialog(ArrayList<OperationGroup> templates) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.sms_sender_number)
                .items(templates)
                .negativeText(R.string.cancel)
                .itemsCallback(new SenderNumberSelectListener(this, templates))
                .show();
    }

    /**
     * Unlike the income and purchase screens, this dialog keeps the library's default dismissal,
     * so it closes after one message is picked.
     */
    void showTemplateDialog(final OperationGroup group) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.select_sms)
                .items(group.items)
                .negativeText(R.string.cancel)
                .itemsCallback(new SmsSelectListener(this, group))
                .show();
    }

    // The SMS scan range starts 36 months before the start of today.
    public static Date getDefaultStartDate() {
        GregorianCalendar g = new GregorianCalendar();
        // Truncating to midnight first makes the range begin at a day boundary: a call at 15:20 on
        // the 10th gives midnight on the 10th of the same month 36 months earlier, and a leap-day
        // start lands on the 28th.
        g.setTime(DateHelper.startOfDay(new Date()));
        g.add(Calendar.MONTH, -36);
        return g.getTime();
    }


    /**
     * One ArchiveAction for swipes; its SwipeAction.Archive result is handled in onEntryAction.
     */
    public BaseEntryAction<AbstractEntry>[] buildSwipeActions() {
        return new BaseEntryAction[]{
                new ArchiveAction<>(null, this)
                };
    }

    @Override
    public void onEntry(ReportData data) {
        // Unlike the income and purchase fragments, the adapter is rebuilt right away here.
        this.templates = data;
        setupAdapter();
    }

    @Override
    public void onChanged(String id, Object payload) {
        // Other ids are ignored; for this tag the payload is cast to ReportData, so it must carry
        // one.
        if (id.equals("GENERAL_SMS_EDITED_TAG")) {
            this.templates = (ReportData) payload;
            setupAdapter();
            updateEmptyState();
        }
    }


    @Override
    public void onEntryAction(SwipeAction action, AbstractEntry entry) {
        if (action == SwipeAction.Archive) {
            SmsTemplateEntry group = (SmsTemplateEntry) entry;
            // Only the first template of the entry is archived; an entry without one is still
            // removed from the screen.
            SmsTemplate query = group.getFirstTemplate();
            if (query != null) {
                dataManager.getDataManager().smsTemplateManager.archive(query);
            }
            // Both the stored list and the adapter drop the entry, so a later setupAdapter from
            // the same ReportData does not show it again.
            templates.summaries.remove(entry);
            adapter.removeItem(entry);
            updateEmptyState();
            dataManager.clearSmsTemplateCache();
        }
    }

    @Override
    public void onNoData() {

    }
}
