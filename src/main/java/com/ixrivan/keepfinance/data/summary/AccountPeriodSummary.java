/*
 * Keeps running totals for one account over one period. addOperation and removeOperation accept
 * only operations that belong to this account, keep them in a list, and move each converted amount
 * into one of four buckets chosen by operationKind. The getters combine those buckets, and
 * getBalance gives incoming minus outgoing. Adding and removing must use the same operation
 * object, because removal subtracts only when the list actually held it.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;

import java.util.ArrayList;

/**
 * Сводка по счету за период
 * */

public class AccountPeriodSummary  extends AbstractEntry {

    private Account account;
    private double income;
    private double outcome;
    private double transitionFrom;
    private double transitionTo;
    /**
     * Every matching operation is stored here, including kinds that none of the four totals count.
     * removeOperation checks this list before it subtracts anything.
     */
    private ArrayList<Operation> operations;
    private DatePeriod period;

    public AccountPeriodSummary(Account account, DatePeriod period){
        this.account = account;
        this.period = period;
        operations = new ArrayList<>();
    }

    public void addOperation(Operation op){
        
        if (isAccountOperation(op)){
            operations.add(op);
            
            // The absolute value is converted into the account's currency, so the sign of sum
            // never sets the direction; operationKind alone picks the bucket.
            double opsum = CurrencyManager.convertAmount(op.operationCurrency, this.account.currency, Math.abs(op.sum) );  
            
            // Any other kind is stored in the list but leaves all four totals unchanged.
            switch (op.operationKind){
                case TransitionTo:{
                    transitionTo += opsum;
                    break;
                }
                case TransitionFrom:{
                    transitionFrom += opsum;
                    break;
                }
                case AddNewOutcome:{
                    outcome += opsum;
                    break;
                }
                case AddNewIncomeDistributeToAccount:{
                    income += opsum;
                    break;
                }
            }
        }
    }

    public void removeOperation(Operation op){
        if (isAccountOperation(op)){
            // Only a successful removal subtracts, so removing an operation twice, or one that was
            // never added, leaves the totals as they were.
            if (operations.remove(op)) {
                // The amount is converted again here, so the subtraction matches the earlier
                // addition only when the conversion gives the same figure both times.
                double opsum = CurrencyManager.convertAmount(op.operationCurrency, this.account.currency, Math.abs(op.sum) );

                switch (op.operationKind){

                    case TransitionTo:{
                        transitionTo -= opsum;
                        break;
                    }
                    case TransitionFrom:{
                        transitionFrom -= opsum;
                        break;
                    }
                    case AddNewOutcome:{
                        outcome -= opsum;
                        break;
                    }
                    case AddNewIncomeDistributeToAccount:{
                        income -= opsum;
                        break;
                    }

                }
            }
        }
    }

    public double getIncome() {
        return income;
    }

    public double getOutcome() {
        return outcome;
    }

    public double getTransitionTo() {
        return transitionTo;
    }

    public double getTransitionFrom() {
        return transitionFrom;
    }

    /**
     * Example: income 100, transitionTo 50, outcome 30 and transitionFrom 20 give 100 + 50 - 30 -
     * 20 = 100.
     */
    public double getBalance(){
        return income + transitionTo - outcome - transitionFrom;
    }

    public double getTotalIncome(){
        return income + transitionTo;
    }

    public double getTotalOutcome(){
        return outcome + transitionFrom;
    }


    public boolean isForAccount(Account acc){
        return this.account.isSameEntry(acc);
    }

    public Account getAccount() {
        return account;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }

    /**
     * Accepts only non-cancelled operations whose child is an account that matches this summary's
     * account by isSameEntry. The cast is reached only after childKind has been checked to be
     * Account.
     */
    private boolean isAccountOperation(Operation op){
        if (!op.isCancelled && op.childKind == ChildKindEnum.Account)
            if (account.isSameEntry((Account)op.child)) return true;

        return false;
    }

    public DatePeriod getPeriod() {
        return period;
    }
}
