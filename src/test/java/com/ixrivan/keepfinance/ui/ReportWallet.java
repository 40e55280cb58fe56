/*
 * Builds a fixed wallet for screen tests by writing straight through the app's data layer, then
 * starts MainActivity on it and forwards user actions to ScreenDriver. The constructor runs in a
 * set order. Default items and settings are saved first, then caches are cleared so the account
 * and category lookups read those writes. Operations are added through OperationService, and
 * caches are cleared again so screens opened later read them. The launch() method must run before
 * open, shown, menu or pickDate, because they all pass the activity field that only launch() sets.
 */
package com.ixrivan.keepfinance.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.manager.WalletSession;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A wallet (default items: cash 1000, card 2000) with several operations made through the app's
 * own OperationService, as its dialogs make them: today 30 (label "Trip", "coffee beans") and 20
 * from cash on food, 70 from card on transport ("bus"), an income of 500 to cash, a transfer of 100
 * from cash to card; 50 days ago 40 from cash on food (label "Home", "old dinner"). The first-run
 * prompt is done and today's backup made; launch() then starts MainActivity on it.
 */
public final class ReportWallet {
    /**
     * Stays null until launch() sets it, so every helper that passes it to ScreenDriver needs
     * launch() first.
     */
    public MainActivity activity;
    public final WalletDataCache cache;
    public final WalletSession session;
    public final Wallet wallet;
    public final Account cash;
    public final Account card;
    public final Expenditure food;
    public final Expenditure transport;
    public final Profit profit;
    public final Label trip;
    public final Label home;

    public ReportWallet() {
        cache = TestApp.start();
        session = cache.getDataManager();
        wallet = cache.getWallet();
        // Opening balances for the default items; cash and card are then found by their resource
        // names below.
        session.createDefaultItems(1000, 2000);
        AppSettings settings = cache.getWalletPreferences();
        // Settings are saved through walletDao directly, so the clear right after makes later
        // cache reads pick them up.
        settings.showTotals = false;
        settings.lastLocalBackupDate = new Date();
        session.walletDao.save(settings);
        cache.clearAllCaches();
        // Names come from string resources, so the lookup matches whatever language the default
        // items were created in; a miss fails with AssertionError.
        cash = account(RuntimeEnvironment.getApplication().getString(R.string.cash));
        card = account(RuntimeEnvironment.getApplication().getString(R.string.bank_card));
        // Taken by position in the active expenditure list, so these depend on the order the
        // defaults come back in.
        food = cache.getActiveExpenditures().get(0);
        transport = cache.getActiveExpenditures().get(1);
        // The first active profit source; every income() call books against it.
        profit = cache.getActiveWalletProfits().get(0);
        trip = label("Trip");
        home = label("Home");

        // Sums moved by the calls below: out of cash 30 + 20 + 40 + 100 = 190 and in 500; out of
        // card 70 and in 100 from the transfer.
        outcome(cash, food, 30, new Date(), trip, "coffee beans");
        outcome(cash, food, 20, new Date(), null, null);
        outcome(card, transport, 70, new Date(), null, "bus");
        outcome(cash, food, 40, daysAgo(50), home, "old dinner");
        income(cash, 500, new Date());
        // Source and converted amounts are both 100, so the amount leaving cash equals the amount
        // reaching card.
        TransferDraft draft = new TransferDraft(wallet);
        draft.fromAccount = cash;
        draft.toAccount = card;
        draft.sourceAmount = 100;
        draft.convertedAmount = 100;
        session.operationService.makeTransition(draft, cache.getUserAccount());
        // A second clear so screens launched afterwards read the operations just written.
        cache.clearAllCaches();
    }

    /**
     * Exact-name linear scan over active accounts; it fails the test instead of returning null.
     */
    private Account account(String name) {
        for (Account account : cache.getActiveWalletAccounts()) {
            if (account.name.equals(name)) return account;
        }
        throw new AssertionError("No account " + name);
    }

    /**
     * Saved at once so it has a stored identity before any outcome lists it.
     */
    private Label label(String name) {
        Label label = new Label(wallet);
        label.name = name;
        session.labelManager.saveLabel(label);
        return label;
    }

    /**
     * Sets resultMoneyFromAccount before calcResultMoneyToExpenditure, which derives the
     * expenditure side from it; a null label leaves an empty list, and a null description is kept
     * as is.
     */
    public void outcome(Account account, Expenditure expenditure, double sum, Date date, Label label, String description) {
        Outcome outcome = new Outcome(wallet);
        outcome.account = account;
        outcome.expenditure = expenditure;
        outcome.sum = sum;
        outcome.resultMoneyFromAccount = sum;
        outcome.calcResultMoneyToExpenditure();
        outcome.operationDate = date;
        outcome.description = description;
        outcome.labels = new ArrayList<>();
        if (label != null) outcome.labels.add(label);
        session.operationService.addOutcome(outcome, cache.getUserAccount());
    }

    /**
     * Books the whole sum to one account through a single distribution whose sum equals the income
     * sum.
     */
    public void income(Account account, double sum, Date date) {
        Income income = new Income(wallet);
        income.operationDate = date;
        income.profit = profit;
        income.sum = sum;
        CurrencyAccountRate rate = new CurrencyAccountRate();
        rate.account = account;
        rate.sum = sum;
        ArrayList<CurrencyAccountRate> rates = new ArrayList<>();
        rates.add(rate);
        income.distributeToAccounts = true;
        income.accountDistributions = rates;
        session.operationService.addIncome(income, cache.getUserAccount());
    }

    /** MainActivity started on this wallet, showing the dashboard. */
    public MainActivity launch() {
        // setup() drives the activity through its start-up lifecycle; idle() then runs posted work
        // so the dashboard is in place.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScreenDriver.idle();
        return activity;
    }

    /**
     * Calendar.add with a negative day count rolls back across month and year ends and keeps the
     * current time of day.
     */
    public static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    /** Taps a drawer item and returns the screen it shows. */
    public Fragment open(int navItemId) {
        ScreenDriver.drawer(activity, navItemId);
        return shown();
    }

    /**
     * ScreenDriver.shown idles the main looper before reading the main frame.
     */
    public Fragment shown() {
        return ScreenDriver.shown(activity);
    }

    public void menu(int itemId) {
        ScreenDriver.menu(activity, itemId);
    }

    /**
     * Delegates to clickRow, which measures and lays out the list before clicking the row's click
     * target.
     */
    public void tap(RecyclerView list, int position) {
        ScreenDriver.clickRow(list, position);
    }

    public void await(TestServices.Condition condition) throws Exception {
        TestServices.await(condition);
    }

    /** The RecyclerView under root once it has an adapter, laid out. */
    public RecyclerView awaitList(final View root, final int id) throws Exception {
        // Finds the view again on every poll, then row(list, 0) lays the list out; a list with no
        // row 0 fails here with AssertionError.
        await(() -> ((RecyclerView) root.findViewById(id)).getAdapter() != null);
        RecyclerView list = (RecyclerView) root.findViewById(id);
        ScreenDriver.row(list, 0);
        return list;
    }

    /**
     * Throws ClassCastException when the id is not a TextView.
     */
    public String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The custom view of the latest dialog. */
    public View dialogView() {
        // ScreenDriver.dialog throws when no dialog was shown; the cast fails if the latest dialog
        // is not a MaterialDialog.
        return ((MaterialDialog) ScreenDriver.dialog()).getCustomView();
    }

    /** Taps a date field and picks the day in the date picker it opens. */
    public void pickDate(View dateField, Date date) {
        // The click opens the picker. Calendar.MONTH is zero-based and is passed as is, which is
        // what ScreenDriver.pickDate forwards to the picker.
        dateField.performClick();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        ScreenDriver.pickDate(activity, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** True when a visible TextView under root shows the text (e.g. a Snackbar on a dialog). */
    public static boolean shows(View root, String text) {
        // Idles first so posted views such as a Snackbar are attached. A view that is not VISIBLE
        // returns false without searching its children, and only an exact whole-text match counts.
        ScreenDriver.idle();
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
