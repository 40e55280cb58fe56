/*
 * Links a strategy to one entry, which is a Profit, a BudgetPlanCurrent or an Account. It keeps
 * the entry's id and kind, and once loaded the entry object itself in child. hasChild checks the
 * id and kind, while isRawFilled checks that the object is present, and Strategy's filters need
 * both. The name, icon, color, currency and balance accessors switch on childKind and cast child
 * to match, returning null or 0 while it is not loaded. A budget's balance lives in the
 * BudgetPlanCurrent's currentMonthPlan, while profits and accounts keep theirs in planSumForChild.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.NameIconCurrencyBalance;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;

public class StrategyChild extends AbstractEntry implements ActiveStatusSettable, NameIconCurrencyBalance {
    public int strategyId;
    public Strategy strategy;
    public int childId;
    /**
     * Must match childKind: a BudgetPlanCurrent for Budget, or an AbstractNameIconCurrencyEntry
     * subtype for Profit and Account. Otherwise the casts in the accessors throw
     * ClassCastException.
     */
    public AbstractEntry child;
    public ChildKindEnum childKind;
    public double planSumForChild;
    /**
     * When true, Strategy treats this child only as a fund-calculation account, and leaves it out
     * of its deposit, credit, profit and budget lists and totals.
     */
    public boolean isAccountForCalcFunds;
    public ActiveStatusEnum status;
    public double cachedValue;

    public StrategyChild(StrategyChild strategyChild){
        super();
        fullCopy(strategyChild);
    }

    public StrategyChild(){
        super();
    }

    /**
     * strategy must be non-null, since its id is copied at once. child stays null, so the wrapper
     * reads as not loaded until the entry object is attached.
     */
    public StrategyChild(Strategy strategy,
                         int childId,
                         ChildKindEnum childKind,
                         double planSumForChild,
                         boolean isAccountForCalcFunds){
        super();
        this.strategy = strategy;
        this.strategyId = strategy.getId();
        this.childId = childId;
        this.childKind = childKind;
        this.planSumForChild = planSumForChild;
        status = ActiveStatusEnum.Active;
        this.isAccountForCalcFunds = isAccountForCalcFunds;
    }

    /**
     * Sets no strategy reference, so getStrategyId falls back to the stored strategyId.
     */
    public StrategyChild(int id,
                         int strategyId,
                         int childId,
                         ChildKindEnum childKind,
                         double planSumForChild,
                         boolean isAccountForCalcFunds,
                         ActiveStatusEnum status){
        super();
        setId(id);
        this.strategyId = strategyId;
        this.childId = childId;
        this.childKind = childKind;
        this.planSumForChild = planSumForChild;
        this.status = status;
        this.isAccountForCalcFunds = isAccountForCalcFunds;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {
        // Shallow: the strategy and child references are shared with the source, not copied, and
        // the id is left untouched.
        StrategyChild rec = (StrategyChild)entry;
        this.strategy = rec.strategy;
        this.strategyId = rec.strategyId;
        this.childId = rec.childId;
        this.childKind = rec.childKind;
        this.child = rec.child;
        this.planSumForChild = rec.planSumForChild;
        this.cachedValue = rec.cachedValue;
        this.isAccountForCalcFunds = rec.isAccountForCalcFunds;
        this.status = rec.status;
    }

    public int getStrategyId() {
        // Prefers the live strategy's current id over the value stored at construction.
        return strategy != null ? strategy.getId() : strategyId;
    }

    public int getChildId() {
        return childId;
    }

    public boolean hasChild(){
        // A childId of 0 or below counts as having no child, whatever childKind says.
        return childId > 0 && childKind != null;
    }

    public boolean isRawFilled(){
        return child != null;
    }

    public ChildKindEnum getChildKind(){
        return childKind;
    }

    public double getPlanSumForChild() {
        return planSumForChild;
    }

    public ActiveStatusEnum getActiveStatus() {
        return status;
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum status) {
        this.status = status;
    }

    @Override
    public Currency getCurrency() {
        if (!isRawFilled()) return null;
        // A budget child has no currency of its own, so the currency comes from its BudgetPlan;
        // every other kind is cast to AbstractNameIconCurrencyEntry.
        if (childKind == ChildKindEnum.Budget) return ((BudgetPlanCurrent) child).budgetPlan.currency;
        return ((AbstractNameIconCurrencyEntry)child).getCurrency();
    }

    @Override
    public String getName() {
        if (isRawFilled()){
            switch (childKind){
                case Budget:
                    return ((BudgetPlanCurrent) child).budgetPlan.name;
                case Profit:
                case Account:
                    return ((AbstractNameIconCurrencyEntry) child).name;
                default:
                    return null;
            }
        }else{
            return null;
        }
    }

    @Override
    public String getIcon() {
        if (isRawFilled()){
            switch (childKind){
                case Budget:
                    return ((BudgetPlanCurrent) child).budgetPlan.icon;
                case Profit:
                case Account:
                    return ((AbstractNameIconCurrencyEntry) child).icon;
                default:
                    return null;
            }
        }else{
            return null;
        }
    }

    @Override
    public int getColor() {
        if (isRawFilled()){
            switch (childKind){
                case Budget:
                    return ((BudgetPlanCurrent) child).budgetPlan.color;
                case Profit:
                case Account:
                    return ((AbstractNameIconCurrencyEntry) child).color;
                default:
                    return 0;
            }
        }else{
            return 0;
        }
    }

    @Override
    public void setBalance(double value) {
        if (isRawFilled()){
            switch (childKind){
                case Budget:
                    ((BudgetPlanCurrent) child).currentMonthPlan = value;
                    break;
                case Profit:
                case Account:
                    planSumForChild = value;
                    break;
            }
        }
    }

    @Override
    public double getBalance() {
        if (isRawFilled()){
            switch (childKind){
                case Budget:
                    return ((BudgetPlanCurrent) child).currentMonthPlan;
                case Profit:
                case Account:
                    return planSumForChild;
                default:
                    return 0;
            }
        }else{
            return 0;
        }
    }
}
