/*
 * Date picker callback that moves a reminder's date by changing the loan date of its account,
 * saving the account and redrawing the row.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.GregorianCalendar;

class ReminderDateListener implements DatePickerDialog.OnDateSetListener {
    private final ReminderListFragment fragment;
    private final Reminder reminder;

    ReminderDateListener(ReminderListFragment reminderListFragment, Reminder inputReminder) {
        this.fragment = reminderListFragment;
        this.reminder = inputReminder;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        try {
            GregorianCalendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
            // createReminder in both list fragments reads loanAt for payDate and nextAlarmDate, so
            // storing the date on the account keeps it after the list is rebuilt.
            reminder.accountOperationWith.loanAt = cal.getTime();
            reminder.changeAlarmDate(reminder.accountOperationWith.loanAt);
            fragment.dataManager.getDataManager().accountManager.saveAccount(reminder.accountOperationWith);
            fragment.adapter.refreshItem(reminder);
        } catch (Exception ex) {
            // Failures are logged and nothing is rethrown.
            FileLogger.logException(ex);
        }
    }
}
