/*
 * Loads, filters and saves reminders for a wallet and keeps them in step with the profits,
 * deposits and credits they follow. The update methods load the active reminders linked to an
 * entity and copy its payment settings onto them. When none exist but the entity qualifies, they
 * create one. They then recompute the next alarm date and save each reminder. archiveRemindersFor
 * archives the reminders tied to an entry and removes them from the caller's list.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ReminderKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ReminderStateEnum;
import com.ixrivan.keepfinance.dao.EntityDao;

import java.util.ArrayList;

public class ReminderRepository extends EntityDao<Reminder> {

    public ReminderRepository(Context context, DaoRegistry registry, BaseDao<Reminder> table) {
        super(context, registry, table);
    }

    public ArrayList<Reminder> loadReminders(Wallet wallet) {
        openDatabase();
        ArrayList<Reminder> reminders = factory.getReminders().getAllByOwner(database, wallet.getId());

        closeDatabase();
        return reminders;
    }


    /**
     * Reuses loadReminders, which opens and closes its own connection, and keeps only reminders
     * whose status is Active.
     */
    public ArrayList<Reminder> loadActiveReminders(Wallet wallet) {
        openDatabase();
        ArrayList<Reminder> allReminders = loadReminders(wallet);
        ArrayList<Reminder> filteredReminders = new ArrayList<>();

        for (Reminder r : allReminders) {
            if (r.status == ActiveStatusEnum.Active) {
                filteredReminders.add(r);
            }
        }
        closeDatabase();

        return filteredReminders;
    }

    public ArrayList<Reminder> loadArchivedReminders(Wallet wallet) {
        openDatabase();
        ArrayList<Reminder> allReminders = loadReminders(wallet);
        ArrayList<Reminder> filteredReminders = new ArrayList<>();

        for (Reminder r : allReminders) {
            if (r.status == ActiveStatusEnum.Archived) {
                filteredReminders.add(r);
            }
        }
        closeDatabase();

        return filteredReminders;
    }


    /**
     * Keeps only reminders that are both Active and isFillByEntry, so archived reminders are never
     * returned here or updated by updateProfitReminders.
     */
    public ArrayList<Reminder> loadProfitReminders(Wallet wallet, Profit profit) {
        openDatabase();
        ArrayList<Reminder> allProfitReminders = factory.getReminders().getProfitReminders(database, wallet.getId(), profit.getId());
        closeDatabase();

        ArrayList<Reminder> profitReminders = new ArrayList<>();
        for (Reminder r : allProfitReminders) {
            if (r.status == ActiveStatusEnum.Active) {
                if (r.isFillByEntry) {
                    profitReminders.add(r);
                }
            }
        }
        return profitReminders;
    }

    /**
     * Uses the same Active and isFillByEntry filter as the profit lookup, applied to reminders
     * linked to the deposit account id.
     */
    public ArrayList<Reminder> loadDepositReminders(Wallet wallet, Account deposit) {
        openDatabase();
        ArrayList<Reminder> allDepositReminders = factory.getReminders().getDepositReminders(database, wallet.getId(), deposit.getId());
        closeDatabase();

        ArrayList<Reminder> depositReminders = new ArrayList<>();
        for (Reminder r : allDepositReminders) {
            if (r.status == ActiveStatusEnum.Active) {
                if (r.isFillByEntry) {
                    depositReminders.add(r);
                }
            }
        }
        return depositReminders;
    }


    /**
     * Uses the same filter again, applied to reminders linked to the credit account id.
     */
    public ArrayList<Reminder> loadCreditReminders(Wallet wallet, Account credit) {
        openDatabase();
        ArrayList<Reminder> allCreditReminders = factory.getReminders().getCreditReminders(database, wallet.getId(), credit.getId());
        closeDatabase();

        ArrayList<Reminder> creditReminders = new ArrayList<>();
        for (Reminder r : allCreditReminders) {
            if (r.status == ActiveStatusEnum.Active) {
                if (r.isFillByEntry) {
                    creditReminders.add(r);
                }
            }
        }
        return creditReminders;
    }


    /**
     * A new Income reminder is added only when none exist and the profit is active,
     * auto-replenishing and has a replenish date. If any of these fails, the list stays empty and
     * nothing is saved.
     */
    public void updateProfitReminders(Wallet wallet, Profit profitToIncrease) {
        ArrayList<Reminder> profitReminders = loadProfitReminders(wallet, profitToIncrease);
        if (profitReminders.size() == 0 && profitToIncrease.status == ActiveStatusEnum.Active && profitToIncrease.isAutoReplenish && profitToIncrease.replenishDate != null) {
            profitReminders.add(new Reminder(wallet, ReminderKindEnum.Income));
        }
        for (Reminder r : profitReminders) {
            r.profitToIncrease = profitToIncrease;
            r.accountPayFromAccrualTo = profitToIncrease.replenishAccount;
            r.payKind = profitToIncrease.replenishKind;
            r.paySum = profitToIncrease.replenishSum;
            r.payDate = profitToIncrease.replenishDate;
            r.isSwitchedOn = profitToIncrease.isAutoReplenish;
            // Each reminder is reset to WaitFirst before calcNextAlarmDate runs, and the status is
            // copied only after that call, so an archived profit saves its reminders as archived.
            r.state = ReminderStateEnum.WaitFirst;
            r.isFillByEntry = true;
            r.calcNextAlarmDate();
            r.status = profitToIncrease.status;
            saveReminder(r);
        }
    }



    /**
     * A new Deposit reminder is created only for an active account whose accountDeposit is
     * auto-replenishing and has an extraFeeDate. Otherwise, with no existing reminders, the method
     * returns early. accountDeposit must be non-null.
     */
    public void updateDepositReminders(Wallet wallet, Account accountOperationWith) {
        ArrayList<Reminder> depositReminders = loadDepositReminders(wallet, accountOperationWith);
        if (depositReminders.size() == 0 && accountOperationWith.status == ActiveStatusEnum.Active) {
            if (accountOperationWith.accountDeposit.isAutoReplenish && accountOperationWith.accountDeposit.extraFeeDate != null) {
                depositReminders.add(new Reminder(wallet, ReminderKindEnum.Deposit));
            } else {
                //нет напоминаний привязанных к депозиту и не удовлетворяет условиям добавления
                return;
            }
        }
        // Unlike profit reminders, paySum and state are not set here, and status is copied before
        // calcNextAlarmDate.
        for (Reminder dr : depositReminders) {
            dr.accountOperationWith = accountOperationWith;
            dr.accountPayFromAccrualTo = accountOperationWith.accountDeposit.gainAccount;
            dr.payKind = accountOperationWith.accountDeposit.extraFeeKind;
            dr.payDate = accountOperationWith.accountDeposit.extraFeeDate;
            dr.isSwitchedOn = accountOperationWith.accountDeposit.isAutoReplenish;
            dr.isFillByEntry = true;
            dr.status = accountOperationWith.status;
            dr.calcNextAlarmDate();
            saveReminder(dr);
        }
    }

    /**
     * Follows the same pattern as updateDepositReminders, gated on the credit being obligatory and
     * having a payDate. Here the credit's paySum is copied, but accountPayFromAccrualTo and state
     * are not.
     */
    public void updateCreditReminders(Wallet wallet, Account accountOperationWith) {
        ArrayList<Reminder> creditReminders = loadCreditReminders(wallet, accountOperationWith);
        if (creditReminders.size() == 0 && accountOperationWith.status == ActiveStatusEnum.Active) {
            if (accountOperationWith.accountCredit.isObligatory && accountOperationWith.accountCredit.payDate != null) {
                creditReminders.add(new Reminder(wallet, ReminderKindEnum.Credit));
            } else {
                //нет напоминаний привязанных к кредиту и не удовлетворяет условиям добавления
                return;
            }
        }
        for (Reminder cr : creditReminders) {
            cr.accountOperationWith = accountOperationWith;
            cr.payKind = accountOperationWith.accountCredit.payKind;
            cr.payDate = accountOperationWith.accountCredit.payDate;
            cr.paySum = accountOperationWith.accountCredit.paySum;
            cr.isSwitchedOn = accountOperationWith.accountCredit.isObligatory;
            cr.isFillByEntry = true;
            cr.status = accountOperationWith.status;
            cr.calcNextAlarmDate();
            saveReminder(cr);
        }
    }


    /**
     * Writes through the DAO's update inside its own open/close pair and returns the same
     * instance.
     */
    public Reminder saveReminder(Reminder reminder) {
        openDatabaseForWrite();
        factory.getReminders().update(database, reminder);
        closeDatabase();
        return reminder;
    }

    /**
     * Mutates the caller's list: each reminder for which isHasChild(entry) is true is archived,
     * saved and then removed. Removal happens in a second loop because removing while iterating
     * the list would throw ConcurrentModificationException.
     */
    public void archiveRemindersFor(AbstractEntry entry, ArrayList<Reminder> reminders) {
        openDatabaseForWrite();
        ArrayList<Reminder> toDelete = new ArrayList<>();
        for (Reminder reminder : reminders) {
            if (reminder.isHasChild(entry)) {
                reminder.status = ActiveStatusEnum.Archived;
                saveReminder(reminder);
                toDelete.add(reminder);
            }
        }
        for(Reminder reminderToDelete : toDelete) {
            reminders.remove(reminderToDelete);
        }

        closeDatabase();

    }


}
