/*
 * Handles the label picked in a reminder options dialog by comparing it with localized strings and
 * applying the matching change to the held reminder. Options that change state first mutate the
 * reminder and then call markReminderState. "Do now" and "change date" instead hand the reminder
 * to other fragment methods.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.enums.HoldTimeKindEnum;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;

class ReminderActionChoiceListener implements ViewBinder<String> {

    private final DashboardFragment fragment;
    private final OptionsDialogViewHolder holder;
    private final Reminder reminder;

    public ReminderActionChoiceListener(DashboardFragment fragment, OptionsDialogViewHolder holder, Reminder reminder) {
        this.fragment = fragment;
        this.holder = holder;
        this.reminder = reminder;
    }

    @Override
    public void onItemAction(View view, String option, ItemAction itemAction) {
        // The dialog closes before any branch runs, so it closes even when no option matches or an
        // action throws.
        holder.dismiss();
        try {
            // Matching uses the displayed text, so dialog labels must equal these string resources
            // exactly. An unmatched option has no effect.
            if (option.equals(fragment.getString(R.string.do_now))) {
                fragment.handleReminderAction(reminder);
            } else if (option.equals(fragment.getString(R.string.hold_tomorrow))) {
                reminder.hold(HoldTimeKindEnum.Tomorrow);
                fragment.markReminderState(reminder);
            } else if (option.equals(fragment.getString(R.string.reset_to_closest_date))) {
                reminder.resetToClosestDate();
                fragment.markReminderState(reminder);
            } else if (option.equals(fragment.getString(R.string.change_date))) {
                fragment.pickReminderDate(reminder);
            } else if (option.equals(fragment.getString(R.string.cancel_this_time))) {
                reminder.cancelThisTime();
                fragment.markReminderState(reminder);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
