/*
 * Robolectric tests run inbox SMS from the sender "BANK" through the app's SMS parser and check
 * the operations, balances and SMS states that result. setUp resets the process, takes the test
 * inbox and launches the activity. It then registers two plain templates, which map a card or
 * account hint to an account, and two auto-operation templates, which map a word to an expenditure
 * or a profit. The tests either load an inbox file and run the history parse from the SMS
 * templates screen, or add fresh SMS and notify the dashboard. Results are read back with raw SQL
 * and by reloading accounts, and work on the worker thread is waited for by polling.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.database.Cursor;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.domain.enums.SmsKindEnum;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.dashboard.DashboardFragment;
import com.ixrivan.keepfinance.ui.dashboard.DashboardScreens;
import com.ixrivan.keepfinance.ui.sms.InboxSmsProvider;
import com.ixrivan.keepfinance.ui.smstemplates.SmsTemplatesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * SMS parser: bank SMS in the phone's inbox (a stand-in content provider) from the sender of the
 * wallet's SMS templates become outcomes and incomes grouped per account, from the SMS templates
 * screen's history parse and from the dashboard's new-SMS panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsParserTest {
    private MainActivity activity;
    private InboxSmsProvider inbox;
    /**
     * Looked up by name in every setUp: card and cash receive the plain templates, and food and
     * salary are what the two auto templates book to.
     */
    private Account card;
    private Account cash;
    private Expenditure food;
    private Profit salary;
    private SmsTemplate cardTemplate;

    @Before
    public void setUp() {
        DashboardScreens.freshProcess();
        inbox = TestServices.smsInbox();
        activity = launchReady();
        card = account("Bank card");
        cash = account("Cash");
        // get(0) requires the launched wallet to have at least one active expenditure and one
        // active profit.
        food = data().getActiveExpenditures().get(0);
        salary = data().getActiveWalletProfits().get(0);
        // The bank's plain templates tell the account by the card number; the two auto-operation
        // templates tell a purchase and a salary by a word.
        cardTemplate = plainTemplate("card*1234", card);
        plainTemplate("acc*5678", cash);
        // autoTemplate does not store its template, so the outcome or profit is set before add;
        // plainTemplate stores its own.
        SmsTemplate purchase = autoTemplate("purchase");
        purchase.autoOperationOutcome = food;
        data().getDataManager().smsTemplateManager.add(purchase);
        SmsTemplate income = autoTemplate("salary");
        income.autoOperationProfit = salary;
        data().getDataManager().smsTemplateManager.add(income);
        // Cleared after all four adds, so the parser reads the new templates and not an earlier
        // cached list.
        data().clearSmsTemplateCache();
    }

    /**
     * Every helper reads through this application-wide instance, so they all see the same wallet
     * and data manager.
     */
    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Exact name match over the wallet's stored accounts; a missing name fails the test at once
     * with an AssertionError.
     */
    private static Account account(String name) {
        for (Account a : data().getDataManager().accountManager.loadAccounts(data().getWallet())) {
            if (name.equals(a.name)) return a;
        }
        throw new AssertionError("No account " + name);
    }

    /**
     * Saved at once with a '.' decimal separator and the given default account, so an SMS
     * containing the hint is booked to that account.
     */
    private static SmsTemplate plainTemplate(String hint, Account account) {
        SmsTemplate t = new SmsTemplate(data().getWallet());
        t.number = "BANK";
        t.hintOne = hint;
        t.currencySymbol = "RUB";
        t.doubleSeparator = '.';
        t.defaultAccount = account;
        t.isSwitchedOn = true;
        data().getDataManager().smsTemplateManager.add(t);
        return t;
    }

    /**
     * An empty first hint and the word in the second hint, switched on as an auto operation.
     */
    private static SmsTemplate autoTemplate(String word) {
        SmsTemplate t = new SmsTemplate(data().getWallet());
        t.number = "BANK";
        t.hintOne = "";
        t.hintTwo = word;
        t.isAutoOperation = true;
        t.isSwitchedOn = true;
        return t;
    }

    /**
     * Keeps the current seconds and milliseconds; daysAgo(5, 0) is 00:00 plus those seconds on the
     * day five days back.
     */
    private static long daysAgo(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    /**
     * Compares SmsState with the enum's ordinal, so this relies on the stored state being that
     * ordinal; rows named 'fake' are left out of every count.
     */
    private static int smsCount(SmsKindEnum kind) {
        Cursor c = DatabaseHelper.getDatabase(false).rawQuery(
                "SELECT count(*) FROM SmsIncomes WHERE SmsState = ? AND Name <> 'fake'", new String[]{String.valueOf(kind.ordinal())});
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private static double balance(Account account) {
        // Reloads by id, so the result reflects the stored balance and not the possibly stale
        // fields of the held Account.
        return data().getDataManager().accountManager.loadAccount(account.getId()).balance.balance;
    }

    /**
     * The stored, not cancelled amount of the operations of that kind on the entry, read with SQL
     * so that the check does not touch the app's cached operations while its worker thread runs.
     */
    private static double stored(OperationKind kind, ChildKindEnum childKind, int childId) {
        Cursor c = DatabaseHelper.getDatabase(false).rawQuery(
                "SELECT total(SUM) FROM Operation WHERE IsCancelled = 0 AND OperationKind = ? AND ChildKind = ? AND FK_ChildId = ?",
                new String[]{String.valueOf(kind.ordinal()), String.valueOf(childKind.ordinal()), String.valueOf(childId)});
        // SQLite's total() gives 0.0 when no row matches, where sum() would give NULL, so an entry
        // with no operations reads as 0.
        c.moveToFirst();
        double sum = c.getDouble(0);
        c.close();
        return sum;
    }

    private static double spent(Account account) {
        // The tests expect positive amounts here, so outcome sums are stored negative and the sign
        // is flipped: a 150 purchase reads as 150.
        return -stored(OperationKind.AddNewOutcome, ChildKindEnum.Account, account.getId());
    }

    private double earned() {
        // Counts only income distributed to the card, which is where the salary SMS goes.
        return stored(OperationKind.AddNewIncomeDistributeToAccount, ChildKindEnum.Account, card.getId());
    }

    /** Waits until the dialog button's worker thread is done and its saving dialog is closed. */
    private void awaitSaved(TestServices.Condition stored) throws Exception {
        SmsParserDialogController controller = SmsParserDialogController.getInstance(activity, data());
        // The controller's private "dialog" field is null once its saving dialog has closed; the
        // data condition is checked as well, because the dialog closing alone does not show the
        // worker's writes have landed.
        TestServices.await(() -> field(controller, "dialog") == null && stored.holds());
    }

    /** SMS templates screen > parse history: the range from 5 days ago to the suggested end. */
    private void parseHistory() throws Exception {
        // Wallet settings entry 7 is the SMS templates screen, as the next line asserts.
        walletSettings(activity, 7);
        shown(activity, SmsTemplatesFragment.class);
        menu(activity, R.id.action_run_sms_parser);
        confirm();
        MaterialDialog range = (MaterialDialog) dialog();
        range.getCustomView().findViewById(R.id.date_from_selector).performClick();
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(daysAgo(5, 0));
        pickDate(activity, from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        confirm(range);
        // The parse runs in the background, so this polls until a new dialog, holding the
        // per-account tabs, has replaced the range dialog.
        TestServices.await(() -> dialog() != range && ((MaterialDialog) dialog()).getCustomView() != null
                && ((MaterialDialog) dialog()).getCustomView().findViewById(R.id.base_fragment_container_tabs) != null);
    }

    private static TabLayout tabs(MaterialDialog dialog) {
        return (TabLayout) dialog.getCustomView().findViewById(R.id.base_fragment_container_tabs);
    }

    /**
     * The starter's inbox (src/test/resources/services/sms-inbox.txt): SMS from the bank within the
     * history range, one from another sender, one too old.
     */
    private void historySms() throws Exception {
        inbox.load(TestServices.resource("/services/sms-inbox.txt"));
    }

    @Test
    public void historySmsBecomeOperationsPerAccountAndSaveAll() throws Exception {
        historySms();
        parseHistory();
        MaterialDialog smsDialog = (MaterialDialog) dialog();
        TabLayout tabs = tabs(smsDialog);
        // One tab per account that received operations, card first.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Bank card", tabs.getTabAt(0).getText().toString());
        assertEquals("Cash", tabs.getTabAt(1).getText().toString());
        assertEquals(activity.getString(R.string.close_and_save_all), smsDialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        // The purchases and the salary are stored as operations; the balances, which already
        // hold these past operations, are kept.
        assertEquals(150, spent(card), 0.001);
        assertEquals(40.5, spent(cash), 0.001);
        assertEquals(2000, earned(), 0.001);
        assertEquals(500, balance(card), 0.001);
        assertEquals(1000, balance(cash), 0.001);
        // Three parsed SMS rows stay in the Inbox state until the dialog is saved.
        assertEquals(3, smsCount(SmsKindEnum.Inbox));

        smsDialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Save all moves every Inbox row to Used, so the wait ends when no Inbox row is left.
        awaitSaved(() -> smsCount(SmsKindEnum.Inbox) == 0);

        assertEquals(3, smsCount(SmsKindEnum.Used));
        assertFalse(smsDialog.isShowing());
        // Saving marks the SMS as used and leaves the stored operations in place.
        assertEquals(150, spent(card), 0.001);
    }

    @Test
    public void historyUndoRemainingRevertsThePurchases() throws Exception {
        historySms();
        parseHistory();
        MaterialDialog smsDialog = (MaterialDialog) dialog();
        assertEquals(activity.getString(R.string.undo_remaining), smsDialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        smsDialog.getActionButton(DialogAction.NEGATIVE).performClick();
        // "Undo remaining" cancels the parsed operations; the wait ends when neither account has
        // an outcome left.
        awaitSaved(() -> spent(card) == 0 && spent(cash) == 0);

        assertEquals(500, balance(card), 0.001);
        assertEquals(1000, balance(cash), 0.001);
        // The undone SMS rows remain in the Inbox state rather than being marked used or deleted.
        assertEquals(3, smsCount(SmsKindEnum.Inbox));
    }

    @Test
    public void historyRangeEndingBeforeItsStartIsRefused() throws Exception {
        historySms();
        walletSettings(activity, 7);
        menu(activity, R.id.action_run_sms_parser);
        confirm();
        MaterialDialog range = (MaterialDialog) dialog();
        range.getCustomView().findViewById(R.id.date_to_selector).performClick();
        Calendar to = Calendar.getInstance();
        // 40 * 30 = 1200 days back, an end date before the start of the range.
        to.setTimeInMillis(daysAgo(40 * 30, 0));
        pickDate(activity, to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        confirm(range);

        // The range dialog stays open and no SMS row is written.
        assertTrue(range.isShowing());
        assertEquals(0, smsCount(SmsKindEnum.Inbox));
    }

    /** New SMS arriving after the start, reported to the dashboard as the SMS receiver does. */
    private View newSms() throws InterruptedException {
        // Sleeping more than a second puts the SMS times, 100 to 400 ms before now, after the
        // moment setUp launched the activity.
        Thread.sleep(1100);
        long now = System.currentTimeMillis();
        // The card hint is written in lower case in setUp, yet these SMS are expected to match, so
        // hint matching ignores case. The balance SMS matches neither word and is the one
        // undefined SMS.
        inbox.add(11, "BANK", now - 400, "Card*1234 purchase 150.00 RUB SHOP")
                .add(12, "BANK", now - 300, "Card*1234 salary 2000.00 RUB")
                .add(13, "BANK", now - 200, "Acc*5678 purchase 40.50 RUB CAFE")
                .add(14, "BANK", now - 100, "Card*1234 balance 4000.00 RUB");
        data().notifyChanged("GOT_SMS_TAG", null);
        // Lets the main looper handle the notification before the panel is read.
        idle();
        return DashboardScreens.page(activity, DashboardFragment.class).getView().findViewById(R.id.dashboard_sms_incomes_panel);
    }

    /** Taps the panel, then the dialog's "More" and the menu item. */
    private MaterialDialog more(View panel, int action) {
        panel.findViewById(R.id.inbox_sms_panel).performClick();
        MaterialDialog smsDialog = (MaterialDialog) dialog();
        assertEquals(activity.getString(R.string.more), smsDialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        smsDialog.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the menu item directly, which is how the shadow exposes
        // it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
        idle();
        assertFalse(smsDialog.isShowing());
        return smsDialog;
    }

    @Test
    public void newSmsPanelCountsThemAndSaveAllMarksTheKnownOnesUsed() throws Exception {
        View panel = newSms();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("4", ((TextView) panel.findViewById(R.id.inbox_sms_count_lbl)).getText().toString());
        // New SMS are not yet in the balance: their operations change it.
        assertEquals(500 - 150 + 2000, balance(card), 0.001);
        assertEquals(1000 - 40.5, balance(cash), 0.001);

        more(panel, R.id.action_save_all);

        assertEquals(3, smsCount(SmsKindEnum.Used));
        // The one SMS left in the Inbox is the undefined balance SMS, and the panel's count drops
        // to match.
        assertEquals(1, smsCount(SmsKindEnum.Inbox));
        assertEquals("1", ((TextView) panel.findViewById(R.id.inbox_sms_count_lbl)).getText().toString());
    }

    @Test
    public void deleteUndefinedThenDefinedSms() throws Exception {
        View panel = newSms();
        more(panel, R.id.action_delete_undefined);
        // Only the balance SMS is undefined, so one row is deleted and three remain in the Inbox.
        assertEquals(1, smsCount(SmsKindEnum.Deleted));
        assertEquals(3, smsCount(SmsKindEnum.Inbox));
        assertEquals("3", ((TextView) panel.findViewById(R.id.inbox_sms_count_lbl)).getText().toString());

        more(panel, R.id.action_delete_defined);

        assertEquals(4, smsCount(SmsKindEnum.Deleted));
        // Deleting the defined SMS also removes their operations and restores the balance.
        assertEquals(0, spent(card), 0.001);
        assertEquals(0, spent(cash), 0.001);
        assertEquals(1000, balance(cash), 0.001);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aSumWrittenInGroupsKeepsTheZerosOfItsGroupsAndTakesNoDateInFront() throws Exception {
        cardTemplate.isSumHasSpaces = true;
        // Saving the template again with the flag switched on lets sums be written in
        // space-separated groups.
        data().getDataManager().smsTemplateManager.add(cardTemplate);
        data().clearSmsTemplateCache();
        Thread.sleep(1100);
        long now = System.currentTimeMillis();
        inbox.add(21, "BANK", now - 200, "Card*1234 purchase 1 050 000.00 RUB SHOP")
                .add(22, "BANK", now - 100, "Card*1234 purchase 17.12.2026 150.00 RUB SHOP");
        data().notifyChanged("GOT_SMS_TAG", null);
        idle();

        // 500 - 1050000 - 150 = -1049650: the grouped sum keeps its inner zeros, and the second
        // SMS books 150 rather than digits taken from the date before its sum.
        assertEquals(500 - 1050000 - 150, balance(card), 0.001);
    }
}
