/*
 * Drives the reminders screen. setUp opens the list, and addRent creates an obligatory payment
 * through the add button, a type dialog and the editor. The tests read the result back both from
 * the adapter and from reminders loaded by the reminder repository. The pay kind is chosen in the
 * same step as the date. The tests check how the kind sets nextAlarmDate: monthly rolls forward to
 * the picked day of the month, and one-time keeps the picked date, both at noon.
 */
package com.ixrivan.keepfinance.ui.reminder;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;

/**
 * Reminders (Wallet settings > Reminders): add an obligatory payment, edit and archive it; the
 * next alarm date follows the pay kind chosen with the date.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private MainActivity activity;
    private ReminderListFragment reminders;

    @Before
    public void setUp() {
        activity = launchReady();
        walletSettings(activity, 5);
        reminders = shown(activity, ReminderListFragment.class);
    }

    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns null when the repository holds no reminder with the name, which the refusal test
     * relies on.
     */
    private static Reminder stored(String name) {
        for (Reminder r : data().getDataManager().reminderRepository.loadReminders(data().getWallet())) {
            if (name.equals(r.name)) return r;
        }
        return null;
    }

    private int rowOf(String name) {
        for (int i = 0; i < reminders.adapter.getItemCount(); i++) {
            if (name.equals(((Reminder) reminders.adapter.getItems().get(i)).name)) return i;
        }
        return -1;
    }

    /** Adds the payment "Rent" for Groceries, 800, due on the date picked with the kind's row. */
    private void addRent(String kindRow, int year, int month, int day) {
        // The add button first asks for a reminder type, and the obligatory payment row opens
        // ReminderEditFragment.
        reminders.getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        dialogRow("Obligatory payment");
        View v = shown(activity, ReminderEditFragment.class).getView();
        type(v, R.id.reminder_name_edit, "Rent");
        type(v, R.id.pay_sum_currency_sum_edit, "800");
        // The category selector lists expenditures, and the products row is picked by its name.
        v.findViewById(R.id.reminder_category_edit_selector).performClick();
        dialogRowNamed(activity.getString(R.string.products));
        // The pay date control asks for the kind first, and the date picker follows.
        v.findViewById(R.id.reminder_pay_date_control).performClick();
        dialogRow(kindRow);
        pickDate(activity, year, month, day);
        menu(activity, R.id.menu_action_save);
    }

    @Test
    public void addMonthlyPayment() {
        // A past day 10 is picked, so the monthly alarm must roll forward to a coming 10th.
        addRent("Monthly", 2020, Calendar.JANUARY, 10);

        Reminder rent = stored("Rent");
        assertEquals(800.0, rent.paySum, 0.001);
        assertEquals(activity.getString(R.string.products), rent.expenditurePayTo.name);
        assertEquals(ExtraFeeKindEnum.Month, rent.payKind);
        assertSame(reminders, shown(activity));
        assertTrue(rowOf("Rent") >= 0);
        // monthly: the next 10th from today on, at noon
        GregorianCalendar next = new GregorianCalendar();
        next.setTime(rent.nextAlarmDate);
        assertEquals(10, next.get(Calendar.DAY_OF_MONTH));
        assertEquals(12, next.get(Calendar.HOUR_OF_DAY));
        // The lower bound is today with its hour set to 0. The upper bound is one month and one
        // day later. For example, run on the 20th, the next 10th falls next month and still lies
        // before next month's 21st.
        GregorianCalendar today = new GregorianCalendar();
        today.set(Calendar.HOUR_OF_DAY, 0);
        assertFalse(rent.nextAlarmDate.before(today.getTime()));
        today.add(Calendar.MONTH, 1);
        today.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(rent.nextAlarmDate.before(today.getTime()));
    }

    @Test
    public void oneTimePaymentAlarmsOnItsDate() {
        addRent("One time", 2031, Calendar.MAY, 20);

        Reminder rent = stored("Rent");
        assertEquals(ExtraFeeKindEnum.OneTime, rent.payKind);
        // A one-time payment keeps the picked day exactly, at 12:00 local time.
        assertEquals(new GregorianCalendar(2031, Calendar.MAY, 20, 12, 0).getTime(), rent.nextAlarmDate);
    }

    @Test
    public void paymentWithoutExpenditureIsRefused() {
        // Only a name is entered and no expenditure, so saving must be refused.
        reminders.getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        dialogRow("Obligatory payment");
        type(shown(activity).getView(), R.id.reminder_name_edit, "Rent");
        menu(activity, R.id.menu_action_save);

        assertNull(stored("Rent"));
        assertTrue(shown(activity) instanceof ReminderEditFragment);
    }

    @Test
    public void editPayment() {
        addRent("Monthly", 2020, Calendar.JANUARY, 10);
        clickRow(reminders.itemsView, rowOf("Rent"));
        View v = shown(activity, ReminderEditFragment.class).getView();
        type(v, R.id.pay_sum_currency_sum_edit, "950");
        menu(activity, R.id.menu_action_save);

        assertEquals(950.0, stored("Rent").paySum, 0.001);
        // Editing updates the reminder in place; the repository still holds exactly one.
        assertEquals(1, data().getDataManager().reminderRepository.loadReminders(data().getWallet()).size());
        // The adapter's own object also shows 950, so the list was refreshed after the save.
        Reminder row = (Reminder) reminders.adapter.getItems().get(rowOf("Rent"));
        assertEquals(950.0, row.paySum, 0.001);
    }

    @Test
    public void archivePayment() {
        addRent("Monthly", 2020, Calendar.JANUARY, 10);
        rowAction(reminders.itemsView, rowOf("Rent"), R.id.action_context_menu_archive);

        // The archived payment leaves the list at once, and storage marks it Archived.
        assertEquals(-1, rowOf("Rent"));
        assertEquals(ActiveStatusEnum.Archived, stored("Rent").status);
    }
}
