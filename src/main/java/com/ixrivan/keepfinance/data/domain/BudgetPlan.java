/*
 * Spending budget for a wallet, with day, week and month limits and the set of expenditures it
 * covers. System plans cover every expenditure and cannot be archived; user plans cover only the
 * listed ones. The expense list is private and is passed in and out as copies.
 * budgetPlanCurrentPeriod links to the figures for the current period.
 */
package com.ixrivan.keepfinance.data.domain;

import android.content.Context;
import android.graphics.Color;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.BudgetPlanKindEnum;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;

import java.util.ArrayList;

public class BudgetPlan extends AbstractNameIconCurrencyEntry implements ActiveStatusSettable, Archivable {

    public Wallet wallet;
    public ActiveStatusEnum status;
    public BudgetPlanKindEnum planKind;
    public boolean isSwitchedOn;
    public double dayPlan;
    public double weekPlan;
    public double monthPlan;
    /**
     * The no-argument constructor leaves this null. getBudgetExpenses and addBudgetExpenseToList
     * need it non-null, while isExpensesSpecified allows for null.
     */
    private ArrayList<Expenditure> budgetExpenses;
    public boolean shouldTakeFromPreviousMonth;
    public BudgetPlanCurrent budgetPlanCurrentPeriod;

    public double tempTotalBudgetsForMonth;

    /**
     * Fake plan: isFake set and a fixed negative id. Other fields keep their defaults.
     */
    public BudgetPlan(){
        isFake=true;
        this.setId(-99999999);
    }

    public BudgetPlan(int id, Wallet wallet){
        super();
        this.setId(id);
        this.wallet=wallet;
        budgetExpenses = new ArrayList<>();
    }

    /**
     * New user plan: default icon, black colour, the wallet's currency from walletSettings,
     * Active, switched on, and carrying over from the previous month. wallet must not be null.
     */
    public BudgetPlan(Wallet wallet){
        super();
        this.wallet=wallet;
        this.icon= "ic_question";
        this.color = Color.BLACK;
        this.planKind=BudgetPlanKindEnum.User;
        this.currency=wallet.walletSettings.currency;
        this.status=ActiveStatusEnum.Active;
        this.isSwitchedOn=true;
        shouldTakeFromPreviousMonth=true;
        budgetExpenses = new ArrayList<>();
    }

    public BudgetPlan(BudgetPlan plan){
        super();
        fullCopy(plan);
    }

    /**
     * Copies every field except the id. The expense list becomes a new list, and a null source
     * list gives an empty one. Everything else is shared by reference.
     */
    @Override
    public void setDataFrom(AbstractEntry entry) {
        BudgetPlan itemT = (BudgetPlan) entry;
        this.wallet= itemT.wallet;
        this.name= itemT.name;
        this.icon= itemT.icon;
        this.color= itemT.color;
        this.currency= itemT.currency;
        this.status= itemT.status;
        this.planKind= itemT.planKind;
        this.isSwitchedOn= itemT.isSwitchedOn;
        this.dayPlan = itemT.dayPlan;
        this.weekPlan = itemT.weekPlan;
        this.monthPlan = itemT.monthPlan;
        this.shouldTakeFromPreviousMonth= itemT.shouldTakeFromPreviousMonth;
        if (itemT.budgetExpenses!=null)
            budgetExpenses = new ArrayList<>(itemT.budgetExpenses);
        else
            budgetExpenses = new ArrayList<>();
        this.budgetPlanCurrentPeriod = itemT.budgetPlanCurrentPeriod;
        this.tempTotalBudgetsForMonth = itemT.tempTotalBudgetsForMonth;
    }

    public ArrayList<Expenditure> getBudgetExpenses() {
        return new ArrayList<>(budgetExpenses);
    }

    public void setBudgetExpenses(ArrayList<Expenditure> budgetExpenses) {
        if (budgetExpenses!=null)
            this.budgetExpenses = new ArrayList<>(budgetExpenses);
        else
            this.budgetExpenses= new ArrayList<>();
    }

    /**
     * A System plan counts as specified even with no expenses; a user plan needs at least one.
     */
    public boolean isExpensesSpecified(){
        if (planKind==BudgetPlanKindEnum.System)
            return true;
        if (budgetExpenses!=null){
            return budgetExpenses.size()>0;
        }
        return false;
    }

    public void addBudgetExpenseToList(Expenditure expenditure) {
        budgetExpenses.add(expenditure);
    }

    /**
     * A limit of 0 or less means there is no limit for that period.
     */
    public boolean hasPlanForDay(){
        return dayPlan>0;
    }

    public boolean hasPlanForWeek(){
        return weekPlan>0;
    }

    public boolean hasPlanForMonth(){
        return monthPlan>0;
    }

    public boolean isCurrentPeriodPlanExists(){
        return budgetPlanCurrentPeriod!=null;
    }

    public ActiveStatusEnum getActiveStatus() {
        return status;
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum status) {
        this.status = status;
    }

    /**
     * Only System plans refuse archiving.
     */
    @Override
    public boolean isAllowArchive() {
        if (planKind==BudgetPlanKindEnum.System)
            return false;
        else return true;
    }

    /**
     * Returns the system-subcategory message whatever the plan kind.
     */
    @Override
    public String getErrorArchiveMsg(Context context) {
        return context.getString(R.string.not_allow_archive_system_subcat);
    }

    /**
     * Example: active, switched on, dayPlan 0, weekPlan 0, monthPlan 500 gives true. Switching the
     * plan off or archiving it gives false, whatever the limits.
     */
    public boolean isBudgetExists() {
        return  status==ActiveStatusEnum.Active &&
                isSwitchedOn &&
                (hasPlanForDay() || hasPlanForWeek() || hasPlanForMonth());
    }

    /**
     * Matches by id through EntryFinder, so a different object with the same id counts as part of
     * the budget.
     */
    public boolean isExpenseInThisBudget(Expenditure expenditure) {
        if (planKind==BudgetPlanKindEnum.System)
            return true;
        return EntryFinder.findById(budgetExpenses, expenditure.getId()) != null;
    }
}
