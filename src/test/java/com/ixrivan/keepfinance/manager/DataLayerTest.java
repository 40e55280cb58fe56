/*
 * Exercises the app's data layer under Robolectric against the SQLite database that TestApp.start
 * brings up. It covers schema and seed rows on first start, saving, editing and archiving each
 * kind of entry, balance changes from operations and their cancellation, and settings kept across
 * a restart. Each test starts the app itself and reads results back through the managers of the
 * WalletSession the cache hands out, or by raw SQL through count. RecordsStore's cache is cleared
 * before reloading, so the checks run against entries loaded afresh. The named and balanceOf
 * helpers end the test with an AssertionError when nothing matches.
 */
package com.ixrivan.keepfinance.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ReminderKindEnum;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;
import com.ixrivan.keepfinance.report.WalletDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void firstStartCreatesTheDatabaseAUserAWalletAndItsSettings() {
        WalletDataCache cache = TestApp.start();
        SQLiteDatabase db = DatabaseHelper.getDatabase(false);
        // android_metadata and sqlite_sequence are tables Android and SQLite create on their own,
        // so they are excluded and the expected 37 counts only the app's schema; adding or
        // dropping a table changes this number.
        assertEquals(37, count(db, "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')"));
        // First start must seed the currency list; the count pins that list, so a change to the
        // seed data changes this number.
        assertEquals(34, count(db, "SELECT count(*) FROM Currency"));
        assertEquals(1, count(db, "SELECT count(*) FROM UserAccount"));
        assertEquals(1, count(db, "SELECT count(*) FROM Wallet"));
        // Settings rows must exist both tied to the new wallet and, in the next check, with a NULL
        // wallet key, that is, not tied to any wallet.
        assertTrue(count(db, "SELECT count(*) FROM AppSetting WHERE FK_WalletId = " + cache.getWallet().getId()) > 0);
        assertTrue(count(db, "SELECT count(*) FROM AppSetting WHERE FK_WalletId IS NULL") > 0);
        assertNotNull(cache.getWallet().walletSettings.currency);
        // The app-wide preferences must point at the wallet that first start created.
        assertEquals(cache.getWallet().getId(), cache.getWalletPreferences().currentWalletId);
    }

    @Test
    public void entriesAreSavedLoadedUpdatedAndArchived() {
        WalletDataCache cache = TestApp.start();
        WalletSession session = cache.getDataManager();
        Wallet wallet = cache.getWallet();
        // The default items give at least one expenditure and one account, which get(0) below
        // needs and which the templates and reminders refer to.
        session.createDefaultItems(100, 200);
        Expenditure food = session.expenditureManager.getActiveExpenditures(wallet).get(0);
        Account cash = session.accountManager.loadAccounts(wallet).get(0);
        // Two of each kind are created so that "Second" can be archived while "First" stays active
        // as the control.
        for (String name : new String[]{"First", "Second"}) {
            Account account = new Account(wallet);
            account.name = name;
            session.accountManager.saveAccount(account);
            Expenditure expenditure = new Expenditure(wallet);
            expenditure.name = name;
            expenditure.expenditureKind = ProfitKindEnum.User;
            session.expenditureManager.saveExpenditure(expenditure);
            Profit profit = new Profit(wallet);
            profit.name = name;
            profit.profitKind = ProfitKindEnum.User;
            session.profitManager.saveProfit(profit);
            Label label = new Label(wallet);
            label.name = name;
            session.labelManager.saveLabel(label);
            PaymentTemplate template = new PaymentTemplate(wallet);
            template.name = name;
            template.expenditure = food;
            template.account = cash;
            session.paymentTemplateRepository.saveTemplate(template);
            Reminder reminder = new Reminder(wallet, ReminderKindEnum.ObligatoryPayment);
            reminder.name = name;
            reminder.expenditurePayTo = food;
            reminder.accountPayFromAccrualTo = cash;
            reminder.payDate = new Date();
            // Takes whichever constant is declared first in the enum.
            reminder.payKind = ExtraFeeKindEnum.values()[0];
            session.reminderRepository.saveReminder(reminder);
        }
        // Emptying the cache makes the lookups below load the saved entries again instead of
        // reusing the objects built in the loop.
        RecordsStore.getInstance().clearCache();

        Account second = named(session.accountManager.loadAccounts(wallet), "Second");
        second.name = "Second edited";
        // The rename goes through saveAccount and the status change through update, so both write
        // paths must persist for the reload to pass.
        session.accountManager.saveAccount(second);
        second.status = ActiveStatusEnum.Archived;
        session.accountManager.update(second);
        Expenditure expenditure = named(session.expenditureManager.getActiveExpenditures(wallet), "Second");
        expenditure.status = ActiveStatusEnum.Archived;
        session.expenditureManager.update(expenditure);
        Profit profit = named(session.profitManager.loadProfits(wallet), "Second");
        profit.status = ActiveStatusEnum.Archived;
        session.profitManager.update(profit);
        Label label = named(session.labelManager.getLabels(wallet), "Second");
        label.status = ActiveStatusEnum.Archived;
        session.labelManager.update(label);
        PaymentTemplate template = named(session.paymentTemplateRepository.loadTemplates(wallet), "Second");
        template.status = ActiveStatusEnum.Archived;
        session.paymentTemplateRepository.update(template);
        Reminder reminder = named(session.reminderRepository.loadActiveReminders(wallet), "Second");
        reminder.status = ActiveStatusEnum.Archived;
        session.reminderRepository.update(reminder);
        RecordsStore.getInstance().clearCache();

        // Finding the account under its new name shows the rename was stored; its status then
        // shows the archive was stored too.
        Account reloaded = named(session.accountManager.loadAccounts(wallet), "Second edited");
        assertEquals(ActiveStatusEnum.Archived, reloaded.status);
        // loadAccounts and loadProfits return archived entries as well, so status is checked
        // directly, whereas the other kinds have separate archived lists.
        assertEquals(ActiveStatusEnum.Active, named(session.accountManager.loadAccounts(wallet), "First").status);
        assertNotNull(named(session.expenditureManager.getArchivedExpenditures(wallet), "Second"));
        assertNotNull(named(session.expenditureManager.getActiveExpenditures(wallet), "First"));
        assertEquals(ActiveStatusEnum.Archived, named(session.profitManager.loadProfits(wallet), "Second").status);
        assertNotNull(named(session.labelManager.getArchivedLabels(wallet), "Second"));
        assertNotNull(named(session.labelManager.getLabels(wallet), "First"));
        assertNotNull(named(session.paymentTemplateRepository.loadArchivedTemplates(wallet), "Second"));
        assertNotNull(named(session.paymentTemplateRepository.loadTemplates(wallet), "First"));
        assertNotNull(named(session.reminderRepository.loadArchivedReminders(wallet), "Second"));
        assertNotNull(named(session.reminderRepository.loadActiveReminders(wallet), "First"));
    }

    @Test
    public void operationsChangeTheBalanceAndCancellingRestoresIt() {
        WalletDataCache cache = TestApp.start();
        WalletSession session = cache.getDataManager();
        Wallet wallet = cache.getWallet();
        session.createDefaultItems(100, 200);
        Account cash = session.accountManager.loadAccounts(wallet).get(0);
        // The balance is read before any operation, so every later check is relative: with a
        // starting balance B the outcome must leave B - 30 and the income B + 50.
        double before = cash.balance.balance;

        Outcome outcome = new Outcome(wallet);
        outcome.account = cash;
        outcome.expenditure = session.expenditureManager.getActiveExpenditures(wallet).get(0);
        outcome.sum = 30;
        // The account side is set equal to the sum, and calcResultMoneyToExpenditure derives the
        // expenditure side from it.
        outcome.resultMoneyFromAccount = 30;
        outcome.calcResultMoneyToExpenditure();
        session.operationService.addOutcome(outcome, cache.getUserAccount());
        assertEquals(before - 30, balanceOf(session, wallet, cash), 0.001);
        // addOutcome is expected to have filled previousOperationInfo on the outcome; cancelling
        // with it must restore the balance exactly.
        session.operationService.cancelOutcome(outcome.previousOperationInfo, cache.getUserAccount());
        assertEquals(before, balanceOf(session, wallet, cash), 0.001);

        Income income = new Income(wallet);
        income.profit = session.profitManager.loadProfits(wallet).get(0);
        income.sum = 50;
        // The income is credited through a distribution list with a single entry that gives the
        // whole 50 to the cash account, loaded afresh by its id.
        CurrencyAccountRate rate = new CurrencyAccountRate();
        rate.account = session.accountManager.loadAccount(cash.getId());
        rate.sum = 50;
        ArrayList<CurrencyAccountRate> rates = new ArrayList<>();
        rates.add(rate);
        income.distributeToAccounts = true;
        income.accountDistributions = rates;
        session.operationService.addIncome(income, cache.getUserAccount());
        assertEquals(before + 50, balanceOf(session, wallet, cash), 0.001);
        // Cancelling gets the same rates list that was used to distribute the income.
        session.operationService.cancelIncomeDistribution(income.previousOperationInfo, cache.getUserAccount(), rates);
        assertEquals(before, balanceOf(session, wallet, cash), 0.001);
    }

    @Test
    public void settingsSurviveARestart() {
        WalletDataCache cache = TestApp.start();
        AppSettings settings = cache.getWalletPreferences();
        settings.startHour = 7;
        settings.passwordEnabled = true;
        // A fixed millisecond value, so the reloaded date can be compared exactly.
        settings.lastLocalBackupDate = new Date(1600000000000L);
        settings.dayReportSum = 123.5;
        cache.getDataManager().walletDao.save(settings);

        WalletDataCache restarted = TestApp.restart();
        AppSettings loaded = restarted.getWalletPreferences();
        // A different instance shows the values came from the stored settings and not from the
        // object kept by the first start.
        assertNotSame(settings, loaded);
        assertEquals(7, loaded.startHour);
        assertTrue(loaded.passwordEnabled);
        assertEquals(1600000000000L, loaded.lastLocalBackupDate.getTime());
        assertEquals(123.5, loaded.dayReportSum, 0.0001);
        // After the restart the same wallet must be the current one.
        assertEquals(cache.getWallet().getId(), restarted.getWallet().getId());
    }

    /**
     * Clears the cache, reloads the wallet's accounts and returns the balance of the one matching
     * on getId, failing the test when none matches.
     */
    private static double balanceOf(WalletSession session, Wallet wallet, Account account) {
        RecordsStore.getInstance().clearCache();
        for (Account loaded : session.accountManager.loadAccounts(wallet)) {
            if (loaded.getId() == account.getId()) {
                return loaded.balance.balance;
            }
        }
        throw new AssertionError("account " + account.name + " not found");
    }

    /**
     * Matches on toString(), not on the name field, so it finds an entry only when its toString
     * yields exactly the given name; the first match wins.
     */
    private static <T extends AbstractEntry> T named(ArrayList<T> entries, String name) {
        for (T entry : entries) {
            if (name.equals(entry.toString())) {
                return entry;
            }
        }
        throw new AssertionError(name + " not found");
    }

    /**
     * Reads the first column of the first row, so it suits single-value queries such as count(*);
     * the cursor is closed before returning.
     */
    private static long count(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        long result = cursor.getLong(0);
        cursor.close();
        return result;
    }
}
