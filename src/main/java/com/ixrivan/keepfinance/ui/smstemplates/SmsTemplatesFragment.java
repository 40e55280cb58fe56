/*
 * Hosts three template tabs over a shared ReportData. On attach, loadTemplates sorts the active
 * SMS templates into summaries, purchaseTemplates and incomeTemplates, and the three tab classes
 * read those lists. While attached, the fragment observes the data manager. Edit notifications are
 * routed by tag to an add-or-update step, which saves the template and then rebroadcasts
 * editedEntry under a tag for its kind. The menu action runs the history parser, whose default
 * date range comes from the wallet's last run date or from the account's creation date.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.data.summary.ProfitSmsTemplateGroup;
import com.ixrivan.keepfinance.data.summary.ReportData;
import com.ixrivan.keepfinance.data.summary.SmsTemplateEntry;
import com.ixrivan.keepfinance.data.summary.SmsTemplateGroup;
import com.ixrivan.keepfinance.ui.d.SwipeAction;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Keeps every SMS template in one of three lists of editedEntry: general ones in summaries,
 * purchase ones in transfers, income ones in expenses. Each list backs one tab.
 */
public class SmsTemplatesFragment extends BaseListFragment<ReportData>
        implements Observer, EntryActionListener {

    /**
     * Holds the active templates as returned by the data manager when loadTemplates last ran.
     */
    private ArrayList<SmsTemplate> templates;
    MaterialDialog parserDialog;

    /**
     * A static entry point that lets code holding only a fragment reference store the parser's
     * last run date through that fragment's data manager.
     */
    static void updateLastRunDate(SmsTemplatesFragment fragment, Date lastRunDate) {
        fragment.saveLastRunDate(lastRunDate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach runs before onCreate and has already set editedEntry, so this only covers the
        // null case.
        if (editedEntry == null)
            editedEntry = new ReportData();

        // Without setHasOptionsMenu, onCreateOptionsMenu would not be called, and the run-parser
        // action would not appear.
        setHasOptionsMenu(true);
        this.setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_sms_templates_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Only the run-parser item is handled here. Returning false for any other item lets the
        // activity or other fragments process it.
        switch (menuItem.getItemId()) {
            case R.id.action_run_sms_parser:
                showParserDialog();
                return true;
        }

        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Replacing editedEntry before loadTemplates means a re-attach rebuilds the lists in a new
        // ReportData rather than appending to the old one.
        editedEntry = new ReportData();

        // This registration is paired with removeObserver in onDetach, so onChanged only fires
        // while the fragment is attached.
        dataManager.addObserver(this);
        loadTemplates();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
    }

    private void showParserDialog() {
        // The continue button hands control to ParserDialogCallback, which opens the date range
        // picker.
        DialogFactory.showTitledMessageDialog(
                getContext(),
                getString(
                        R.string.history_sms_parser_title),
                getString(
                        R.string.sms_parser_history_hint),
                R.string.continue_sms,
                new ParserDialogCallback(this));
    }

    private void saveLastRunDate(Date lastRunDate) {
        // The date is set on the in-memory wallet preferences first, and then the whole
        // preferences object is saved through walletDao.
        dataManager.getWalletPreferences().lastRunDate = lastRunDate;
        dataManager
                .getDataManager()
                .walletDao
                .save(dataManager.getWalletPreferences());
    }

    /**
     * With a stored last run date, the start is derived from it through DateHelper.notAfterNow and
     * startOfDay. With none, the general tab's default start date is used. getEndDate checks the
     * same field, so both ends of the range switch together.
     */
    final Date getStartDate() {
        Date lastRunDate = dataManager.getWalletPreferences().lastRunDate;
        if (lastRunDate != null)
            return DateHelper.startOfDay(
                    DateHelper.notAfterNow(lastRunDate));
        else
            return GeneralSmsTemplatesFragment.getDefaultStartDate();
    }

    /**
     * With a previous run, the range ends now. Otherwise it ends the day before the account was
     * created.
     */
    final Date getEndDate() {
        if (dataManager.getWalletPreferences().lastRunDate != null)
            return new Date();
        else
            return getDefaultEndDate();
    }

    /**
     * Example: an account created at 10:00 on the 5th gives 10:00 on the 4th. Calendar.add rolls
     * over month and year boundaries, and the time of day is kept.
     */
    private Date getDefaultEndDate() {
        Date startEdge = dataManager.getUserAccount().getCreatedAt();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(
                startEdge);
        calendar.add(
                Calendar.DATE,
                -1);
        return calendar.getTime();
    }

    protected void onLoadStarted() {
        // Posting through runOnUiThread makes the show task run on the main thread, whichever
        // thread calls this method.
        getActivity().runOnUiThread(
                new ParsingDialogShowTask(this));
    }

    protected void onLoadFinished() {
        // This is reached from ParserResultHandler on the main looper. runOnUiThread then runs the
        // hide task at once instead of queuing it.
        getActivity().runOnUiThread(
                new ParsingDialogHideTask(this));
    }

    private void loadTemplates() {
        this.templates = dataManager.getActiveSmsTemplates();
        // Each template goes to exactly one list. The purchase check is tested before the profit
        // check, and anything that is neither counts as general.
        for (SmsTemplate template : templates) {
            if (template.isPurchaseTemplate()) {
                this.addPurchaseTemplate(template);
            } else if (template.isProfitTemplate()) {
                this.addIncomeTemplate(template);
            } else {
                this.addGeneralTemplate(template);
            }
        }
    }

    private void addGeneralTemplate(SmsTemplate template) {
        // A general template without a default account is skipped, because its entry is keyed by
        // that account.
        if (template.defaultAccount == null)
            return;
        // Each general template gets its own new SmsTemplateEntry, even when several templates
        // share the same account.
        SmsTemplateEntry entry = new SmsTemplateEntry(template.defaultAccount);
        editedEntry.summaries.add(entry);

        entry.addTemplate(template);
    }

    private boolean hasGeneralTemplate(SmsTemplate template) {
        // Returns true as soon as any summary entry reports the template as a duplicate.
        // onGeneralTemplateEdited then shows a message and stops.
        for (SmsTemplateEntry entry : editedEntry.summaries) {
            if (entry.hasDuplicate(template))
                return true;
        }
        return false;
    }

    private boolean hasPurchaseTemplate(SmsTemplate template) {
        for (SmsTemplateGroup group : editedEntry.purchaseTemplates) {
            if (group.containsTemplate(template))
                return true;
        }
        return false;
    }

    private boolean hasIncomeTemplate(SmsTemplate template) {
        for (ProfitSmsTemplateGroup group : editedEntry.incomeTemplates) {
            if (group.containsTemplate(template))
                return true;
        }
        return false;
    }

    private void addPurchaseTemplate(SmsTemplate template) {
        // Each purchase template gets a new group with a single template, keyed by its outcome. No
        // existing group with the same outcome is reused.
        SmsTemplateGroup group = new SmsTemplateGroup(
                template.autoOperationOutcome);
        editedEntry.purchaseTemplates.add(group);
        group.addTemplate(template);
    }

    private void addIncomeTemplate(SmsTemplate template) {
        // Income templates follow the same one-group-per-template rule, keyed by
        // autoOperationProfit.
        ProfitSmsTemplateGroup group = new ProfitSmsTemplateGroup(
                template.autoOperationProfit);
        editedEntry.incomeTemplates.add(group);
        group.addTemplate(template);
    }

    @Override
    public void setupViews() {

        // The titles are in the same order as pageClasses in setupTabs: general, outcomes,
        // incomes.
        pageTitles = new CharSequence[]{
                getString(R.string.common_sms),
                getString(R.string.outcomes),
                getString(R.string.incomes)
        };
    }

    @Override
    public void setupTabs() {

        // pageCount matches the three titles in setupViews and the three classes below.
        pageCount = 3;
        pageClasses = new Class[]{
                GeneralSmsTemplatesFragment.class,
                PurchaseSmsTemplatesFragment.class,
                IncomeSmsTemplatesFragment.class
        };
    }

    @Override
    public void onChanged(String tag, Object data) {
        // Tags not listed here are ignored. For each handled tag, data is cast to SmsTemplate, so
        // the sender must pass one.
        if (tag.equals("EDIT_SMS_TEMPLATE_TAG")) {
            onGeneralTemplateEdited((SmsTemplate) data);
        } else if (tag.equals("EDIT_PURCHASE_SMS_TEMPLATE_TAG")) {
            onPurchaseTemplateEdited((SmsTemplate) data);
        } else if (tag.equals("EDIT_PROFIT_SMS_TEMPLATE_TAG")) {
            onIncomeTemplateEdited((SmsTemplate) data);
        }
    }

    private void updateGeneralTemplates(SmsTemplate template) {
        SmsTemplate dupl;
        // Templates are matched by UUID within each summary entry. A match moves the entry to the
        // template's current default account and copies the edited fields into the stored template
        // in place.
        for (SmsTemplateEntry entry : editedEntry.summaries) {
            if ((dupl = (SmsTemplate) EntryFinder.findByUuid(
                    entry.templates,
                    template.getUuid())) != null) {
                entry.account = template.defaultAccount;
                dupl.setDataFrom(
                        template);
            }
        }
    }

    private void updatePurchaseTemplates(SmsTemplate template) {
        SmsTemplate dupl;
        // Uses the same UUID match as the general case, but refreshes the group's expenditure from
        // autoOperationOutcome.
        for (SmsTemplateGroup group : editedEntry
                .purchaseTemplates) {
            if ((dupl = (SmsTemplate) EntryFinder
                    .findByUuid(group.templates,
                            template.getUuid())) != null) {
                group.expenditure
                        = template.autoOperationOutcome;
                dupl.setDataFrom(
                        template);
            }
        }
    }

    private void updateIncomeTemplates(SmsTemplate template) {
        SmsTemplate dupl;
        // Uses the same UUID match again, refreshing the group's profit from autoOperationProfit.
        for (ProfitSmsTemplateGroup group : editedEntry
                .incomeTemplates) {
            if ((dupl = (SmsTemplate) EntryFinder
                    .findByUuid(group.smsTemplates,
                            template.getUuid())) != null) {
                group.profit
                        = template.autoOperationProfit;
                dupl.setDataFrom(
                        template);
            }
        }
    }

    private void onPurchaseTemplateEdited(SmsTemplate template) {
        // If any purchase group already contains the template, this method returns without saving
        // or notifying. Otherwise a new template gets its own group and the template cache is
        // cleared, while an existing template is updated in place. Both paths then save the
        // template and broadcast editedEntry.
        if (hasPurchaseTemplate(template)) {
            return;
        }
        if (template.isNew()) {
            addPurchaseTemplate(template);
            dataManager.clearSmsTemplateCache();
        } else
            updatePurchaseTemplates(template);

        dataManager.getDataManager().smsTemplateManager.add(template);
        // Observers receive editedEntry itself.
        dataManager.notifyChanged("PURCHASE_SMS_EDITED_TAG", editedEntry);
    }

    private void onIncomeTemplateEdited(SmsTemplate template) {
        // Follows the same flow as the purchase case, using the income groups and the income tag.
        if (hasIncomeTemplate(template)) {
            return;
        }
        if (template.isNew()) {
            addIncomeTemplate(template);
            dataManager.clearSmsTemplateCache();
        } else
            updateIncomeTemplates(template);

        dataManager.getDataManager().smsTemplateManager.add(template);
        dataManager.notifyChanged("INCOME_SMS_EDITED_TAG", editedEntry);
    }

    private void onGeneralTemplateEdited(SmsTemplate template) {
        // Unlike the other two kinds, a duplicate general template is reported to the user with a
        // snackbar before returning.
        if (hasGeneralTemplate(template)) {
            SnackbarHelper.showMessageRes(getView(),
                    R.string.sms_template_exists);
            return;
        }
        if (template.isNew()) {
            addGeneralTemplate(template);
            dataManager.clearSmsTemplateCache();
        } else
            updateGeneralTemplates(template);
        dataManager.getDataManager().smsTemplateManager.add(template);
        dataManager.notifyChanged("GENERAL_SMS_EDITED_TAG",
                editedEntry);
    }

    @Override
    public void onEntryAction(SwipeAction action, AbstractEntry entry) {

        // Only the archive action clears the template cache. Other swipe actions leave it as it
        // is.
        if (action == SwipeAction.Archive)
            dataManager.clearSmsTemplateCache();
    }

    @Override
    public void onNoData() {

    }

    @Override
    public int getLayoutId() {
        return R.string.sms_templates;
    }
}
