/*
 * Records, reads and cancels money movements between accounts, profit sources and expenditures in
 * the local database. Each public write method opens the database for writing and saves Operation
 * rows through the registry's DAOs. Each step after a save runs only if that save returned a
 * positive id, so a failure stops the chain but keeps earlier rows. Related operations are linked
 * through parent fields and returned as OperationTreeItem trees, which the cancel methods walk to
 * mark rows cancelled and write compensating balances. Read methods load operations, then attach
 * children, labels and receipts while the database is still open.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.data.contracts.LabelsHolder;
import com.ixrivan.keepfinance.data.dao2.BalanceDao;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.dao2.OperationDao;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.ReceiptAutoFill;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.data.domain.UserAccount;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.LabelKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;
import com.ixrivan.keepfinance.data.summary.DateRangeFilter;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

public class OperationService extends EntityDao<Operation> {

    public OperationService(Context context, DaoRegistry factory, BaseDao<Operation> dao){
        super(context, factory, dao);
    }

    /**
     * Opens the database, asks the operation DAO for the count and closes again; the read helpers
     * below follow this same open, call, close pattern.
     */
    public int countOperations() {
        openDatabase();
        int count = factory.getOperations().countOperations(database);
        closeDatabase();
        return count;
    }

    public Date getLastOperationDate() {
        openDatabase();
        Date date = factory.getOperations().getLastOperationDate(database);
        closeDatabase();
        return date;
    }

    /**
     * Loads operations of the given child kind that point at the parent's id in this wallet, with
     * lastNumber passed to the DAO unchanged. Children are resolved before closing because
     * fillOperationChilds reads from the open database.
     */
    public ArrayList<Operation> getOperationsByChild(Wallet wallet, AbstractEntry parent, ChildKindEnum childKind,int lastNumber, ArrayList<Account> accounts, ArrayList<Expenditure> expenditures, ArrayList<Profit> profits) {
        openDatabase();
        ArrayList<Operation> result = factory.getOperations().getOperationsByKind(database,wallet.getId(),childKind,parent.getId(),lastNumber);
        fillOperationChilds(wallet, result, accounts, expenditures, profits);
        closeDatabase();
        return result;
    }

    /**
     * Builds a list of past reporting periods, newest first, stepping back one period at a time.
     * It stops once a period ends at or before the date of the operation returned by getLast. With
     * no operation the list is empty.
     */
    public ArrayList<DateRangeFilter> getBalancePeriods(Wallet wallet){
        openDatabase();
        // The database is closed right after this lookup, because the period arithmetic below
        // needs no database access.
        Operation firstOperation = factory.getOperations().getLast(database);
        closeDatabase();
        ArrayList<DateRangeFilter> balancePeriods = new ArrayList<>();
        if (firstOperation != null) {
            Date lastOperationDate = firstOperation.operationDate;
            Date filterTo = new Date();
            Date startDate = wallet.walletSettings.getPeriodStart();
            Date endDate = DateHelper.endOfDay(DateHelper.subtractDays(startDate, 1));
            Date filterFrom;
            // The first period ends at the end of the day before the current period start. If that
            // moment is still ahead of now, filterTo stays at now, so no period ends in the
            // future.
            if (endDate.getTime() <= filterTo.getTime()){
                filterTo = endDate;
            }
            // Each period start is derived by previousMonthDay from the following period's start
            // and the wallet's reportDay.
            filterFrom = DateHelper.previousMonthDay(startDate, wallet.walletSettings.reportDay);
            // Date.compareTo returns -1 only when the operation date is strictly earlier than
            // filterTo. A period is therefore added as long as it ends after that date, so the
            // period containing the date is the last one added. If the date is later than the
            // first filterTo, nothing is added.
            while (lastOperationDate.compareTo(filterTo) == -1) {
                balancePeriods.add(new DateRangeFilter(filterFrom, filterTo));

                // The next older period ends at the end of the day before the current period's
                // start, so consecutive periods touch without overlapping.
                filterTo = DateHelper.endOfDay(DateHelper.subtractDays(filterFrom, 1));
                filterFrom = DateHelper.previousMonthDay(filterFrom, wallet.walletSettings.reportDay);
            }
        }
        return balancePeriods;
    }

    /**
     * Same list as getBalancePeriods, with the still-open period from the wallet's period start
     * until now inserted at index 0.
     */
    public ArrayList<DateRangeFilter> getBalancePeriodsWithCurrent(Wallet wallet){
        ArrayList<DateRangeFilter> balancePeriods = getBalancePeriods(wallet);
        Date startDate = wallet.walletSettings.getPeriodStart();
        Date endDate = new Date();
        balancePeriods.add(0, new DateRangeFilter(startDate, endDate));
        return balancePeriods;
    }

    /**
     * Loads every operation of the wallet since fromDate for recalculation. The log lines bracket
     * the SQLite fetch and the child resolution, so their duration can be read from the file log.
     */
    public ArrayList<Operation> getOperationsCalculation(Wallet wallet, ArrayList<Account> accounts, ArrayList<Expenditure> expenditures, ArrayList<Profit> profits, Date fromDate) {
        openDatabase();
        FileLogger.log("getOperationsCalculation start fetching from SQLITE");
        ArrayList<Operation> result = factory.getOperations().getOperationsSince(database,wallet.getId(),fromDate);
        FileLogger.log("getOperationsCalculation end fetching from SQLITE");
        fillOperationChilds(wallet, result, accounts, expenditures, profits);
        FileLogger.log("getOperationsCalculation end fillOperationChilds");
        closeDatabase();
        return result;
    }

    /**
     * Same flow as getOperationsCalculation, but the DAO query is bounded by both fromDate and
     * toDate.
     */
    public ArrayList<Operation> getOperationsBetween(Wallet wallet, ArrayList<Account> accounts, ArrayList<Expenditure> expenditures, ArrayList<Profit> profits, Date fromDate, Date toDate) {
        openDatabase();
        ArrayList<Operation> result = factory.getOperations().getOperationsByPeriod(database,wallet.getId(),fromDate,toDate);
        fillOperationChilds(wallet, result, accounts, expenditures, profits);
        closeDatabase();
        return result;
    }

    /**
     * Attaches to each operation its child entry, its labels and its active receipt lines,
     * changing the operations in place. Callers must already have the database open: the label and
     * receipt lookups always use it, and the child lookup uses it when the in-memory lists miss.
     * The given lists only act as a cache.
     */
    public void fillOperationChilds(Wallet wallet, ArrayList<Operation> operations, ArrayList<Account> accounts, ArrayList<Expenditure> expenditures, ArrayList<Profit> profits){
        for (Operation operation : operations) {
            AbstractEntry operationChild = null;
            // A childKind other than Account, Expenditure or Profit leaves child null.
            switch (operation.childKind){
                case Account:
                    // Lookup order for each kind is the caller's list, then the DAO by id, then a
                    // placeholder named Unknown bound to the wallet argument. The placeholder is
                    // logged together with the operation so that missing references show up in the
                    // file log.
                    operationChild = EntryFinder.findById(accounts, operation.childId);
                    if (operationChild == null) {
                        operationChild = factory.getAccounts().getById(database, operation.childId);
                    }
                    if (operationChild == null){
                        Account unknownAccount = new Account(wallet);
                        operationChild = unknownAccount;
                        unknownAccount.name = "Unknown";
                        FileLogger.log("FUCK: account not find by id: " + operation.childId);
                        operation.printToLog();
                    }
                    break;
                case Expenditure:
                    operationChild = EntryFinder.findById(expenditures, operation.childId);
                    if (operationChild == null) {
                        operationChild = factory.getExpenditures().getById(database, operation.childId);
                    }
                    if (operationChild == null){
                        Expenditure unknownExpenditure = new Expenditure(wallet);
                        operationChild = unknownExpenditure;
                        unknownExpenditure.name = "Unknown";
                        FileLogger.log("FUCK: expenditure not find by id: " + operation.childId);
                        operation.printToLog();
                    }
                    break;
                case Profit:
                    operationChild = EntryFinder.findById(profits, operation.childId);
                    if (operationChild == null) {
                        operationChild = factory.getProfits().getById(database, operation.childId);
                    }
                    if (operationChild == null){
                        Profit unknownProfit = new Profit(wallet);
                        operationChild = unknownProfit;
                        unknownProfit.name = "Unknown";
                        FileLogger.log("FUCK: profit not find by id: " + operation.childId);
                        operation.printToLog();
                    }
                    break;
            }
            operation.child = operationChild;
            // Labels are looked up with the operation's own wallet id, not with the wallet
            // argument.
            operation.labels = factory.getLabels().getLabelsByKind(database, operation.wallet.getId(), operation.getId(), LabelKindEnum.Operation);
            operation.receiptOperations = ReceiptOperationRepository.loadActiveReceipts(factory, database, operation);
        }
    }

    /**
     * Records a transfer as a TransitionFrom operation on the source account and a TransitionTo
     * child on the destination, each followed by a balance row. Example: sourceAmount 100,
     * convertedAmount 90, source balance 500 and destination balance 50 give new balances of 400
     * and 140. When the accounts belong to different wallets, the same pair is written again under
     * the destination wallet, without balance rows.
     */
    public void makeTransition(TransferDraft draft, UserAccount userAccount){
        openDatabaseForWrite();

        BaseDao<Operation> operationDao = factory.getOperations();
        BalanceDao<Balance> balanceDao = factory.getBalances();

        Operation operationFrom;
        Operation operationTo;

        // The source side stores the amount negated and in the source account's currency, and it
        // has no parent.
        operationFrom = new Operation(draft.fromAccount.wallet, userAccount, ChildKindEnum.Account, draft.fromAccount, draft.fromAccount.getId(), -draft.sourceAmount, null, OperationKind.TransitionFrom, draft.date, draft.fromAccount.currency);
        setDescription(operationFrom, draft.description);
        // Labels are bound only after this save, because binding uses the operation's id.
        int insertedId = operationDao.update(database, operationFrom);
        if (insertedId > 0){
            OperationTreeItem treeItemFrom = new OperationTreeItem(operationFrom);

            fillLabels(operationFrom, draft);

            // The base is the recalculated stored balance from getLastAccountBalance, not the
            // cached one. The cached balance is replaced only after the new row saves.
            Balance balanceFrom = new Balance(draft.fromAccount.wallet, draft.fromAccount.balance.childKind, draft.fromAccount, draft.fromAccount.getId(), getLastAccountBalance(draft.fromAccount).balance-draft.sourceAmount,operationFrom);
            insertedId = balanceDao.update(database,balanceFrom);
            if (insertedId > 0) {
                draft.fromAccount.balance = balanceFrom;

                // The destination side is parented to operationFrom, which links the pair through
                // the parent field.
                operationTo = new Operation(draft.fromAccount.wallet, userAccount, ChildKindEnum.Account, draft.toAccount, draft.toAccount.getId(), draft.convertedAmount, operationFrom, OperationKind.TransitionTo, draft.date, draft.toAccount.currency);
                setDescription(operationTo, draft.description);
                // Only the destination operation carries the draft's purchasePeriod as extra.
                setExtra(operationTo, draft.purchasePeriod);
                insertedId = operationDao.update(database, operationTo);
                if (insertedId > 0) {

                    OperationTreeItem treeItemTo = new OperationTreeItem(operationTo);
                    treeItemFrom.children.add(treeItemTo);
                    // draft.operationItem is set only once both operations are saved, with the
                    // destination as the single child of the source. cancelTransfer expects this
                    // shape.
                    draft.operationItem = treeItemFrom;

                    fillLabels(operationTo, draft);

                    Balance balanceTo = new Balance(draft.toAccount.wallet, draft.toAccount.balance.childKind, draft.toAccount, draft.toAccount.getId(), getLastAccountBalance(draft.toAccount).balance+draft.convertedAmount,operationTo);
                    insertedId = balanceDao.update(database,balanceTo);
                    if (insertedId > 0) {
                        draft.toAccount.balance = balanceTo;

                        // Deposit-box distribution runs only after both balances are saved, using
                        // the same signed amounts as the balances.
                        updateDepositBoxes(draft.fromAccount,-draft.sourceAmount);
                        updateDepositBoxes(draft.toAccount,draft.convertedAmount);

                        if (draft.fromAccount.wallet.getId() != draft.toAccount.wallet.getId()){

                            // mirror the transfer in the destination wallet
                            Operation operationFromInOtherWallet = new Operation(draft.toAccount.wallet, userAccount, ChildKindEnum.Account, draft.fromAccount, draft.fromAccount.getId(), -draft.sourceAmount, null, OperationKind.TransitionFrom, draft.date, draft.fromAccount.currency);
                            setDescription(operationFromInOtherWallet, draft.description);
                            // The first mirror row uses the destination wallet but keeps the
                            // source account as child, and the second is parented to it.
                            // cancelMirrorTransfer later looks an operation up by this wallet, the
                            // destination account id and the transfer date. If the first mirror
                            // save fails, the second is not attempted.
                            if (operationDao.update(database, operationFromInOtherWallet) > 0){

                                fillLabels(operationFromInOtherWallet, draft);

                                Operation operationToInOtherWallet = new Operation(draft.toAccount.wallet, userAccount, ChildKindEnum.Account, draft.toAccount, draft.toAccount.getId(), draft.convertedAmount, operationFromInOtherWallet, OperationKind.TransitionTo, draft.date, draft.toAccount.currency);
                                setDescription(operationToInOtherWallet, draft.description);
                                // The result of this save is not checked, and labels are bound to
                                // the row regardless.
                                operationDao.update(database, operationToInOtherWallet);

                                fillLabels(operationToInOtherWallet, draft);
                            }
                        }
                    }

                }
            }
        }

        closeDatabase();
    }

    /**
     * Writes one operation holding the negated amount on the account, with the kind the caller
     * supplies. It then writes a balance row lowered by matchSum and updates the deposit boxes. No
     * date is passed to the Operation constructor here, unlike the transfer methods.
     */
    public void withdrawFromAccount(Account sourceAccount, double matchSum, UserAccount userAccount, OperationKind operationKind){
        openDatabaseForWrite();

        BaseDao<Operation> operationDao = factory.getOperations();
        BalanceDao<Balance> balanceDao = factory.getBalances();

        Operation operationTo = new Operation(sourceAccount.wallet, userAccount, ChildKindEnum.Account, sourceAccount, sourceAccount.getId(), -matchSum, null, operationKind, sourceAccount.currency);
        int insertedId = operationDao.update(database, operationTo);
        if (insertedId > 0) {
            Balance balanceTo = new Balance(sourceAccount.wallet, sourceAccount.balance.childKind, sourceAccount, sourceAccount.getId(), getLastAccountBalance(sourceAccount).balance-matchSum,operationTo);
            insertedId = balanceDao.update(database,balanceTo);
            if (insertedId > 0) {
                sourceAccount.balance = balanceTo;
                updateDepositBoxes(sourceAccount,-matchSum);
            }
        }

        closeDatabase();
    }

    /**
     * Mirror image of withdrawFromAccount: the operation stores matchSum as is, and both the
     * balance and the deposit boxes are raised by it.
     */
    public void depositToAccount(Account destinationAccount, double matchSum, UserAccount userAccount, OperationKind operationKind){
        openDatabaseForWrite();

        BaseDao<Operation> operationDao = factory.getOperations();
        BalanceDao<Balance> balanceDao = factory.getBalances();

        Operation operationTo = new Operation(destinationAccount.wallet, userAccount, ChildKindEnum.Account, destinationAccount, destinationAccount.getId(), matchSum, null, operationKind, destinationAccount.currency);
        int insertedId = operationDao.update(database, operationTo);
        if (insertedId > 0) {
            Balance balanceTo = new Balance(destinationAccount.wallet, destinationAccount.balance.childKind, destinationAccount, destinationAccount.getId(), getLastAccountBalance(destinationAccount).balance+matchSum,operationTo);
            insertedId = balanceDao.update(database,balanceTo);
            if (insertedId > 0) {
                destinationAccount.balance = balanceTo;
                updateDepositBoxes(destinationAccount,matchSum);
            }
        }

        closeDatabase();
    }

    /**
     * Marks the tree's root operation cancelled and reverses only its effect on its own account,
     * leaving child operations untouched. The stored sum is subtracted: a TransitionFrom row
     * holding -100 on a balance of 400 gives 500, and the deposit boxes receive +100.
     */
    public void cancelTransition(OperationTreeItem operationTreeItem, UserAccount userAccount) {
        openDatabaseForWrite();

        OperationDao<Operation> operationDao = factory.getOperations();
        BalanceDao<Balance> balanceDao = factory.getBalances();

        // operationFrom.child must already be an Account object, as fillOperationChilds sets for
        // Account rows, or the cast below throws.
        Operation operationFrom = operationTreeItem.operation;
        operationFrom.isCancelled = true;

        int insertedId = operationDao.update(database, operationFrom);
        if (insertedId > 0){
            double sum = operationFrom.sum;
            Account fromAccount = (Account) operationFrom.child;
            Balance balanceFrom = new Balance(fromAccount.wallet, fromAccount.balance.childKind, fromAccount, fromAccount.getId(), getLastAccountBalance(fromAccount).balance-sum,operationFrom);
            insertedId = balanceDao.update(database,balanceFrom);
            if (insertedId > 0) {
                fromAccount.balance = balanceFrom;
                updateDepositBoxes(fromAccount,-sum);
            }
        }

        closeDatabase();
    }

    /**
     * Reverses a withdrawal by adding back the absolute sum, so the result does not depend on the
     * sign the row was stored with. For example, a stored -30 on a balance of 70 gives 100.
     */
    public void cancelWithdrawal(OperationTreeItem operationTreeItem, UserAccount userAccount) {
        openDatabaseForWrite();

        OperationDao<Operation> operationDao = factory.getOperations();
        BalanceDao<Balance> balanceDao = factory.getBalances();

        Operation operation = operationTreeItem.operation;
        operation.isCancelled = true;

        int insertedId = operationDao.update(database, operation);
        if (insertedId > 0){
            double sum = Math.abs(operation.sum);
            Account account = (Account) operation.child;
            Balance balance = new Balance(account.wallet, account.balance.childKind, account, account.getId(), getLastAccountBalance(account).balance+sum,operation);
            insertedId = balanceDao.update(database,balance);
            if (insertedId > 0) {
                account.balance = balance;
                updateDepositBoxes(account,sum);
            }
        }

        closeDatabase();
    }

    /**
     * Walks the tree built by addIncome: the income row at the root, distribution debits on the
     * profit as children, and account credits as grandchildren. The root is marked cancelled. Only
     * grandchildren of kind AddNewIncomeDistributeToAccount are marked cancelled and have their
     * sum taken off the account balance.
     */
    public void cancelIncomeDistribution(OperationTreeItem operationTreeItem, UserAccount userAccount, ArrayList<CurrencyAccountRate> rates) {
        openDatabaseForWrite();

        OperationDao<Operation> operationDao = factory.getOperations();
        BalanceDao<Balance> balanceDao = factory.getBalances();

        Operation operation = operationTreeItem.operation;
        operation.isCancelled = true;

        int insertedId = operationDao.update(database, operation);
        if (insertedId > 0){
            Operation change;
            Operation outcome;

            for (OperationTreeItem changeTree : operationTreeItem.children) {
                change = changeTree.operation;
                // The child is saved as is, and only a positive result lets its grandchildren be
                // processed.
                insertedId = operationDao.update(database, change);
                if (insertedId > 0) {

                    for (OperationTreeItem outcomeTree : changeTree.children) {
                        outcome = outcomeTree.operation;
                        if (outcome.operationKind == OperationKind.AddNewIncomeDistributeToAccount) {

                            outcome.isCancelled = true;
                            insertedId = operationDao.update(database, outcome);
                            if (insertedId > 0) {
                                Account outcomeAccount = (Account) outcome.child;
                                double outcomeSum = outcome.sum;
                                // This balance row takes its wallet and child kind from the
                                // operation rather than from the account's balance.
                                Balance balanceTo = new Balance(outcome.wallet, outcome.childKind, outcomeAccount, outcomeAccount.getId(), getLastAccountBalance(outcomeAccount).balance - outcomeSum, outcome);
                                insertedId = balanceDao.update(database, balanceTo);
                                if (insertedId > 0) {
                                    outcomeAccount.balance = balanceTo;
                                    if (rates != null) {
                                        // The account object from the operation and the matching
                                        // one found in rates receive the same Balance instance, so
                                        // holders of either copy see the update.
                                        Account account = CurrencyAccountRate.findAccount(rates, outcomeAccount);
                                        if (account != null) {
                                            account.balance = balanceTo;
                                        }
                                    }
                                }
                            }

                        }
                    }

                }
            }
        }

        closeDatabase();
    }

    /**
     * Books an income on its profit entry and, when requested, distributes parts of it to
     * accounts. The income sum is converted from the income currency to the profit currency, and
     * the profit balance builds on its cached value rather than a recalculated one. Example, if
     * conversion leaves amounts unchanged: profit balance 0, an income of 1000 and one rate of 300
     * leave the profit at 700.
     */
    public void addIncome(Income income, UserAccount userAccount){
        openDatabaseForWrite();

        BaseDao<Operation> operationDao = factory.getOperations();
        BalanceDao<Balance> balanceDao = factory.getBalances();

        double changeMoneyTo = CurrencyManager.convertAmountBack(income.currency,income.profit.currency, income.sum);

        Operation operationChange = new Operation(income.profit.wallet, userAccount, ChildKindEnum.Profit, income.profit, income.profit.getId(), changeMoneyTo, null, OperationKind.AddNewIncome, income.operationDate, income.profit.currency);
        setDescription(operationChange, income.description);
        int insertedId = operationDao.update(database, operationChange);

        if (insertedId > 0) {

            fillLabels(operationChange, income);

            Balance balanceTo = new Balance(income.profit.wallet, income.profit.balance.childKind, income.profit, income.profit.getId(), income.profit.balance.balance+changeMoneyTo,operationChange);
            insertedId = balanceDao.update(database,balanceTo);
            // The tree is created even if the balance save fails. It is stored on
            // income.previousOperationInfo whenever the income row itself saved, and it gains
            // branches only for distributions whose debit row saved.
            OperationTreeItem operationTree = new OperationTreeItem(operationChange);
            if (insertedId > 0) {
                income.profit.balance = balanceTo;

                if (income.distributeToAccounts && income.accountDistributions != null) {
                    for (CurrencyAccountRate rate : income.accountDistributions) {
                        // Rates with a zero or negative sum are skipped.
                        if (rate.sum > 0) {
                            double outcomeMoneyFrom = CurrencyManager.convertAmountBack(income.currency, income.profit.currency, rate.sum);
                            // The profit is debited the converted rate.sum, while the account is
                            // credited rate.getValue(); the two amounts come from different
                            // sources.
                            double inMoneyTo = rate.getValue();

                            Operation outcomeChange = new Operation(income.profit.wallet, userAccount, ChildKindEnum.Profit, income.profit, income.profit.getId(), -outcomeMoneyFrom, operationChange, OperationKind.AddNewIncomeDistributeToAccount, income.operationDate, income.profit.currency);
                            insertedId = operationDao.update(database, outcomeChange);
                            if (insertedId > 0) {
                                OperationTreeItem outcomeTree = new OperationTreeItem(outcomeChange);
                                operationTree.children.add(outcomeTree);

                                Balance balanceFrom = new Balance(income.profit.wallet, income.profit.balance.childKind, income.profit, income.profit.getId(), income.profit.balance.balance - outcomeMoneyFrom, outcomeChange);
                                insertedId = balanceDao.update(database, balanceFrom);
                                if (insertedId > 0) {
                                    income.profit.balance = balanceFrom;

                                    // The credit row is parented to the debit row, not to the
                                    // income row, which gives the three-level tree that
                                    // cancelIncomeDistribution walks.
                                    Operation operationIn = new Operation(rate.account.wallet, userAccount, ChildKindEnum.Account, rate.account, rate.account.getId(), inMoneyTo, outcomeChange, OperationKind.AddNewIncomeDistributeToAccount, income.operationDate, rate.account.currency);
                                    setDescription(operationIn, income.description);
                                    insertedId = operationDao.update(database, operationIn);
                                    if (insertedId > 0) {

                                        fillLabels(operationIn, income);

                                        Balance balanceIn = new Balance(rate.account.wallet, rate.account.balance.childKind, rate.account, rate.account.getId(), getLastAccountBalance(rate.account).balance + inMoneyTo, operationIn);
                                        insertedId = balanceDao.update(database, balanceIn);
                                        if (insertedId > 0) {
                                            rate.account.balance = balanceIn;

                                            updateDepositBoxes(rate.account,inMoneyTo);

                                            OperationTreeItem inOperationTree = new OperationTreeItem(operationIn);
                                            outcomeTree.children.add(inOperationTree);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            income.previousOperationInfo = operationTree;
        }

        closeDatabase();
    }

    /**
     * Books an expense as a debit of resultMoneyFromAccount on the account and a credit of
     * resultMoneyToExpenditure on the expenditure, the second parented to the first. The account
     * balance uses the recalculated stored value, and the expenditure balance its cached one.
     * outcome.previousOperationInfo is set only when all four rows saved, as a two-node tree
     * rooted at the account debit.
     */
    public void addOutcome(Outcome outcome, UserAccount userAccount) {
        openDatabaseForWrite();

        BaseDao<Operation> operationDao = factory.getOperations();
        BalanceDao<Balance> balanceDao = factory.getBalances();

        Operation operationFrom;
        Operation operationTo;

        operationFrom = new Operation(outcome.wallet, userAccount, ChildKindEnum.Account, outcome.account, outcome.account.getId(), -outcome.resultMoneyFromAccount, null, OperationKind.AddNewOutcome, outcome.operationDate, outcome.account.currency);
        setDescription(operationFrom, outcome.description);
        int insertedId = operationDao.update(database, operationFrom);
        if (insertedId > 0){

            fillLabels(operationFrom, outcome);

            Balance balanceFrom = new Balance(outcome.account.wallet, outcome.account.balance.childKind, outcome.account, outcome.account.getId(), getLastAccountBalance(outcome.account).balance-outcome.resultMoneyFromAccount,operationFrom);
            insertedId = balanceDao.update(database,balanceFrom);
            if (insertedId > 0) {
                outcome.account.balance = balanceFrom;
                // Deposit boxes are updated before the expenditure side is attempted, so they
                // reflect the debit even if later saves fail.
                updateDepositBoxes(outcome.account,-outcome.resultMoneyFromAccount);

                operationTo = new Operation(outcome.wallet, userAccount, ChildKindEnum.Expenditure, outcome.expenditure, outcome.expenditure.getId(), outcome.resultMoneyToExpenditure, operationFrom, OperationKind.AddNewOutcome, outcome.operationDate, outcome.expenditure.currency);
                setDescription(operationTo, outcome.description);
                insertedId = operationDao.update(database, operationTo);
                if (insertedId > 0) {

                    fillLabels(operationTo, outcome);
                    // Receipt lines are tied to the expenditure row, not to the account debit.
                    saveReceiptOperations(operationTo,outcome.receiptOperations);

                    Balance balanceTo = new Balance(outcome.expenditure.wallet, outcome.expenditure.balance.childKind, outcome.expenditure, outcome.expenditure.getId(), outcome.expenditure.balance.balance+outcome.resultMoneyToExpenditure,operationTo);
                    insertedId = balanceDao.update(database,balanceTo);
                    if (insertedId > 0) {
                        outcome.expenditure.balance = balanceTo;

                        OperationTreeItem outcomeTree = new OperationTreeItem(operationFrom);
                        OperationTreeItem expenditureTree = new OperationTreeItem(operationTo);
                        outcomeTree.children.add(expenditureTree);

                        outcome.previousOperationInfo = outcomeTree;
                    }
                }
            }

        }

        closeDatabase();
    }

    /**
     * Cancels an expense tree from addOutcome. The root, an account debit stored as a negative
     * sum, is reversed by adding its absolute sum, and the deposit boxes get -sum, which is
     * positive for a negative row. Then the first child is cancelled and its absolute sum is taken
     * off the expenditure's cached balance. Once the account balance saves, the tree needs at
     * least one child, or get(0) throws.
     */
    public void cancelOutcome(OperationTreeItem treeItem, UserAccount userAccount) {
        openDatabaseForWrite();

        OperationDao<Operation> operationDao = factory.getOperations();
        BalanceDao<Balance> balanceDao = factory.getBalances();

        Operation sourceOperation = treeItem.operation;
        sourceOperation.isCancelled = true;

        int insertedId = operationDao.update(database, sourceOperation);
        if (insertedId > 0){
            Account outcomeAccount = (Account) sourceOperation.child;
            Balance balanceTo = new Balance(outcomeAccount.wallet, outcomeAccount.balance.childKind, outcomeAccount, outcomeAccount.getId(), getLastAccountBalance(outcomeAccount).balance+Math.abs(sourceOperation.sum),sourceOperation);
            insertedId = balanceDao.update(database,balanceTo);
            if (insertedId > 0) {
                outcomeAccount.balance = balanceTo;
                updateDepositBoxes(outcomeAccount,-sourceOperation.sum);

                Operation childOperation = treeItem.children.get(0).operation;
                childOperation.isCancelled = true;

                insertedId = operationDao.update(database, childOperation);
                if (insertedId > 0){
                    Expenditure expenditure = (Expenditure) childOperation.child;
                    // TODO очень спортное правило!!! отменить всех детей, а тут тупо берется первый!!!
                    Balance expenditureBalance = new Balance(expenditure.wallet, expenditure.balance.childKind, expenditure, expenditure.getId(), expenditure.balance.balance-Math.abs(childOperation.sum),childOperation);
                    insertedId = balanceDao.update(database,expenditureBalance);
                    if (insertedId > 0) {
                        expenditure.balance = expenditureBalance;
                    }
                }
            }
        }

        closeDatabase();
    }

    /**
     * Cancels a transfer tree made by makeTransition. The absolute source sum goes back to the
     * source account, and the absolute sum of the first child comes off the destination. Then both
     * sets of deposit boxes are updated and any mirror rows in the other wallet are cancelled.
     * Example: stored -100 and 90 on balances of 400 and 140 give 500 and 50.
     */
    public void cancelTransfer(OperationTreeItem operationTreeItem, UserAccount userAccount) {
        openDatabaseForWrite();

        OperationDao<Operation> operationDao = factory.getOperations();
        BalanceDao<Balance> balanceDao = factory.getBalances();

        Operation outcomeOperation = operationTreeItem.operation;
        outcomeOperation.isCancelled = true;

        int insertedId = operationDao.update(database, outcomeOperation);
        if (insertedId > 0){
            double sum = Math.abs(outcomeOperation.sum);
            Account sourceAccount = (Account) outcomeOperation.child;
            Balance balanceFrom = new Balance(sourceAccount.wallet, sourceAccount.balance.childKind, sourceAccount, sourceAccount.getId(), getLastAccountBalance(sourceAccount).balance+sum,outcomeOperation);
            insertedId = balanceDao.update(database,balanceFrom);
            if (insertedId > 0) {
                sourceAccount.balance = balanceFrom;

                Operation incomeOperation = operationTreeItem.children.get(0).operation;
                incomeOperation.isCancelled = true;

                insertedId = operationDao.update(database, incomeOperation);
                if (insertedId > 0){
                    Account destinationAccount = (Account) incomeOperation.child;
                    double destinationSum = Math.abs(incomeOperation.sum);

                    Balance balanceTo = new Balance(destinationAccount.wallet, destinationAccount.balance.childKind, destinationAccount, destinationAccount.getId(), getLastAccountBalance(destinationAccount).balance-destinationSum,incomeOperation);
                    insertedId = balanceDao.update(database,balanceTo);
                    if (insertedId > 0) {
                        destinationAccount.balance = balanceTo;
                        // Deposit boxes on both accounts change only after both balance rows save.
                        updateDepositBoxes(sourceAccount,sum);
                        updateDepositBoxes(destinationAccount,-destinationSum);
                        cancelMirrorTransfer(operationTreeItem, userAccount, sourceAccount, destinationAccount, outcomeOperation.operationDate);
                    }
                }
            }
        }

        closeDatabase();
    }

    /**
     * Touches only deposit accounts that have deposit details. The signed amount is spread over
     * the money boxes, and the account is saved again so that the new box sums persist. Callers
     * pass the same signed amount as their balance change.
     */
    private void updateDepositBoxes(Account account, double matchSum){
        if (account.kind == AccountKindEnum.Deposit && account.accountDeposit != null){
            account.accountDeposit.distributeSumBetweenMoneyBoxes(matchSum);
            factory.getAccounts().update(database,account);
        }
    }

    /**
     * Binds every label from the holder to an already saved operation, because the bind needs the
     * operation id, and puts the same list on the operation. A null list leaves both unchanged.
     */
    private void fillLabels(Operation operation, LabelsHolder labelsHolder){
        ArrayList<Label> labels = labelsHolder.getLabels();
        if (labels != null) {
            operation.labels = labels;
            for (Label label : labels) {
                factory.getLabels().addLabelBind(database, operation.wallet.getId(), label.getId(), operation.getId(), LabelKindEnum.Operation);
            }
        }
    }

    /**
     * Saves the receipt lines of an expenditure row and rebuilds operationTo.receiptOperations
     * from the lines actually saved; a null list leaves the field as it was. Each line is pointed
     * at operationTo before saving, and any autofill entry it produces is saved as well.
     */
    private void saveReceiptOperations(Operation operationTo, ArrayList<ReceiptOperation> receiptOperations) {
        if (receiptOperations == null) return;
        ReceiptOperation receiptOperation;
        operationTo.receiptOperations = new ArrayList<>();
        for (int i = 0; i < receiptOperations.size(); ++i) {
            receiptOperation = receiptOperations.get(i);
            receiptOperation.operation = operationTo;
            // new receipt lines that were already deleted are not stored
            if (!(receiptOperation.isNew() && receiptOperation.status == ActiveStatusEnum.Deleted)) {
                factory.getReceiptOperations().update(database, receiptOperation);
                operationTo.receiptOperations.add(receiptOperation);
                ReceiptAutoFill autoFillForProduct = receiptOperation.createAutoFill();
                if (autoFillForProduct != null) {
                    factory.getReceiptAutoFills().update(database, autoFillForProduct);
                }
            }
        }
    }

    private void setDescription(Operation operation, String description){
        operation.description = description;
    }

    private void setExtra(Operation operation, Object extra){
        operation.extra = extra;
    }

    /**
     * Cancels the mirror pair that makeTransition writes when a transfer crosses wallets. The
     * mirror wallet is the destination account's wallet if it differs from the tree operation's
     * wallet, otherwise the source account's. The operation found there is marked cancelled, then
     * its parent too, each with its child set to the passed account, and no balance rows are
     * written.
     */
    private void cancelMirrorTransfer(OperationTreeItem operationTreeItem, UserAccount userAccount, Account updatedOperationBalanceFromAccount, Account updatedOperationBalanceToAccount, Date operationDate){
        boolean isOuterWallet = (operationTreeItem.operation.wallet.getId() != updatedOperationBalanceToAccount.wallet.getId()) ||
                (operationTreeItem.operation.wallet.getId() != updatedOperationBalanceFromAccount.wallet.getId());
        if (isOuterWallet){

            OperationDao<Operation> operationDao = factory.getOperations();

            Wallet wallet;
            if (operationTreeItem.operation.wallet.getId() != updatedOperationBalanceToAccount.wallet.getId()){
                wallet = updatedOperationBalanceToAccount.wallet;
            } else {
                wallet = updatedOperationBalanceFromAccount.wallet;
            }
            // The lookup uses the destination account id and the source operation's date. If
            // nothing matches, nothing changes.
            Operation parentOperation = operationDao.findOperation(database, wallet.getId(), updatedOperationBalanceToAccount.getId(), operationDate);
            if (parentOperation != null){
                parentOperation.child = updatedOperationBalanceToAccount;
                parentOperation.isCancelled = true;
                int insertedId = operationDao.update(database, parentOperation);
                if (insertedId > 0){
                    Operation childParentOperation = parentOperation.parent;
                    if (childParentOperation != null) {
                        childParentOperation.isCancelled = true;
                        childParentOperation.child = updatedOperationBalanceFromAccount;
                        operationDao.update(database, childParentOperation);
                    }
                }
            }

        }
    }

    /**
     * Returns the balance the DAO recalculates from stored rows, falling back to the cached
     * account.balance when none is found. account.balance must be non-null, because it is read for
     * logging before the check. A difference between the two is only logged, and the recalculated
     * value is returned.
     */
    private Balance getLastAccountBalance(Account account){
        BalanceDao<Balance> balanceDao = factory.getBalances();
        Balance lastAccountBalance;
        lastAccountBalance = balanceDao.calculateBalanceByKind(database, account.wallet.getId(), ChildKindEnum.Account, account.getId());
        FileLogger.log("[OperationService] was account balance timestamp: " + account.balance.getUpdatedAt() + ", sum: " + account.balance.balance);
        if (lastAccountBalance == null){
            lastAccountBalance = account.balance;
            FileLogger.log("[OperationService] get last account balance return NULL.");
        } else {
            FileLogger.log("[OperationService] found last account balance timestamp: " + lastAccountBalance.getUpdatedAt() + ", sum: " + lastAccountBalance.balance);
            if (account.balance.balance != lastAccountBalance.balance){
                FileLogger.log("[OperationService] WTF balance not same!");
            }
        }
        return lastAccountBalance;
    }

    /**
     * Linear search that returns the first operation whose parent has the given id, skipping
     * operations without a parent. It returns null for an empty list or when nothing matches.
     */
    public static Operation findByParentId(ArrayList<Operation> operations, int parentId) {
        for (Operation operation : operations) {
            if (operation.parent != null && operation.parent.getId() == parentId){
                return operation;
            }
        }
        return null;
    }

}
