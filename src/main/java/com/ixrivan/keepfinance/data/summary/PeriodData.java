/*
 * Splits the operations of one period into income, outcome, deposit and credit groups and
 * summarises each group with a BalanceCalculator. The constructor does all the work in a fixed
 * order: it creates the lists, buckets and budget and profit trackers, then distribute filters and
 * classifies each operation, then the init methods load the calculators from the filled lists.
 * Calling the init methods before distribute would leave the calculators empty. A
 * SystemTransitionFilter held for each instance removes transfers involving system accounts from
 * the groups. periodData builds a narrower instance for a sub-range that reuses the same
 * expenditures, profits and labels.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.report.BalanceCalculator;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;

import java.util.ArrayList;
import java.util.Date;

public class PeriodData {
    private Wallet wallet;

    /**
     * These four calculators are built once in the constructor and are not refreshed if the lists
     * change later.
     */
    public BalanceCalculator incomes;
    public BalanceCalculator outcomes;
    public BalanceCalculator deposits;
    public BalanceCalculator credits;

    public Date startDate, endDate;
    /**
     * Remembers system transitions and their parents across the classification of one instance, so
     * the order in which operations are classified matters.
     */
    private SystemTransitionFilter systemTransitions;

    private ArrayList<Operation> operations;
    private ArrayList<Expenditure> expenditures;
    private ArrayList<Profit> profits;
    private ArrayList<Label> labels;
    /**
     * Counts every operation passed in, including cancelled ones and ones excluded by the label
     * filter.
     */
    public int operationCount;

    private ArrayList<Operation> incomeOperations;
    private ArrayList<Operation> outcomeOperations;
    private ArrayList<Operation> depositOperations;
    private ArrayList<Operation> creditOperations;

    private EntrySumGroupList incomeBucket;
    private EntrySumGroupList depositBucket;
    private EntrySumGroupList creditBucket;

    public BudgetCollection expenditureStats;
    public ProfitTracker profitStats;

    public PeriodData(Wallet wallet, ArrayList<Operation> operations,
                      ArrayList<Expenditure> expenditures,
                      ArrayList<Profit> profits,
                      Date startDate, Date endDate,
                      ArrayList<Label> labels) {
        this.wallet = wallet;
        this.startDate = startDate;
        this.endDate = endDate;
        systemTransitions = new SystemTransitionFilter();

        this.operations = operations;
        this.expenditures = expenditures;
        this.profits = profits;
        this.labels = labels;
        // A null operations list fails here with a NullPointerException.
        operationCount = operations.size();

        incomeOperations = new ArrayList<>();
        outcomeOperations = new ArrayList<>();
        depositOperations = new ArrayList<>();
        creditOperations = new ArrayList<>();

        incomeBucket = new EntrySumGroupList();
        depositBucket = new EntrySumGroupList();
        creditBucket = new EntrySumGroupList();

        // The trackers must exist before distribute, which feeds each accepted operation into
        // them.
        expenditureStats = new BudgetCollection(wallet, expenditures);
        profitStats = new ProfitTracker(wallet, profits);
        distribute(operations, labels);
        initIncomes();
        initOutcomes();
        initDeposits();
        initCredits();
    }

    /**
     * Returns null when no labels are set; otherwise the filter carries the labels plus one new
     * Account, one new Profit and one new Expenditure.
     */
    public OperationsFilter buildLabelFilter() {
        if (labels == null || labels.size() == 0) return null;
        OperationsFilter filter = new OperationsFilter(new ArrayList<>(), false);
        filter.distributeItems();
        filter.accounts.add(new Account());
        filter.profits.add(new Profit());
        filter.expenditures.add(new Expenditure());
        filter.labels.addAll(labels);
        return filter;
    }

    /**
     * Only the operations are narrowed to the range with isInDate; the sub-period gets a new
     * system transition filter and recalculates its groups from scratch.
     */
    public PeriodData periodData(Date startDate, Date endDate) {
        ArrayList<Operation> periodOperations = operationsInDate(startDate, endDate);
        return new PeriodData(wallet, periodOperations, expenditures,
                profits, startDate, endDate, labels);
    }

    private ArrayList<Operation> operationsInDate(Date startDate, Date endDate) {
        ArrayList<Operation> depositOperations = new ArrayList<>();
        for (Operation operation : operations) {
            if (operation.isInDate(startDate, endDate))
                depositOperations.add(operation);
        }
        return depositOperations;
    }


    public Wallet getWallet() {
        return wallet;
    }

    private void distribute(ArrayList<Operation> operations, ArrayList<Label> labels) {
        for (Operation operation : operations) {
            // Operations that isHasLabel rejects for the current labels, and cancelled operations,
            // are left out of every group and both trackers.
            if (!operation.isHasLabel(labels) || operation.isCancelled)
                continue;

            classify(operation);
            expenditureStats.applyOperation(operation);
            profitStats.addOperation(operation);
        }
    }

    /**
     * Each accepted operation goes to at most one of the four lists. The casts assume that
     * transitions have an Account child and that incomes have a Profit child.
     */
    private void classify(Operation operation) {
        //Системные переводы не следует считать ни расходами, ни доходами
        if (systemTransitions.accept(operation)) {
            depositBucket.removeOperation(operation);
            incomeBucket.removeOperation(operation);
            return;
        }

        boolean outcomeOperation = false, incomeOperation = false;

        // An outcome counts only when its child is an Expenditure. A transfer out of a deposit
        // account counts as a deposit. A transfer into a credit or credit card account counts as
        // credit, and a transfer into a deposit account counts as a deposit.
        switch (operation.operationKind) {
            case AddNewOutcome:
                if (operation.childKind == ChildKindEnum.Expenditure)
                    outcomeOperation = true;
                break;
            case AddNewIncome:
                incomeOperation = true;
                break;
            case TransitionFrom:
                if (((Account) operation.child).kind == AccountKindEnum.Deposit) {
                    depositOperations.add(operation);
                    depositBucket.addOperation(operation);
                }
                break;
            case TransitionTo:
                Account child = (Account) operation.child;
                if (child.kind == AccountKindEnum.Credit || child.kind == AccountKindEnum.CreditCard) {
                    creditOperations.add(operation);
                    creditBucket.addOperation(operation);
                }
                else if (child.kind == AccountKindEnum.Deposit) {
                    depositOperations.add(operation);
                    depositBucket.addOperation(operation);
                }
                break;
        }

        if (incomeOperation) {
            // Income from a deposit-kind profit is listed among deposits but is still added to the
            // income bucket, not the deposit bucket.
            if (((Profit)operation.child).profitKind == ProfitKindEnum.Deposit) {
                depositOperations.add(operation);
                incomeBucket.addOperation(operation);
            }
            else {
                incomeOperations.add(operation);
                incomeBucket.addOperation(operation);
            }
        } else if (outcomeOperation) {
            outcomeOperations.add(operation);
        }
    }

    /**
     * Sums only the AddNewIncome operations held among deposits, that is, income from deposit-kind
     * profits. SummaryBuilder can add this amount to the income row.
     */
    public double getIncomeTotal() {
        BalanceCalculator calculator = new BalanceCalculator(wallet);
        ArrayList<Operation> ops = new ArrayList<>();
        for (Operation op : depositOperations) {
            if (!op.isCancelled && op.operationKind == OperationKind.AddNewIncome)
                ops.add(op);
        }
        calculator.loadExpenseBalances(ops);
        return calculator.getTotalBalance().balance;
    }

    /**
     * Incomes and deposits load through loadExpenseBalances, outcomes through loadProfitBalances,
     * and credits through loadOperationBalances.
     */
    private void initIncomes() {
        incomes = new BalanceCalculator(wallet);
        incomes.loadExpenseBalances(incomeOperations);
    }

    private void initOutcomes() {
        outcomes = new BalanceCalculator(wallet);
        outcomes.loadProfitBalances(outcomeOperations);
    }

    private void initCredits() {
        credits = new BalanceCalculator(wallet);
        credits.loadOperationBalances(creditOperations);
    }

    private void initDeposits() {
        deposits = new BalanceCalculator(wallet);
        deposits.loadExpenseBalances(depositOperations);
    }

    public ArrayList<Operation> getOperations() {
        return operations;
    }

    public ArrayList<Profit> getProfits() {
        return profits;
    }

    public ArrayList<Expenditure> getExpenditures() {
        return expenditures;
    }

    public boolean hasOutcomes() {
        return outcomeOperations.size() > 0;
    }

    /**
     * Compares this instance's own start and end dates with the given range through
     * DatePeriod.matchesRange.
     */
    public boolean isInPeriod(Date startDate, Date endDate) {
        DatePeriod result = new DatePeriod(this.startDate, this.endDate);
        return result.matchesRange(startDate, endDate);
    }

    public EntrySumGroupList getIncomeBucket() {
        return incomeBucket;
    }

    public EntrySumGroupList getDepositBucket() {
        return depositBucket;
    }

    public EntrySumGroupList getCreditBucket() {
        return creditBucket;
    }
}
