/*
 * Reads SMS from the senders named in the wallet's templates, turns them into incomes grouped by
 * each template's default account, and shows the groups as pages of a dialog; a panel shows their
 * count. One shared instance comes from getInstance. parseSms caches its answer behind isParsed
 * until resetState, which parseHistory and hasNewSms call first. hasNewSms covers the time from
 * the latest stored income up to now, while parseHistory covers a chosen period. The bulk page
 * actions then work on the pages that showSmsDialog built.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.enums.SmsKindEnum;
import com.ixrivan.keepfinance.data.summary.AccountSmsIncomes;
import com.ixrivan.keepfinance.data.summary.InboxSms;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.NotificationHelper;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.outcome.fragments.TabbedPagerView;
import com.ixrivan.keepfinance.ui.sms.SmsParser;
import com.ixrivan.keepfinance.ui.sms.SmsReader;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;

public class SmsParserDialogController implements Observer {
    private WalletDataCache repository;
    Context context;
    private TextView smsCountLabel;
    private View smsPanel;
    private ArrayList<SmsIncome> inboxSmsIncomes;
    private boolean hasSmsIncomes;
    private ArrayList<AccountSmsIncomes> accountSmsGroups;
    private ArrayList<InboxSms> parsedSms;
    /**
     * Set only when parseSms runs to its end; while true, parseSms returns the cached
     * hasSmsIncomes without reading SMS again.
     */
    boolean isParsed;
    private View rootView;
    /**
     * Passed to the SMS reader. It is not assigned when any template number is "***", so it then
     * keeps its previous value, which is null after resetState.
     */
    private String[] senderNumbers;

    public static boolean isNewInstance = false;
    private static SmsParserDialogController instance = null;

    private Date dateFrom;
    private Date dateTo;
    /**
     * One page per account group, filled by showSmsDialog and cleared by resetState.
     */
    private PageFragment[] itemControllers;
    TabbedPagerView dialogAdapter;
    MaterialDialog dialog;

    /**
     * Creates the shared instance on the first call. Later calls only swap in the new context and
     * ignore the repository argument, so the first repository stays in use until release clears
     * the instance.
     */
    public static SmsParserDialogController getInstance(Context context, WalletDataCache repository) {
        if (instance == null) {
            isNewInstance = true;
            instance = new SmsParserDialogController(context, repository);
        } else {
            instance.context = context;
        }
        return instance;
    }


    /**
     * Registers with the repository as an observer; release removes that registration.
     */
    public SmsParserDialogController(Context context, WalletDataCache repository) {
        this.context = context;
        this.repository = repository;
        this.repository.addObserver(this);

    }


    /**
     * The view passed in is the one that showSmsPanel and hideSmsPanel show and hide, while taps
     * are taken on its inner inbox panel. Until this runs, both of those methods do nothing.
     */
    public void bindView(View smsPanel) {
        this.rootView = smsPanel;
        this.smsPanel = smsPanel.findViewById(R.id.inbox_sms_panel);
        this.smsCountLabel = (TextView) this.smsPanel.findViewById(R.id.inbox_sms_count_lbl);
        FileLogger.log("[SmsParserDialogViewController] : setupSmsPanelView");
        this.smsPanel.setOnClickListener(new SmsPanelClickListener(this));

    }

    /**
     * True opens the dialog in history mode, where either button starts a background job; false
     * shows only a not-found message with a close button.
     */
    public void showParseResult(boolean isFound) {
        if (isFound) {
            showSmsDialog(true);
        } else {
            DialogFactory.showSimpleMessage(context, context.getString(R.string.not_found_history_sms), context.getString(R.string.close));
        }
    }

    /**
     * Clears the cached result so that the isParsed check in parseSms cannot return an older
     * answer. It then loads all stored incomes rather than only those from dateFrom, and never
     * stores the fake marker. Both dates must be non-null, since they are logged with toString.
     */
    public boolean parseHistory(Date dateFrom, Date dateTo) {
        FileLogger.log("[SmsParserDialogViewController] : parseHistory : from: " + dateFrom.toString() + ", to: " + dateTo.toString());
        resetState();
        return parseSms(true, true, dateFrom, dateTo);
    }

    /**
     * Reuses the cached result when a parse has already run; otherwise hasNewSms resets and parses
     * again. The dialog opens in newest mode only when that result is true.
     */
    public void showParseNewestDialog() {
        FileLogger.log("[SmsParserDialogViewController] : showParseNewestDialog: isParsed = " + isParsed);
        boolean isHasSms = isParsed ? hasSmsIncomes : hasNewSms();
        FileLogger.log("[SmsParserDialogViewController] : showParseNewestDialog: isHasSms = " + isHasSms);
        if (isHasSms) {
            showSmsDialog(false);
        }
    }


    /**
     * useSmsIncomeBeforeDateAsIgnore picks which stored incomes are loaded: all of them, or only
     * those from dateFrom. When it is false, it also lets the fake marker be stored if nothing is
     * grouped. applyAutoOperation feeds each returned income's saveOperations flag. The two early
     * false returns leave isParsed false, so the next call reads SMS again.
     */
    public boolean parseSms(boolean useSmsIncomeBeforeDateAsIgnore, boolean applyAutoOperation, Date dateFrom, Date dateTo) {
        if (isParsed) {
            return hasSmsIncomes;
        }
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;

        ArrayList<Account> accounts = repository.getActiveWalletAccounts();
        ArrayList<Expenditure> expenditures = repository.getActiveExpenditures();
        ArrayList<Profit> incomes = repository.getActiveWalletProfits();
        ArrayList<Operation> operations = repository.getOperationsReport(false).operations;
        ArrayList<SmsTemplate> smsTemplates = repository.getDataManager().smsTemplateManager.getExpandedTemplates(repository.getWallet());
        FileLogger.log("[SmsParserDialogViewController] : smsTemplates count: " + smsTemplates.size());
        //дефолтные настроенные счета для смс
        ArrayList<Account> addedAccounts = new ArrayList<>();
        //анализируемые смс адреса
        ArrayList<String> senderNumbers = new ArrayList<>();
        //заполняем счета и адреса из шаблонов смс

        for (SmsTemplate smsTemplate :
                smsTemplates) {
            // Templates without a default account are skipped, so their numbers are not read.
            // Duplicates are dropped with contains; for example, templates (A, account 1), (A,
            // account 1) and (B, account 2) give accounts [1, 2] and numbers [A, B].
            if (smsTemplate.defaultAccount != null) {
                Account defaultAccount = smsTemplate.defaultAccount;
                //загружаем массив уникальных счетов по умолчанию
                if (!addedAccounts.contains(defaultAccount)) {
                    addedAccounts.add(defaultAccount);
                }
                //загружаем список смс аддресов
                if (!senderNumbers.contains(smsTemplate.number)) {
                    senderNumbers.add(smsTemplate.number);
                }

            }
        }
        hasSmsIncomes = addedAccounts.size() > 0;
        FileLogger.log("[SmsParserDialogViewController] : addedAccounts count: " + addedAccounts.size());
        if (!hasSmsIncomes) {
            return false;
        }
        //присваиваем массиву смс адресов значение, если нет включения всех адресов
        if (!senderNumbers.contains("***")) {
            this.senderNumbers = senderNumbers.toArray(new String[senderNumbers.size()]);
        }
        SmsReader reader = new SmsReader(context, repository);
        parsedSms = reader.readMessages(this.senderNumbers, dateFrom, dateTo);
        hasSmsIncomes = !parsedSms.isEmpty();
        if (!hasSmsIncomes) {
            return false;
        }
        //информация по сохраненным или еще не применным смс
        loadSmsIncomes(useSmsIncomeBeforeDateAsIgnore, smsTemplates, accounts, expenditures, incomes, operations);
        //информация о смс которые уже существуют
        ArrayList<SmsIncome> alreadyExistsInbox = repository.getDataManager().smsIncomeManager.loadWalletIncomes(repository.getWallet(), smsTemplates, accounts, expenditures, incomes, operations);

        FileLogger.log("[SmsParserDialogViewController] : parsedSms count: " + parsedSms.size());
        FileLogger.log("[SmsParserDialogViewController] : alreadyExistsInbox count: " + alreadyExistsInbox.size());
        //для работы в режиме получения меседжа

        addNewSmsIncomes(parsedSms, alreadyExistsInbox);


        //если ни одна смс не была спарсена
        hasSmsIncomes = parsedSms.size() > 0;
        //если есть существующие смс сообщения
        if (alreadyExistsInbox.size() > 0) {
            // Runs after addNewSmsIncomes has taken out the stored incomes it turned back into
            // messages, so the list passed to the parser holds the loaded incomes plus the
            // remaining stored ones.
            inboxSmsIncomes.addAll(alreadyExistsInbox);
        }

        // When no messages are left to parse, groups come only from stored incomes whose template
        // account matches, with no skip list. Otherwise each account is parsed, and stored incomes
        // that the parser did not already return are added to it.
        if (!hasSmsIncomes) {
            hasSmsIncomes = alreadyExistsInbox.size() > 0;
            accountSmsGroups = new ArrayList<>();
            for (Account account :
                    addedAccounts) {
                //весь доход по счету.
                // может быть больше 0 если нет распарсенных смс.
                ArrayList<SmsIncome> incomes2 = filterIncomesForAccount(alreadyExistsInbox, account, null, applyAutoOperation);
                if (incomes2.size() > 0) {
                    AccountSmsIncomes accountIncome = new AccountSmsIncomes(account, incomes2);
                    accountSmsGroups.add(accountIncome);
                }
            }
        } else if (hasSmsIncomes) {//если была расрсена хоть одна смс
            accountSmsGroups = new ArrayList<>();
            //клонированый лист спарсенных смс сообщений
            ArrayList<InboxSms> tempParsedSms = new ArrayList<>(parsedSms);
            // All accounts share one copy, which leaves parsedSms itself for insertLastFakeSms.
            // Any change the parser makes to the copy is seen by the accounts that follow.
            for (Account account :
                    addedAccounts) {
                FileLogger.log("[SmsParserDialogViewController] : start parse for account: " + account.name + ", uuid = " + account.getUuid());
                //доход по счету
                ArrayList<SmsIncome> smsIncomes = SmsParser.parseAddressSms(repository, context, account, tempParsedSms, smsTemplates, inboxSmsIncomes, useSmsIncomeBeforeDateAsIgnore, applyAutoOperation);
                FileLogger.log("[SmsParserDialogViewController] : smsIncomes count: " + smsIncomes.size());
                //доход по счету, которые уже были в базе
                ArrayList<SmsIncome> incomes1 = filterIncomesForAccount(alreadyExistsInbox, account, smsIncomes, applyAutoOperation);
                // Stored incomes that the parser already returned are skipped by contains, so an
                // SMS is not listed twice for one account.
                if (incomes1.size() > 0) {
                    smsIncomes.addAll(incomes1);
                }

                if (smsIncomes.size() > 0) {
                    AccountSmsIncomes accountIncome = new AccountSmsIncomes(account, smsIncomes);
                    accountSmsGroups.add(accountIncome);
                }
            }

        }

        // The final answer depends only on whether any group was built. isParsed is set even when
        // the answer is false, so later calls return it from the cache.
        hasSmsIncomes = accountSmsGroups.size() > 0;
        isParsed = true;
        // Only a newest check that read messages but built no groups stores the marker; history
        // parses pass true here and never do.
        if (!hasSmsIncomes && !useSmsIncomeBeforeDateAsIgnore) {
            insertLastFakeSms(parsedSms);
        }
        return hasSmsIncomes;

    }

    // A deleted fake income keeps the date up to which the sms were checked.
    private void insertLastFakeSms(ArrayList<InboxSms> tempParsedSms) {
        // Nothing is stored when no messages were read, or when addNewSmsIncomes left the list
        // empty.
        if (tempParsedSms != null && !tempParsedSms.isEmpty()) {
            FileLogger.log("[SmsParserDialogViewController] : insert last fake.");
            Date newDate = new Date();
            // Clamps the dateTo field to now: a period ending tomorrow stores the marker at the
            // current time, while one that ended an hour ago is kept.
            if (dateTo.getTime() > newDate.getTime()) {
                dateTo = newDate;
            }
            SmsIncome fake = new SmsIncome(repository.getWallet(), "fake", "fake", 0.0, dateTo, null);
            fake.smsKind = SmsKindEnum.Deleted;
            repository.getDataManager().smsIncomeManager.add(fake);
        }
    }

    /**
     * Does anything only when the wallet preference saveSmsInReceiver is on. It then drops the
     * messages just read and rebuilds messages from stored incomes that have no smsId. Each such
     * income is deleted from storage and from the given list, and its full text, inbox time and
     * template number become a new InboxSms to parse. Both lists change in place; for example,
     * three stored incomes, one of them without smsId, leave two in the list and one message to
     * parse.
     */
    private void addNewSmsIncomes(ArrayList<InboxSms> parsedSmsList, ArrayList<SmsIncome> temExistSmsIncomes) {
        if (!repository.getWalletPreferences().saveSmsInReceiver) return;
        FileLogger.log("[SmsParserDialogViewController] : saveSmsInReceiver is ON. addSmsIncomeToParsedSmsIfNotExists. parsedSms clear!");
        parsedSmsList.clear();
        ArrayList<InboxSms> inboxSmsArray = new ArrayList<>();
        ArrayList<SmsIncome> itemsToRemove = new ArrayList<>();
        for (SmsIncome smsIncome :
                temExistSmsIncomes) {
            if (StringHelper.isEmpty(smsIncome.smsId)) {
                InboxSms inboxSms = new InboxSms(new Date().getTime(),
                        smsIncome.inboxDateTime.getTime(), smsIncome.fullSms, smsIncome.smsTemplate.number);
                inboxSmsArray.add(inboxSms);
                itemsToRemove.add(smsIncome);
                repository.getDataManager().smsIncomeManager.delete(smsIncome);
            }
        }
        FileLogger.log("[SmsParserDialogViewController] : to add count: " + inboxSmsArray.size());
        if (!inboxSmsArray.isEmpty()) {
            parsedSmsList.addAll(inboxSmsArray);
            FileLogger.log("[SmsParserDialogViewController] : parsedSms count: " + parsedSmsList.size());
        }
        // Removal happens after the loop, because removing from the list inside its own for-each
        // would throw ConcurrentModificationException.
        if (!itemsToRemove.isEmpty()) {
            temExistSmsIncomes.removeAll(itemsToRemove);
            FileLogger.log("[SmsParserDialogViewController] : alreadyExistsInbox remove. Exists count: " + temExistSmsIncomes.size());
        }
    }

    /**
     * Picks stored incomes whose template's default account isSameEntry as the given account,
     * leaving out any that skip contains; skip may be null. Incomes without a template or default
     * account are never picked. Each picked income has saveOperations overwritten in place, set
     * true only when applyAutoOperation is on and its template is an auto-operation template.
     */
    private ArrayList<SmsIncome> filterIncomesForAccount(ArrayList<SmsIncome> alreadyExistsInbox, Account account
            , ArrayList<SmsIncome> skip, boolean applyAutoOperation) {
        ArrayList<SmsIncome> resultList = new ArrayList<>();
        for (SmsIncome smsIncome :
                alreadyExistsInbox) {
            if (smsIncome.smsTemplate != null && smsIncome.smsTemplate.defaultAccount != null &&
                    smsIncome.smsTemplate.defaultAccount.isSameEntry(account)) {
                if (skip == null || !skip.contains(smsIncome)) {
                    boolean isAuto = applyAutoOperation && smsIncome.smsTemplate.isAutoOperation;
                    smsIncome.saveOperations = isAuto;
                    resultList.add(smsIncome);
                }
            }
        }
        return resultList;
    }

    /**
     * Replaces inboxSmsIncomes with a fresh list from storage. The date variant reads the dateFrom
     * field, so parseSms must set that field first.
     */
    private void loadSmsIncomes(boolean useSmsIncomeBeforeDateAsIgnore, ArrayList<SmsTemplate> smsTemplates, ArrayList<Account> accounts, ArrayList<Expenditure> expenditures, ArrayList<Profit> incomes, ArrayList<Operation> operations) {
        /*
        useSmsIncomeBeforeDateAsIgnore == true - загрузить все сохраненные смс.
        useSmsIncomeBeforeDateAsIgnore == false - загрузить сохраненные смс начиная с dateFrom.
         */
        if (useSmsIncomeBeforeDateAsIgnore) {
            inboxSmsIncomes = repository.getDataManager().smsIncomeManager.getIncomesByWallet(repository.getWallet(), smsTemplates, accounts, expenditures, incomes, operations);
        } else {
            inboxSmsIncomes = repository.getDataManager().smsIncomeManager.getIncomesByWalletAndDate(repository.getWallet(), dateFrom, smsTemplates, accounts, expenditures, incomes, operations);
        }
    }

    /**
     * Clears the cached parse so that the next parseSms reads SMS again. Clearing itemControllers
     * means the bulk page methods need showSmsDialog to run again. dateFrom, dateTo and
     * inboxSmsIncomes are overwritten later by parseSms.
     */
    private void resetState() {
        isParsed = false;
        hasSmsIncomes = false;
        senderNumbers = null;
        parsedSms = null;
        accountSmsGroups = null;
        itemControllers = null;
    }

    /**
     * Needs accountSmsGroups from a completed parse. It cancels the notification whose id is the
     * wallet id plus 3000 (wallet 7 gives 7003) and builds one SmsParserView page per group, in
     * group order. Auto-dismiss, outside taps and back are all off, so the dialog closes only when
     * SmsDialogButtonCallback dismisses it.
     */
    private void showSmsDialog(boolean isDialogFromSmsDialog) {

        FileLogger.log("[SmsParserDialogViewController] : show sms dialog ");
        NotificationHelper.cancelNotification(context, repository.getWallet().getId() + 3000);
        int countPages = accountSmsGroups.size();
        itemControllers = new PageFragment[countPages];
        int i = 0;
        for (AccountSmsIncomes incomeAccount : accountSmsGroups) {
            itemControllers[i] =  new SmsParserView(context, repository, incomeAccount);
            i++;
        }
        dialogAdapter = new TabbedPagerView(context, itemControllers);

        // History mode relabels both buttons; newest mode keeps the close button and adds a second
        // one that opens the action menu.
        String positiveButtonText = context.getString(R.string.close);
        String negativeButtonText;
        if (isDialogFromSmsDialog) {
            positiveButtonText = context.getString(R.string.close_and_save_all);
            negativeButtonText = context.getString(R.string.undo_remaining);
        } else {
            negativeButtonText = context.getString(R.string.more);
        }

        View contentView = dialogAdapter.createView();


        new MaterialDialog.Builder(context)
                .positiveText(positiveButtonText).negativeText(negativeButtonText)
                .customView(contentView, false)
                .onAny(new SmsDialogButtonCallback(this, isDialogFromSmsDialog))
                .canceledOnTouchOutside(false).autoDismiss(false).cancelable(false).show();
    }


    /**
     * These four bulk actions go over every page that showSmsDialog built, and the cast holds
     * because only SmsParserView pages are created there.
     */
    final void markUsedOperationsAll() {
        for (PageFragment viewItem :
                itemControllers) {
            ((SmsParserView) viewItem).markUsedOperations();
        }
    }

    final void deleteDefinedItems() {
        for (PageFragment viewItem :
                itemControllers) {
            ((SmsParserView) viewItem).deleteDefinedOperations();
        }
    }

    final void deleteUnknownItems() {
        for (PageFragment viewItem :
                itemControllers) {
            ((SmsParserView) viewItem).deleteUnknownOperations();
        }
    }

    final void saveAllItems() {
        for (PageFragment viewItem : itemControllers) {
            ((SmsParserView) viewItem).saveAll();
        }
    }

    /**
     * context must be an Activity, because both saving-dialog methods post through runOnUiThread.
     */
    protected void showSavingDialogOnUiThread() {
        ((Activity) context).runOnUiThread(new ShowSavingDialogRunnable(this));
    }


    protected void dismissSavingDialogOnUiThread() {
        ((Activity) context).runOnUiThread(new DismissSavingDialogRunnable(this));
    }

    /**
     * Always parses again through hasNewSms, which resets the cache, and then shows the panel with
     * the new count or hides it.
     */
    public void checkNewSmsAndShow() {
        boolean isHasNewSms = hasNewSms();
        if (isHasNewSms) {
            showSmsPanel();
        } else {
            hideSmsPanel();
        }
    }

    @Override
    public void onChanged(String tag, Object value) {

    }

    /**
     * Checks the time from the latest stored income up to now. If no income is stored, a
     * Deleted-kind fake income dated now is stored first, and the check starts from now. Any
     * exception ends in false and is always logged, but the error dialog appears only while
     * UiStateHolder.isSmsParseErrorShown is still unset.
     */
    public boolean hasNewSms() {
        try {
            FileLogger.log("[SmsParserDialogViewController] : checkNewSmsIncome");
            boolean applyAutoOperation = true;
            resetState();
            ArrayList<Account> accounts = repository.getActiveWalletAccounts();
            ArrayList<Expenditure> expenditures = repository.getActiveExpenditures();
            ArrayList<Profit> incomes = repository.getActiveWalletProfits();
            ArrayList<Operation> operations = repository.getOperationsReport(false).operations;
            ArrayList<SmsTemplate> smsTemplates = repository.getDataManager().smsTemplateManager.getExpandedTemplates(repository.getWallet());

            Date dateFrom = new Date();
            Date dateTo = new Date();
            SmsIncome lastSms = repository.getDataManager().smsIncomeManager.getWalletIncome(repository.getWallet(), smsTemplates, accounts, expenditures, incomes, operations);
            if (lastSms != null) {
                FileLogger.log("[SmsParserDialogViewController] : last smsIncome find, dateFrom = " + lastSms.inboxDateTime);
                dateFrom = lastSms.inboxDateTime;
            } else {
                SmsIncome fake = new SmsIncome(repository.getWallet(), "fake", "fake", 0.0, dateFrom, null);
                fake.smsKind = SmsKindEnum.Deleted;
                repository.getDataManager().smsIncomeManager.add(fake);
                FileLogger.log("[SmsParserDialogViewController] : last smsIncome not find, dateFrom = " + dateFrom);
            }

            boolean isHasNewest = parseSms(false,
                    applyAutoOperation, dateFrom, dateTo);
            FileLogger.log("[SmsParserDialogViewController] : isHasNewest = " + String.valueOf(isHasNewest));
            return isHasNewest;
        } catch (Exception ex) {
            if (!UiStateHolder.isSmsParseErrorShown) {
                DialogFactory.showErrorWithDetails(context, context.getString(R.string.sms_parsing_error), FileLogger.getExceptionText(ex));
                UiStateHolder.isSmsParseErrorShown = true;
            }
            FileLogger.logException(ex);
        }
        return false;
    }

    public void showSmsPanel() {

        if (rootView != null) {
            smsCountLabel.setText(String.valueOf(countParsedSms()));
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void hideSmsPanel() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 before any parse or after resetState; for example, groups with 3 and 2 incomes
     * give 5.
     */
    public int countParsedSms() {
        int result = 0;
        if (accountSmsGroups != null) {
            for (AccountSmsIncomes incomeGroup : accountSmsGroups) {
                result += incomeGroup.incomes.size();
            }
        }
        return result;
    }

    /**
     * Unregisters the observer and drops the shared instance, so the next getInstance builds a new
     * one with the repository it is given.
     */
    public void release() {
        repository.removeObserver(this);
        instance = null;
    }
}
