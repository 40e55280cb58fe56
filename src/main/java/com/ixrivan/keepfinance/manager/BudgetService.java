/*
 * Manages a wallet's budget plans and their per-period records: a going record for each period,
 * and within it a current record for each plan. The public lookups find or create the going for a
 * period, load the wallet's plans, attach a current record to each plan that has a budget, and
 * wrap the going in a BudgetPlanCalculator. Both plan loaders add a System plan when the wallet
 * has none. Most helpers open the database for writing and close it themselves, including when
 * called while a caller already has it open.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrent;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrentGoing;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.BudgetPlanKindEnum;
import com.ixrivan.keepfinance.data.summary.BudgetPlanCalculator;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * This Service used for budget management
 */
public class BudgetService extends EntityDao<BudgetPlan> {

    public BudgetService(Context context, DaoRegistry dao, BaseDao<BudgetPlan> database) {
        super(context, dao, database);
    }

    /**
     * Returns null when no going exists for DatePeriod.getWalletPeriod and never creates one,
     * although missing current records for budgeted plans are still created.
     */
    public BudgetPlanCalculator getExistingBudget(Wallet wallet) {
        BudgetPlanCurrentGoing currentGoing = findExistingGoing(wallet);
        if (currentGoing == null) {
            return null;
        }
        ArrayList<BudgetPlan> budgetPlans = getBudgetPlans(wallet, false);
        for (BudgetPlan budgetPlan: budgetPlans) {
            if (budgetPlan.isBudgetExists()) {
                BudgetPlanCurrent current = getOrCreateCurrent(currentGoing, budgetPlan, true);
                if (current != null) {
                    currentGoing.addBudgetPlanCurrent(current);
                }
            }
        }
        return new BudgetPlanCalculator(currentGoing);
    }

    /**
     * Same as getExistingBudget, but the going is looked up by the given start and end instead of
     * the wallet period.
     */
    public BudgetPlanCalculator getBudgetForPeriod(Wallet wallet, Date startDate, Date endDate) {
        BudgetPlanCurrentGoing currentGoing = findGoing(wallet, startDate, endDate);
        if (currentGoing == null) {
            return null;
        }
        ArrayList<BudgetPlan> budgetPlans = getBudgetPlans(wallet, false);
        for (BudgetPlan budgetPlan: budgetPlans) {
            if (budgetPlan.isBudgetExists()) {
                BudgetPlanCurrent current = getOrCreateCurrent(currentGoing, budgetPlan, true);
                if (current != null) {
                    currentGoing.addBudgetPlanCurrent(current);
                }
            }
        }
        return new BudgetPlanCalculator(currentGoing);
    }

    public void saveGoing(BudgetPlanCurrentGoing going) {
        openDatabaseForWrite();
        factory.getBudgetPlanCurrentGoings().update(database, going);
        closeDatabase();
    }

    /**
     * Creates the going when it is missing. includeNotAllocated also attaches current records for
     * plans without a budget; otherwise those plans are skipped.
     */
    public BudgetPlanCurrentGoing getGoingForPeriod(Wallet wallet, DatePeriod period, boolean includeNotAllocated) {
        BudgetPlanCurrentGoing currentGoing = loadGoingForPeriod(wallet, period);
        if (currentGoing == null) {
            return null;
        }
        ArrayList<BudgetPlan> budgetPlans = getBudgetPlans(wallet, false);
        for (BudgetPlan budgetPlan: budgetPlans) {
            if (!budgetPlan.isBudgetExists() && !includeNotAllocated) continue;

            BudgetPlanCurrent current = getOrCreateCurrent(currentGoing, budgetPlan, true);
            if (current != null) {
                currentGoing.addBudgetPlanCurrent(current);
            }
        }
        return currentGoing;
    }

    /**
     * For each state marked takeFromPreviousMonth whose plan has a current record in going, it
     * replaces that record's month plan with the state's available amount and stores the
     * difference from the plan's base monthPlan. Example: available 80 on a plan of 100 gives
     * currentMonthPlan 80 and delta -20, while available 0 becomes 0.01 with delta -99.99. The
     * going is marked and saved even when no state applied.
     */
    public void applyPlanAdjustments(ArrayList<BudgetPlanState> states, BudgetPlanCurrentGoing going) {
        for (BudgetPlanState s: states) {
            if (s.takeFromPreviousMonth) {
                BudgetPlanCurrent budgetPlanCurrent =
                        going.findBudgetPlanCurrent(s.budgetPlanCurrent.budgetPlan);
                if (budgetPlanCurrent != null) {
                    double available = s.getMonthAvailable();
                    // An available amount of exactly zero is stored as 0.01.
                    if (available == 0.0) {
                        available = 0.01;
                    }
                    double delta = available - budgetPlanCurrent.budgetPlan.monthPlan;
                    budgetPlanCurrent.currentMonthPlan = available;
                    budgetPlanCurrent.deltaFromPreviousPlan = delta;
                    saveCurrent(budgetPlanCurrent);
                }
            }
        }
        going.isTookFromPreviousMonth = true;
        saveGoing(going);
    }

    /**
     * Unlike the other lookups this never returns null: it creates the going for the current
     * wallet period when needed.
     */
    public BudgetPlanCalculator getOrCreateBudget(Wallet wallet) {
        BudgetPlanCurrentGoing currentGoing = getOrCreateGoing(wallet);
        ArrayList<BudgetPlan> budgetPlans = getBudgetPlans(wallet, false);
        for (BudgetPlan budgetPlan: budgetPlans) {
            if (budgetPlan.isBudgetExists()) {
                BudgetPlanCurrent current = getOrCreateCurrent(currentGoing, budgetPlan, true);
                if (current != null) {
                    currentGoing.addBudgetPlanCurrent(current);
                }
            }
        }
        return new BudgetPlanCalculator(currentGoing);
    }

    public void saveCurrent(BudgetPlanCurrent current) {
        openDatabaseForWrite();
        factory.getBudgetPlanCurrents().update(database, current);
        closeDatabase();
    }

    /**
     * Finds this going's current record for the plan. With createNew set, a missing record is
     * created with the plan's monthPlan and saved; with createNew false the result can be null.
     */
    private BudgetPlanCurrent getOrCreateCurrent(BudgetPlanCurrentGoing going, BudgetPlan budgetPlan, boolean createNew) {
        openDatabaseForWrite();
        BudgetPlanCurrent current = factory.getBudgetPlanCurrents().findCurrentGoing(database, going, budgetPlan);
        if (current == null && createNew) {
            current = new BudgetPlanCurrent(budgetPlan, going);
            current.currentMonthPlan = budgetPlan.monthPlan;
            factory.getBudgetPlanCurrents().update(database, current);
        }
        closeDatabase();
        return current;
    }

    /**
     * Sets the plan's current record for the going of the wallet period, creating that going first
     * when needed.
     */
    private void updatePlanPeriod(Wallet wallet, BudgetPlan budgetPlan, boolean createNew) {
        BudgetPlanCurrentGoing going = getOrCreateGoing(wallet);
        budgetPlan.budgetPlanCurrentPeriod = getOrCreateCurrent(going, budgetPlan, createNew);
    }

    /**
     * Finds or creates the going for DatePeriod.getWalletPeriodFromStart. previousExists records
     * whether a going exists for DatePeriod.getWalletPeriod. When none exists,
     * isTookFromPreviousMonth is set and saved, so the going counts as already having taken from
     * the previous month.
     */
    private BudgetPlanCurrentGoing getOrCreateGoing(Wallet wallet) {
        openDatabaseForWrite();
        DatePeriod walletPeriod = DatePeriod.getWalletPeriodFromStart(wallet);
        BudgetPlanCurrentGoing going = factory.getBudgetPlanCurrentGoings().findByPeriod(database, wallet.getId(), walletPeriod.start, walletPeriod.end);
        if (going == null) {
            // isNotFuture(end) is true when the period had already ended at creation time.
            going = new BudgetPlanCurrentGoing(wallet, walletPeriod.start, walletPeriod.end, isNotFuture(walletPeriod.end));
            factory.getBudgetPlanCurrentGoings().update(database, going);
        }
        DatePeriod prevWalletPeriod = DatePeriod.getWalletPeriod(wallet);
        boolean prevGoingExists = factory.getBudgetPlanCurrentGoings().findByPeriod(database, wallet.getId(), prevWalletPeriod.start, prevWalletPeriod.end) != null;
        going.previousExists = prevGoingExists;
        if (!prevGoingExists && !going.isTookFromPreviousMonth) {
            going.isTookFromPreviousMonth = true;
            factory.getBudgetPlanCurrentGoings().update(database, going);
        }
        closeDatabase();
        return going;
    }

    private BudgetPlanCurrentGoing findGoing(Wallet wallet, Date start, Date end) {
        openDatabaseForWrite();
        BudgetPlanCurrentGoing going = factory.getBudgetPlanCurrentGoings().findByPeriod(database, wallet.getId(), start, end);
        closeDatabase();
        return going;
    }

    private BudgetPlanCurrentGoing findExistingGoing(Wallet wallet) {
        openDatabaseForWrite();
        DatePeriod walletPeriod = DatePeriod.getWalletPeriod(wallet);
        BudgetPlanCurrentGoing going = factory.getBudgetPlanCurrentGoings().findByPeriod(database, wallet.getId(), walletPeriod.start, walletPeriod.end);
        closeDatabase();
        return going;
    }

    public BudgetPlan savePlan(BudgetPlan budgetPlan) {
        openDatabaseForWrite();
        factory.getBudgetPlans().update(database, budgetPlan);
        closeDatabase();
        return budgetPlan;
    }

    /**
     * With createNew set, each plan also gets its current record for the wallet period through
     * updatePlanPeriod; otherwise the plans are returned without it.
     */
    public ArrayList<BudgetPlan> getBudgetPlans(Wallet wallet, boolean createNew) {
        openDatabaseForWrite();
        ArrayList<BudgetPlan> plans = factory.getBudgetPlans().getAllByOwner(database, wallet.getId());
        ensureSystemPlan(wallet, plans);
        for (BudgetPlan plan: plans) {
            if (createNew) {
                updatePlanPeriod(wallet, plan, createNew);
            }
        }
        closeDatabase();
        return plans;
    }

    /**
     * The database is closed before filtering, and updatePlanPeriod opens it again for each active
     * plan. ensureSystemPlan runs before the status filter, so a newly created System plan is
     * returned only if its status is Active.
     */
    public ArrayList<BudgetPlan> getActiveBudgetPlans(Wallet wallet, boolean createNew) {
        openDatabaseForWrite();
        ArrayList<BudgetPlan> plans = factory.getBudgetPlans().getAllByOwner(database, wallet.getId());
        ensureSystemPlan(wallet, plans);
        closeDatabase();
        ArrayList<BudgetPlan> active = new ArrayList<>();
        for (BudgetPlan plan: plans) {
            if (plan.status == ActiveStatusEnum.Active) {
                if (createNew) {
                    updatePlanPeriod(wallet, plan, createNew);
                }
                active.add(plan);
            }
        }
        return active;
    }

    /**
     * When the loaded list has no System plan, it creates one, switched off, saves it and appends
     * it to the caller's list; at most one plan is added per call.
     */
    private void ensureSystemPlan(Wallet wallet, ArrayList<BudgetPlan> outBudgetPlans) {
        boolean exists = false;
        for (BudgetPlan budgetPlan: outBudgetPlans) {
            if (budgetPlan.planKind == BudgetPlanKindEnum.System) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            BudgetPlan totalBudget = new BudgetPlan(wallet);
            totalBudget.planKind = BudgetPlanKindEnum.System;
            totalBudget.name = context.getString(R.string.total_budget);
            totalBudget.icon = "ic_rich";
            totalBudget.color = ColorUtils.getPrimaryTextColor(context);
            totalBudget.isSwitchedOn = false;
            savePlan(totalBudget);
            outBudgetPlans.add(totalBudget);
        }
    }

    /**
     * Finds or creates the going for the exact period. Unlike getOrCreateGoing, previousExists is
     * always reset to false on the returned object.
     */
    private BudgetPlanCurrentGoing loadGoingForPeriod(Wallet wallet, DatePeriod period) {
        openDatabaseForWrite();
        BudgetPlanCurrentGoing going = factory.getBudgetPlanCurrentGoings().findByPeriod(database, wallet.getId(), period.start, period.end);
        if (going == null) {
            going = new BudgetPlanCurrentGoing(wallet, period.start, period.end, isNotFuture(period.end));
            factory.getBudgetPlanCurrentGoings().update(database, going);
        }
        going.previousExists = false;
        closeDatabase();
        return going;
    }

    /**
     * True when the date is now or earlier, compared in milliseconds.
     */
    private boolean isNotFuture(Date date) {
        Date now = new Date();
        return date.getTime() <= now.getTime();
    }

}
