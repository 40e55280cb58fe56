/*
 * Handles a reminder switch toggle by updating the holder's Reminder first and then reporting it
 * to the item listener as ItemAction.Switch. Turning the switch on recalculates the next alarm
 * date and sets the state to WaitFirst; turning it off clears nextAlarmDate, which bindDates then
 * shows as term_unknown.
 */
package com.ixrivan.keepfinance.ui.holder;

import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.enums.ReminderStateEnum;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.rey.material.widget.Switch;

class ReminderSwitchListener implements Switch.OnCheckedChangeListener {
    final ReminderHolder holder;

    ReminderSwitchListener(ReminderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(Switch s, boolean switched) {
        holder.entry.isSwitchedOn = switched;
        if (holder.entry.isSwitchedOn) {
            holder.entry.calcNextAlarmDate();
            holder.entry.state = ReminderStateEnum.WaitFirst;
        } else {
            holder.entry.nextAlarmDate = null;
        }

        // The entry is updated even when no item listener is set.
        if (holder.itemListener != null) {
            holder.itemListener.onItemAction(s, holder.entry, ItemAction.Switch);
        }

    }
}
