/*
 * Loads a wallet's stored SMS income records and attaches to each its matching SMS template and an
 * unsaved outcome or income draft built from the SMS and its linked operation. Each read method
 * opens the database, queries rows by wallet id through the registry's SMS income DAO, runs them
 * through fillInboxSmsWithTempOutcome, and closes the database only afterwards, because the fill
 * step may query accounts, operations, expenditures and profits and may write a cancelled record
 * back as Deleted. Callers pass lists they have already loaded, so each lookup tries memory first
 * and the database only on a miss. Add, update and delete each wrap one DAO call in
 * openDatabaseForWrite and closeDatabase.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.dao.SmsIncomeDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.dao2.EntryDao;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.SmsKindEnum;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.sms.SmsParser;

import java.util.ArrayList;
import java.util.Date;

public class SmsIncomeManager extends EntityDao<SmsIncome> {

    public SmsIncomeManager(Context context,
                            DaoRegistry daoRegistry,
                            EntryDao<SmsIncome> entryDao) {
        super(context, daoRegistry, entryDao);
    }

    /**
     * Stores through the DAO's update call and returns the same instance it was given, not a
     * reloaded copy.
     */
    public SmsIncome add(SmsIncome smsIncome) {
        openDatabaseForWrite();
        factory.getSmsIncomes().update(database, smsIncome);
        closeDatabase();
        return smsIncome;
    }

    public int update(SmsIncome smsIncome) {
        openDatabaseForWrite();
        int res = factory.getSmsIncomes().saveSmsIncome(database, smsIncome);
        closeDatabase();
        return res;
    }

    /**
     * Removes the row for good, unlike the soft delete that marks it Deleted.
     */
    public int delete(SmsIncome smsIncome) {
        openDatabaseForWrite();
        // The cast is needed because deleteSmsIncome exists only on SmsIncomeDao; a registry
        // returning another DAO type would throw ClassCastException here.
        int res = ((SmsIncomeDao) factory.getSmsIncomes()).deleteSmsIncome(database, smsIncome);
        closeDatabase();
        return res;
    }

    /**
     * Takes every row owned by the wallet through getAllByOwner, whereas loadWalletIncomes uses
     * listInboxByWallet and getIncomesByWalletAndDate uses listByWalletSince with the given date.
     */
    public ArrayList<SmsIncome> getIncomesByWallet(Wallet wallet, ArrayList<SmsTemplate> templates,
                                                    ArrayList<Account> accounts,
                                                    ArrayList<Expenditure> expenditures,
                                                   ArrayList<Profit> profits,
                                                   ArrayList<Operation> operations) {
        openDatabase();
        ArrayList<SmsIncome> result = factory.getSmsIncomes().getAllByOwner(database, wallet.getId());
        // Filling has to happen before closeDatabase, since fillInboxSmsWithTempOutcome uses the
        // same open database for lookups and for saving cancelled records.
        fillInboxSmsList(result, wallet, templates, accounts, expenditures, profits, operations);
        closeDatabase();
        return result;
    }

    public ArrayList<SmsIncome> loadWalletIncomes(Wallet wallet, ArrayList<SmsTemplate> templates,
                                                   ArrayList<Account> accounts,
                                                   ArrayList<Expenditure> expenditures,
                                                  ArrayList<Profit> profits,
                                                  ArrayList<Operation> operations) {
        openDatabase();
        ArrayList<SmsIncome> result = factory.getSmsIncomes().listInboxByWallet(database, wallet.getId());
        fillInboxSmsList(result, wallet, templates, accounts, expenditures, profits, operations);
        closeDatabase();
        return result;
    }

    public ArrayList<SmsIncome> getIncomesByWalletAndDate(Wallet wallet, Date date, ArrayList<SmsTemplate> templates,
                                                           ArrayList<Account> accounts,
                                                           ArrayList<Expenditure> expenditures,
                                                          ArrayList<Profit> profits,
                                                          ArrayList<Operation> operations) {
        openDatabase();
        ArrayList<SmsIncome> result = factory.getSmsIncomes().listByWalletSince(database, wallet.getId(), date);
        fillInboxSmsList(result, wallet, templates, accounts, expenditures, profits, operations);
        closeDatabase();
        return result;
    }

    /**
     * Returns a single record from findLatestByWallet; if there is none, the fill step returns at
     * once and the caller gets null.
     */
    public SmsIncome getWalletIncome(Wallet wallet, ArrayList<SmsTemplate> templates,
                                     ArrayList<Account> accounts,
                                     ArrayList<Expenditure> expenditures,
                                     ArrayList<Profit> profits,
                                     ArrayList<Operation> operations) {
        openDatabase();
        SmsIncome result = factory.getSmsIncomes().findLatestByWallet(database, wallet.getId());
        fillInboxSmsWithTempOutcome(result, wallet, templates, accounts, expenditures, profits, operations);
        closeDatabase();
        return result;
    }

    /**
     * Fills items in list order; an empty list does nothing, and since each call catches its own
     * exceptions, one failing record does not stop the rest.
     */
    private void fillInboxSmsList(ArrayList<SmsIncome> smsList, Wallet wallet,
                                  ArrayList<SmsTemplate> templates,
                                  ArrayList<Account> accounts,
                                  ArrayList<Expenditure> expenditures,
                                  ArrayList<Profit> profits,
                                  ArrayList<Operation> operations) {
        for (SmsIncome smsIncome : smsList) {
            fillInboxSmsWithTempOutcome(smsIncome, wallet, templates, accounts, expenditures, profits, operations);
        }
    }

    /**
     * First resolves the template, then builds the draft: a purchase template yields an outcome, a
     * profit template yields a replenish income, and an unlinked inbox SMS yields an outcome
     * against the "other" expenditure.
     */
    private void fillInboxSmsWithTempOutcome(SmsIncome smsIncome, Wallet wallet,
                                             ArrayList<SmsTemplate> templates,
                                             ArrayList<Account> accounts,
                                             ArrayList<Expenditure> expenditures,
                                             ArrayList<Profit> profits,
                                             ArrayList<Operation> operations) {
        if (smsIncome == null) return;
        try {
            // A template id of 0 means no stored link, so the first template in the given list
            // whose body check accepts the SMS text and whose hintOne equals the card wins; list
            // order decides between several matches.
            if (smsIncome.smsTemplateId == 0) {
                for (SmsTemplate smsTemplate : templates) {
                    if (smsTemplate.isCorrectBody(smsIncome.fullSms)) {
                        if (smsTemplate.hintOne.equals(smsIncome.card)) {
                            smsIncome.smsTemplate = smsTemplate;
                            break;
                        }
                    }
                }
            } else {
                // A stored id is looked up only in the given list, with no database fallback, so a
                // template missing from the list leaves smsTemplate unset.
                AbstractEntry e = EntryFinder.findById(templates, smsIncome.smsTemplateId);
                if (e != null && e instanceof SmsTemplate) {
                    smsIncome.smsTemplate = (SmsTemplate) e;
                }
            }
            if (smsIncome.smsKind == SmsKindEnum.Inbox && smsIncome.smsOperation != null) {
                // A cancelled linked operation turns the record into Deleted and saves it straight
                // away; no draft is built for it.
                if (smsIncome.smsOperation.isCancelled) {
                    smsIncome.smsKind = SmsKindEnum.Deleted;
                    factory.getSmsIncomes().update(database, smsIncome);
                    return;
                }
                // Without a resolved template neither branch runs, and the record keeps no draft.
                if (smsIncome.smsTemplate != null) {
                    if (smsIncome.smsTemplate.isPurchaseTemplate()) {
                        // The SMS operation's account is resolved lazily, first from the passed
                        // accounts and then by id from the database.
                        if (smsIncome.smsOperation.child == null) {
                            smsIncome.smsOperation.child = EntryFinder.findById(accounts, smsIncome.smsOperation.childId);
                            if (smsIncome.smsOperation.child == null) {
                                smsIncome.smsOperation.child = factory.getAccounts().getById(database, smsIncome.smsOperation.childId);
                            }
                        }
                        smsIncome.smsOperation.operationSms = smsIncome;
                        // Finds the operation whose parent is the SMS operation, which carries the
                        // expenditure the purchase was booked to.
                        Operation operation = OperationService.findByParentId(operations, smsIncome.smsOperation.getId());
                        if (operation == null) {
                            operation = factory.getOperations().findOperationByParentId(database, smsIncome.smsOperation.getId());
                        }
                        if (operation.child == null) {
                            operation.child = EntryFinder.findById(expenditures, operation.childId);
                            if (operation.child == null) {
                                operation.child = factory.getExpenditures().getById(database, operation.childId);
                            }
                        }

                        // The cast assumes the child operation points at an Expenditure; any other
                        // type throws and is logged by the catch below.
                        smsIncome.tempSmsExpenditure = (Expenditure) operation.child;
                        // The sum may be stored signed, so a value of -250 becomes 250 for the
                        // draft outcome.
                        Outcome tempOutcome = SmsParser.createOutcome(smsIncome, Math.abs(smsIncome.smsOperation.sum));
                        // Builds a two-level tree, SMS operation over its child operation, so the
                        // draft keeps the operations it came from.
                        OperationTreeItem parentTreeItem = new OperationTreeItem(smsIncome.smsOperation);
                        OperationTreeItem operationTreeItem = new OperationTreeItem(operation);
                        parentTreeItem.children.add(operationTreeItem);

                        tempOutcome.previousOperationInfo = parentTreeItem;
                        smsIncome.tempSmsOutcome = tempOutcome;
                        smsIncome.tempLabels = tempOutcome.labels;
                    } else if (smsIncome.smsTemplate.isProfitTemplate()) {
                        if (smsIncome.smsOperation.child == null) {
                            smsIncome.smsOperation.child = EntryFinder.findById(profits, smsIncome.smsOperation.childId);
                            if (smsIncome.smsOperation.child == null) {
                                smsIncome.smsOperation.child = factory.getProfits().getById(database, smsIncome.smsOperation.childId);
                            }
                        }
                        smsIncome.smsOperation.operationSms = smsIncome;
                        Operation operation = OperationService.findByParentId(operations, smsIncome.smsOperation.getId());
                        if (operation == null) {
                            operation = factory.getOperations().findOperationByParentId(database, smsIncome.smsOperation.getId());
                        }
                        if (operation.child == null) {
                            operation.child = EntryFinder.findById(profits, operation.childId);
                            if (operation.child == null) {
                                operation.child = factory.getProfits().getById(database,
                                        operation.childId);
                            }
                        }

                        // This third level is searched only in the passed operations list and may
                        // be null; a tree node is still created for it.
                        Operation childOperation = OperationService.findByParentId(operations, operation.getId());

                        smsIncome.tempSmsProfit = (Profit) operation.child;
                        Income tempIncome = SmsParser.createReplenishIncome(smsIncome, Math.abs(smsIncome.smsOperation.sum));
                        OperationTreeItem parentTreeItem = new OperationTreeItem(smsIncome.smsOperation);
                        OperationTreeItem operationTreeItem = new OperationTreeItem(operation);
                        // Builds a three-level tree: SMS operation, its child, then that child's
                        // child.
                        OperationTreeItem parentparentTreeItem = new OperationTreeItem(childOperation);
                        operationTreeItem.children.add(parentparentTreeItem);
                        parentTreeItem.children.add(operationTreeItem);
                        tempIncome.previousOperationInfo = parentTreeItem;
                        smsIncome.tempSmsIncome = tempIncome;
                        smsIncome.tempLabels = tempIncome.labels;
                    }
                }
            } else if (smsIncome.smsKind == SmsKindEnum.Inbox && smsIncome.smsOperation == null &&
                    smsIncome.smsTemplate != null) {

                smsIncome.tempSmsExpenditure = SmsParser.getOtherExpenditure(context,
                        WalletDataCache.getInstance(null));
                Outcome tempOutcome = SmsParser.createOutcome(smsIncome, smsIncome.sumOne);
                smsIncome.tempSmsOutcome = tempOutcome;
            }
        }catch (Exception e) {
            FileLogger.log("fillInboxSmsWithTempOutcome exception");
            FileLogger.logException(e);
        }
    }

}
