/*
 * Receives the reminder kind chosen in the create dialog and opens an editor on a new reminder for
 * the current wallet.
 */
package com.ixrivan.keepfinance.ui.reminder;

import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.enums.ReminderKindEnum;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ReminderKindListener implements ValueListener<Integer> {
    final ReminderListFragment owner;

    ReminderKindListener(ReminderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Integer actionId) {
        ReminderEditFragment fragment=new ReminderEditFragment();
        // The integer is used as an index into ReminderKindEnum.values(), so it must match the
        // enum's declaration order; an out-of-range value throws.
        fragment.onEntry(new Reminder(owner.dataManager.getWallet(), ReminderKindEnum.values()[actionId.intValue()]));
        owner.fragmentListener.openFragment(fragment);
    }
}
