/*
 * Among profits marked for display that have a replenish date, finds the one whose next
 * replenishment is fewest days away and records that count and the profit's name. A working Income
 * reminder with a next alarm date overrides the profit's own next replenish date. daysRemain stays
 * -1 until a non-negative count is found. updateNearest never resets it, so repeated calls keep
 * the smallest count seen.
 */
package com.ixrivan.keepfinance.report;

import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ReminderKindEnum;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class NearestReplenishFinder {
    public int daysRemain;
    public Wallet wallet;
    public String nearestProfitName;

    public NearestReplenishFinder(Wallet wallet){
        this.wallet = wallet;
        daysRemain = -1;
    }

    public void updateNearest(ArrayList<Profit> profits, ArrayList<Reminder> reminders){
        for (Profit profit: profits){
            boolean suits = profit.isShowInDaysRemain && profit.replenishDate != null;
            if (suits)
                considerProfit(profit, reminders);
        }
    }

    private void considerProfit(Profit profit, ArrayList<Reminder> reminders){
        Reminder rem = findIncomeReminder(profit, reminders);
        GregorianCalendar nextReplenishDate = profit.getNextReplenishDate();
        // A profit with no next replenish date is ignored; a matching Income reminder is optional.
        if (nextReplenishDate == null)
            return;
        Date remDate = nextReplenishDate.getTime();
        if (rem != null && rem.isWorking() && rem.nextAlarmDate != null){
            remDate = rem.nextAlarmDate;
        }
        int daysRem = DateHelper.daysBetween(new Date(), remDate);
        // Negative day counts are ignored and never replace the current nearest value.
        if (daysRem < 0)
            return;
        // Only a strictly smaller count wins, so ties keep the earlier profit; for example, counts
        // 5, 3, 3 leave 3 with the second profit's name.
        if (daysRemain < 0 || daysRem < daysRemain) {
            daysRemain = daysRem;
            nearestProfitName = profit.name;
        }
    }

    private Reminder findIncomeReminder(Profit profit, ArrayList<Reminder> reminders){
        for (Reminder r: reminders){
            // Returns the first Income reminder in the list whose linked profit has the same id.
            if (r.reminderKind == ReminderKindEnum.Income && r.profitToIncrease.getId()  == profit.getId()){
                return r;
            }
        }
        return null;
    }

}
