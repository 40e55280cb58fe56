/*
 * Drives the dashboard's quick-pay page under Robolectric. Tests type a sum and tap cells of the
 * page's grid to choose an account, an expenditure or a payment template. They then press the add
 * button, let pending work run with idle, and check the cash balance and today's outcomes through
 * the wallet cache. tap turns an entry into its grid position via the adapter's items, so an
 * adapter index is also the RecyclerView position clicked. Data stored straight into a repository,
 * such as the template, needs clearAllCaches before launch so the page is built with it.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;
import android.widget.EditText;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.QuickPaymentItem;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.appsettings.SettingsScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.ixrivan.keepfinance.ui.ScreenDriver.clickRow;
import static com.ixrivan.keepfinance.ui.ScreenDriver.confirm;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialogRow;
import static com.ixrivan.keepfinance.ui.ScreenDriver.idle;
import static com.ixrivan.keepfinance.ui.ScreenDriver.shown;
import static com.ixrivan.keepfinance.ui.ScreenDriver.type;
import static com.ixrivan.keepfinance.ui.dashboard.DashboardScreens.page;
import static org.junit.Assert.assertEquals;

/**
 * The dashboard's quick-pay page: a sum, an account and an expenditure (or a payment template)
 * become an outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {
    private ReportWallet w;
    private MainActivity activity;
    /**
     * Set by launch and read by tap and the test bodies, so launch must come first in each test.
     */
    private DashboardQuickPayFragment quickPay;

    @Before
    public void setUp() {
        // Resets the static screen state shared between tests before building the fixture.
        DashboardScreens.freshProcess();
        w = new ReportWallet();
    }

    private View launch() {
        activity = w.launch();
        shown(activity, SettingsScreen.class);
        quickPay = page(activity, DashboardQuickPayFragment.class);
        return quickPay.getView();
    }

    private void tap(AbstractEntry entry) {
        ArrayList<QuickPaymentItem> items = quickPay.adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            QuickPaymentItem item = items.get(i);
            // Each cell stands for one entry: its account if set, else its expenditure, else its
            // template. A cell with none of them is skipped.
            AbstractEntry shown = item.account != null ? item.account
                    : item.expenditure != null ? item.expenditure : item.paymentTemplate;
            if (shown != null && shown.isSameEntry(entry)) {
                clickRow(quickPay.accountsView, i);
                return;
            }
        }
        // No cell for the entry fails the test.
        throw new AssertionError("No quick-pay item for " + entry);
    }

    private double balance(Account account) {
        return w.cache.getActualAccount(account).balance.balance;
    }

    /**
     * Returns the first of today's items, in report order, whose description matches and whose sum
     * is negative, e.g. −15 for the taxi. A null description matches only operations without one.
     */
    private OperationTreeItem lastOutcome(String description) {
        for (OperationTreeItem item : w.cache.getOperationsReport(true).todayItems) {
            if (description == null ? item.operation.description == null : description.equals(item.operation.description)) {
                if (item.operation.sum < 0) return item;
            }
        }
        throw new AssertionError("No outcome " + description);
    }

    @Test
    public void sumAccountAndExpenditureAreSavedAsAnOutcome() {
        View v = launch();
        double before = balance(w.cash);
        type(v, R.id.dashboard_quick_pay_sum_edit, "15");
        tap(w.cash);
        tap(w.transport);
        type(v, R.id.operation_description_edit, "taxi");
        v.findViewById(R.id.base_list_fragment_fab_add).performClick();
        // Lets the add button's work finish before the balance is read.
        idle();

        // Cash drops by 15, the outcome is stored as −15, and the sum field is emptied for the
        // next payment.
        assertEquals(before - 15, balance(w.cash), 0.001);
        OperationTreeItem saved = lastOutcome("taxi");
        assertEquals(-15, saved.operation.sum, 0.001);
        assertEquals("", ((EditText) v.findViewById(R.id.dashboard_quick_pay_sum_edit)).getText().toString());
    }

    @Test
    public void aTemplateFillsThePayment() {
        PaymentTemplate template = new PaymentTemplate(w.wallet);
        template.name = "Lunch";
        template.expenditure = w.food;
        template.account = w.cash;
        template.paySum = 12;
        template.payCurrency = w.wallet.walletSettings.currency;
        template.description = "lunch";
        w.session.paymentTemplateRepository.saveTemplate(template);
        w.cache.clearAllCaches();
        View v = launch();
        double before = balance(w.cash);

        // Tapping the template alone is enough: its account, expenditure and 12 fill the payment,
        // so nothing is typed before add.
        tap(w.cache.getActivePaymentTemplates().get(0));
        v.findViewById(R.id.base_list_fragment_fab_add).performClick();
        idle();

        assertEquals(before - 12, balance(w.cash), 0.001);
        assertEquals(-12, lastOutcome("lunch").operation.sum, 0.001);
    }

    @Test
    public void aForeignCurrencyPaymentIsConvertedAtTheTypedRate() {
        View v = launch();
        double before = balance(w.cash);
        tap(w.cash);
        // The selector control inside the currency field opens the currency list. Picking euro and
        // confirming makes the rate row visible.
        v.findViewById(R.id.dashboard_quick_pay_currency_edit).findViewById(R.id.base_currency_selector_control).performClick();
        dialogRow(activity.getString(R.string.euro));
        confirm();
        assertEquals(View.VISIBLE, v.findViewById(R.id.dashboard_quick_pay_rate_layout).getVisibility());
        type(v, R.id.dashboard_quick_pay_sum_edit, "10");
        type(v.findViewById(R.id.dashboard_quick_pay_rate_layout), R.id.rate_edit, "0.8");
        tap(w.food);
        v.findViewById(R.id.base_list_fragment_fab_add).performClick();
        idle();

        // Worked: 10 EUR at a typed rate of 0.8 costs 10 / 0.8 = 12.5 in cash's currency. The
        // stored rate from EUR to cash's currency is therefore 1 / 0.8 = 1.25.
        assertEquals(before - 12.5, balance(w.cash), 0.001);
        Currency euro = null;
        for (Currency c : w.session.currencyManager.getCurrencies()) {
            // Euro is found among the session's currencies by its ISO code.
            if ("EUR".equals(c.currencyCode)) euro = c;
        }
        assertEquals(1.25, CurrencyManager.getRate(euro, w.cash.currency), 0.001);
    }

    @Test
    public void aPaymentWithoutExpenditureIsRefused() {
        View v = launch();
        double before = balance(w.cash);
        type(v, R.id.dashboard_quick_pay_sum_edit, "15");
        tap(w.cash);
        v.findViewById(R.id.base_list_fragment_fab_add).performClick();
        idle();

        // With no expenditure tapped, nothing is saved: the balance is unchanged, and the typed 15
        // stays in the field.
        assertEquals(before, balance(w.cash), 0.001);
        assertEquals("15", ((EditText) v.findViewById(R.id.dashboard_quick_pay_sum_edit)).getText().toString());
    }
}
