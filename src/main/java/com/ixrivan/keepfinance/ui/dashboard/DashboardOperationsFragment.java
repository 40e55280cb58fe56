/*
 * Shows the operations of the current report period as a grouped RecyclerView list and lets the
 * user repeat, edit, view the receipt of, or cancel an operation. A tap reaches showOperationMenu
 * through OperationItemClickListener, the chosen text reaches OperationActionListener, and
 * cancelling first passes a confirmation handled by CancelConfirmListener. Repeat and edit copy
 * the tapped tree item into a new Outcome, Income or TransferDraft for a dialog controller.
 * Cancelling calls the operation service, then refreshOperation redraws the row and broadcasts a
 * change that comes back through onChanged, which rebuilds the list unless skipNextRefresh is set.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.OperationsListByDate;
import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.data.comparators.NullableDateAscComparator;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.ui.adapter.GroupedEntryAdapter;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.EditModeKind;
import com.ixrivan.keepfinance.ui.dialogs2.IncomeOperationController;
import com.ixrivan.keepfinance.ui.dialogs2.MoveMoneyView;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;
import com.ixrivan.keepfinance.ui.dialogs2.OutcomeEditPresenter;
import com.ixrivan.keepfinance.ui.dialogs2.ReceiptOperationDialogHelper;
import com.ixrivan.keepfinance.ui.dialogs2.TransferController;
import com.ixrivan.keepfinance.ui.holder.OperationItemHolder;
import com.ixrivan.keepfinance.ui.billing.OperationNotifier;
import com.ixrivan.keepfinance.ui.listfragment.AbstractSummaryReportFragment;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;

import java.util.ArrayList;

public class DashboardOperationsFragment extends AbstractSummaryReportFragment implements Observer {
    /**
     * Created by setupOperationsList and kept across refreshes so later rebuilds only swap its
     * data; releaseViews clears it whenever a new view is inflated.
     */
    public GroupedEntryAdapter operationsAdapter;

    protected TextView noDataTextView;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    protected ViewBinder<OperationTreeItem> itemClickListener;
    /**
     * Set by refreshOperation after an in-place row update so the next refreshView, such as the
     * one caused by the WALLET_BALANCE_CHANGED_TAG notification that method sends, skips one full
     * rebuild; refreshView resets it after that single skip.
     */
    private boolean skipNextRefresh;

    /**
     * Registration pairs with onDetach, which removes this observer again, so onChanged is only
     * wired up while the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dataManager.addObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
    }

    @Override
    protected void prepareReport() {
        reportTag = "ALL_OPERATIONS_DATE_RANGE_CHANGED";
    }


    @Override
    public int getLayoutId() {
        return R.string.dashboard;
    }

    @Override
    protected void exportCsv() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_dashboard_operations_page_layout, container, false);
        // References from an earlier inflation are dropped first, so setupOperationsList creates a
        // new adapter and binds it to the RecyclerView in the newly inflated layout.
        releaseViews();
        initViews(rootView);
        refreshView();
        return rootView;
    }

    private void releaseViews() {
        recyclerView = null;
        layoutManager = null;
        operationsAdapter = null;
        itemClickListener = null;
    }

    /**
     * The list is built or rebound before the empty-state view is looked up, because
     * updateEmptyState reads both the adapter's item count and noDataTextView.
     */
    protected void initViews(View container) {
        setupOperationsList(container);
        findNoDataView(container);
        updateEmptyState();
    }

    /**
     * Rebuilds only while the fragment has a view; with no view nothing happens and
     * skipNextRefresh keeps its value.
     */
    protected void refreshView() {
        View view = getView();
        if(view != null) {
            // the changed item was already updated in place by refreshOperation
            if (skipNextRefresh) {
                skipNextRefresh = false;
            } else {
                initViews(view);
            }
        }
    }

    /**
     * Treats a missing adapter the same as one with zero items. recyclerView may still be null
     * here, hence the checks, while noDataTextView must already have been found.
     */
    protected void updateEmptyState() {
        setEmptyMessage();
        if (operationsAdapter == null || operationsAdapter.getItemCount() == 0) {
            if(recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            noDataTextView.setVisibility(View.VISIBLE);
        } else {
            if(recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            noDataTextView.setVisibility(View.GONE);
        }
    }

    protected void findNoDataView(View container) {
        noDataTextView = container.findViewById(R.id.base_list_fragment_items_no_data_txt);
        setEmptyMessage();
    }

    /**
     * With some operations stored, an empty list means none fall in the chosen period; with none
     * at all, the message says the user has made no operations yet.
     */
    protected void setEmptyMessage() {
        if (DashboardFragment.hasOperations(dataManager)) {
            noDataTextView.setText(getString(R.string.no_operations_new_periond));
        } else {
            noDataTextView.setText(getString(R.string.you_not_made_any_operations_yet));
        }
    }

    protected OperationsListByDate buildOperationsData() {
        return dataManager.getOperationsReport(false);
    }

    /**
     * With no adapter or an empty one, it builds a new adapter sorted by
     * NullableDateAscComparator, attaches the item click listener, and binds it to the layout's
     * RecyclerView with a new LinearLayoutManager. Otherwise the existing adapter receives the new
     * data and is rebound only when the layout holds a different RecyclerView.
     */
    protected void setupOperationsList(View container) {
        OperationsListByDate dashboardTreeList = buildOperationsData();
        if (operationsAdapter == null || operationsAdapter.getItemCount() == 0) {
            operationsAdapter = new GroupedEntryAdapter(getContext(),
                    dashboardTreeList, new NullableDateAscComparator(), false, null);
            itemClickListener = new OperationItemClickListener(this);
            operationsAdapter.setListener(itemClickListener);

            recyclerView = container.findViewById(R.id.dashboard_operations_op_view);
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(operationsAdapter);

        } else {
            operationsAdapter.setData(dashboardTreeList);
            RecyclerView possibleRecyclerView = container.findViewById(R.id.dashboard_operations_op_view);

            // This is a reference comparison: the same RecyclerView keeps its adapter and layout
            // manager, so these are reset only for a newly inflated one.
            if (possibleRecyclerView != this.recyclerView) {
                recyclerView = container.findViewById(R.id.dashboard_operations_op_view);
                layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(operationsAdapter);
            }
        }
    }

    /**
     * Inbox SMS operations stop here with a message, and a kind with no menu (resource id 0) shows
     * a no-actions message. Otherwise the dialog shows a freshly bound copy of the row above the
     * strings from the chosen array, and OperationActionListener routes the pick.
     */
    void showOperationMenu(OperationTreeItem treeItem) {
        if(isSmsOperation(treeItem)) return;
        int menuActionsResId = getMenuActions(treeItem);
        if(menuActionsResId == 0) {
            SnackbarHelper.showMessageRes(getView(), R.string.no_actions_available);
            return;
        }
        String[] menuActions = getResources().getStringArray(menuActionsResId);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.operation_item_layout, null, false);
        OperationItemHolder holder = new OperationItemHolder(view);
        holder.bind(treeItem);

        final OptionsDialogViewHolder dialog = new OptionsDialogViewHolder(getContext(), dataManager, holder, menuActions);

        ViewBinder<String> onMenuClickListener = new OperationActionListener(this, dialog, treeItem);
        dialog.setOptionsListener(onMenuClickListener);
        dialog.show();
    }

    private boolean isSmsOperation(OperationTreeItem treeItem) {
        boolean isForInboxSms = treeItem.operation.isForInboxSms();
        if(isForInboxSms) {
            SnackbarHelper.showMessageRes(getView(), R.string.this_operation_for_sms);
        }
        return isForInboxSms;
    }

    /**
     * Assumes the item's operation child is the Account and the first child item's operation child
     * is the Expenditure that holds the receipt lines. The Outcome links back to the item through
     * previousOperationInfo and keeps its date. The receipt lines are duplicated without their
     * operation link.
     */
    void openReceiptOutcome(OperationTreeItem oti) {
        Account account = (Account) oti.operation.child;
        Expenditure expenditure = (Expenditure) oti.children.get(0).operation.child;
        // Math.abs turns a stored sum such as -250.0 into 250.0 for the form.
        double sum = Math.abs(oti.operation.sum);

        Outcome newOutcome = new Outcome(dataManager.getWallet());
        newOutcome.expenditure = expenditure;
        newOutcome.sum = sum;
        newOutcome.currency = oti.operation.operationCurrency;
        newOutcome.account = account;
        newOutcome.previousOperationInfo = oti;
        newOutcome.labels = oti.operation.labels;
        newOutcome.operationDate = oti.date;
        newOutcome.description = oti.operation.description;
        newOutcome.receiptOperations = ReceiptOperation.duplicateWithoutOperation(oti.children.get(0).operation.receiptOperations);
        new ReceiptOperationDialogHelper(getContext(), dataManager, true).show(newOutcome);
    }

    /**
     * Maps the kind and cancelled flag to a string-array resource id, or 0 for no actions.
     * Cancelled transfers, incomes and outcomes offer only repeat; otherwise the receipt variant
     * is chosen when the item has a receipt. Credit-percentage kinds offer only cancel, and
     * nothing once cancelled.
     */
    private int getMenuActions(OperationTreeItem treeItem) {
        boolean isCancelled = treeItem.operation.isCancelled;
        switch (treeItem.operation.operationKind) {
            case TransitionFrom:
            case TransitionTo:
            case AddNewOutcome:
            case AddNewIncome:
                if(isCancelled) {
                    return R.array.operation_repeat_only_dialog_actions;
                }
                if(treeItem.hasReceipt()) {
                    return R.array.operation_with_receipt_dialog_actions;
                } else {
                    return R.array.operation_dialog_actions;
                }
            case MinusCreditPercentageAfterCreation:
            case ChangeCreditPercentage:
                return isCancelled ? 0 : R.array.operation_cancel_only_dialog_actions;
            default:
                return 0;
        }
    }

    /**
     * Dispatches by kind to the repeat helpers. A missing operation or any other kind leaves
     * canProceed false, so one shared message covers both cases.
     */
    void repeatOperation(OperationTreeItem operation) {
        Operation op = operation.operation;
        boolean canProceed = op != null;
        if(canProceed) {
            switch (op.operationKind) {
                case AddNewIncome:
                    repeatIncome(operation);
                    break;
                case TransitionFrom:
                case TransitionTo:
                    repeatTransfer(operation);
                    break;
                case AddNewOutcome:
                    repeatOutcome(operation);
                    break;
                default:
                    canProceed = false;
            }
        }
        showCannotPerformMessage(canProceed);
    }

    private void showCannotPerformMessage(boolean canProceed) {
        if(!canProceed) {
            SnackbarHelper.showMessageRes(getView(), R.string.cannot_perform_operation);
        }
    }

    /**
     * Uses the same dispatch as repeatOperation but calls the edit helpers, which unlike the
     * repeat ones also copy the original item and its date into the draft.
     */
    void editOperation(OperationTreeItem operation) {
        Operation op = operation.operation;
        boolean canProceed = op != null;
        if(canProceed) {
            switch (op.operationKind) {
                case AddNewIncome:
                    editIncome(operation);
                    break;
                case TransitionFrom:
                case TransitionTo:
                    editTransfer(operation);
                    break;
                case AddNewOutcome:
                    editOutcome(operation);
                    break;
                default:
                    canProceed = false;
            }
        }
        showCannotPerformMessage(canProceed);
    }



    /**
     * Shows the same row preview with a single option, the yes-cancel text. CancelConfirmListener
     * compares the pick with this same array, so cancelOperation runs only for that option.
     */
    void showCancelConfirm(OperationTreeItem operation) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.operation_item_layout, null, false);
        OperationItemHolder holder = new OperationItemHolder(view);
        holder.bind(operation);

        String[] menuActions = new String[]{getString(R.string.yes_cancel_this_operation)};

        final OptionsDialogViewHolder dialog = new OptionsDialogViewHolder(getContext(), dataManager, holder, menuActions);

        ViewBinder<String> onMenuClickListener = new CancelConfirmListener(this, dialog, menuActions, operation);
        dialog.setOptionsListener(onMenuClickListener);
        dialog.show();
    }

    /**
     * Returns true and shows the cancelled toast when a cancel path exists for the kind. Returns
     * false with the shared cannot-perform message when the operation is missing or the kind has
     * no cancel path. Every helper ends in refreshOperation.
     */
    boolean cancelOperation(OperationTreeItem operation) {
        Operation op = operation.operation;
        boolean result = op != null;
        if(result) {
            switch (op.operationKind) {
                case AddNewIncome:
                    cancelIncome(operation);
                    break;
                case TransitionFrom:
                case TransitionTo:
                    cancelTransfer(operation);
                    break;
                case AddNewOutcome:
                    cancelOutcome(operation);
                    break;
                case MinusCreditPercentageAfterCreation:
                    cancelCreditChange(operation);
                    break;
                case ChangeCreditPercentage:
                    cancelCreditPercentageChange(operation);
                    break;
                default:
                    result = false;

            }
        }

        if(result) {
            OperationNotifier.showCancelledToast(getContext());
        }
        showCannotPerformMessage(result);

        return result;
    }

    /**
     * After the service cancels the withdrawal, the absolute sum is taken off the credit account's
     * backSum and the account is saved. For example, backSum 1000.0 with a stored sum of -150.0
     * leaves 850.0.
     */
    private void cancelCreditChange(OperationTreeItem operation) {
        dataManager.getDataManager().operationService.cancelWithdrawal(operation, dataManager.getUserAccount());
        Account creditAccount = (Account) operation.operation.child;
        double sum = Math.abs(operation.operation.sum);
        creditAccount.accountCredit.backSum -= sum;
        dataManager.getDataManager().accountManager.saveAccount(creditAccount);
        refreshOperation(operation);
    }

    /**
     * Makes the same backSum adjustment and save as cancelCreditChange, but the service call is
     * cancelTransition.
     */
    private void cancelCreditPercentageChange(OperationTreeItem operation) {
        dataManager.getDataManager().operationService.cancelTransition(operation, dataManager.getUserAccount());
        Account creditAccount = (Account) operation.operation.child;
        double sum = Math.abs(operation.operation.sum);
        creditAccount.accountCredit.backSum -= sum;
        dataManager.getDataManager().accountManager.saveAccount(creditAccount);
        refreshOperation(operation);
    }

    /**
     * The item's operation holds the source account and the amount, taken as an absolute value.
     * The first child holds the destination account and a sum kept with its sign as sourceAmount.
     * The mode is CreditPay for a credit destination, otherwise ToAnotherWallet when the draft
     * reports the same currency (which also sets toWallet), otherwise General. No date or
     * operationItem is set, so nothing ties the draft to the original.
     */
    private void repeatTransfer(OperationTreeItem operation) {
        TransferDraft transferDraft = new TransferDraft(dataManager.getWallet());
        transferDraft.fromAccount = (Account) operation.operation.child;
        transferDraft.toAccount = (Account) operation.children.get(0).operation.child;
        transferDraft.amount = Math.abs(operation.operation.sum);
        transferDraft.sourceAmount = operation.children.get(0).operation.sum;
        transferDraft.labels = operation.operation.labels;
        transferDraft.description = operation.operation.description;

        MoveMoneyView.Mode portfolioOperationType = MoveMoneyView.Mode.General;
        if(transferDraft.toAccount != null && transferDraft.toAccount.kind == AccountKindEnum.Credit) {
            portfolioOperationType = MoveMoneyView.Mode.CreditPay;
        } else if(transferDraft.isSameCurrency()) {
            portfolioOperationType = MoveMoneyView.Mode.ToAnotherWallet;
            transferDraft.toWallet = transferDraft.toAccount.wallet;
        }

        TransferController transferController = new TransferController(getContext(), dataManager, portfolioOperationType);
        transferController.setTransfer(transferDraft);
        transferController.showConfirmDialog(recyclerView);
    }

    /**
     * Builds the draft as repeatTransfer does, adds the original tree item and its date, and
     * chooses the mode by the same rules.
     */
    private void editTransfer(OperationTreeItem operation) {
        TransferDraft transferDraft = new TransferDraft(dataManager.getWallet());
        transferDraft.fromAccount = (Account) operation.operation.child;
        transferDraft.toAccount = (Account) operation.children.get(0).operation.child;
        transferDraft.amount = Math.abs(operation.operation.sum);
        transferDraft.sourceAmount = operation.children.get(0).operation.sum;
        transferDraft.operationItem = operation;
        transferDraft.labels = operation.operation.labels;
        transferDraft.date = operation.date;
        transferDraft.description = operation.operation.description;

        MoveMoneyView.Mode mode = MoveMoneyView.Mode.General;
        if(transferDraft.toAccount != null && transferDraft.toAccount.kind == AccountKindEnum.Credit) {
            mode = MoveMoneyView.Mode.CreditPay;
        } else if(transferDraft.isSameCurrency()) {
            mode = MoveMoneyView.Mode.ToAnotherWallet;
            transferDraft.toWallet = transferDraft.toAccount.wallet;
        }

        TransferController transferController = new TransferController(getContext(), dataManager, mode);
        transferController.setTransfer(transferDraft);
        transferController.showConfirmDialog(recyclerView);
    }

    /**
     * Copies the income into an Income that has previousOperationInfo and the date, with sum taken
     * from the item's balance. Each grandchild of kind AddNewIncomeDistributeToAccount yields one
     * CurrencyAccountRate from its account plus the absolute sum and currency of its parent rate
     * item. Each match also sets defaultReplenishAccount, so the last match wins. The controller
     * kind is Deposit when findDepositAccount returns an account, otherwise Profit.
     */
    private void editIncome(OperationTreeItem oti) {
        Profit profit = (Profit) oti.operation.child;
        Account mainAccount = dataManager.getDataManager().accountManager.findDepositAccount(dataManager.getActiveWalletAccounts(), profit.wallet, profit);

        Income income = new Income(profit.wallet);
        income.previousOperationInfo = oti;
        income.currency = profit.currency;
        income.profit = profit;
        income.sum = oti.getBalance().balance;
        income.distributeToAccounts = true;
        income.hideReminders = true;
        income.labels = oti.operation.labels;
        income.operationDate = oti.date;
        income.description = oti.operation.description;

        ArrayList<CurrencyAccountRate> rates = new ArrayList<>();
        for(OperationTreeItem rateItem : oti.children) {
            for(OperationTreeItem accItem : rateItem.children) {
                if(accItem.operation.operationKind == OperationKind.AddNewIncomeDistributeToAccount) {
                    Account account = (Account) accItem.operation.child;
                    CurrencyAccountRate rate = new CurrencyAccountRate();
                    rate.account = account;
                    rate.sum = Math.abs(rateItem.operation.sum);
                    rate.currency = rateItem.operation.operationCurrency;
                    rates.add(rate);
                    income.defaultReplenishAccount = account;
                }
            }
        }
        // With exactly one rate and a deposit account, the income goes straight to that account
        // only if the rate's account has the same UUID. Otherwise no default account is set and
        // distribution stays on.
        if(rates.size() > 0) {
            income.getSumLeftToDistributed(rates);
            if(mainAccount != null && rates.size() == 1) {
                boolean rateForAccount = mainAccount.getUuid().equals(rates.get(0).account.getUuid());
                income.defaultReplenishAccount = rateForAccount ? mainAccount : null;
                income.distributeToAccounts = !rateForAccount;
            }
        }

        IncomeOperationController.OperationKind2 operationKind = mainAccount == null ? IncomeOperationController.OperationKind2.Profit : IncomeOperationController.OperationKind2.Deposit;
        IncomeOperationController incomeOperationController = new IncomeOperationController(getContext(), dataManager, operationKind, EditModeKind.EditMode.CanEdit);
        incomeOperationController.onEntry(income);
        incomeOperationController.showSaveDialog(recyclerView);
    }

    /**
     * Cancels the whole income distribution through the operation service, then updates the row
     * and notifies observers.
     */
    private void cancelIncome(OperationTreeItem operation) {
        dataManager.getDataManager().operationService.cancelIncomeDistribution(operation, dataManager.getUserAccount(), null);
        refreshOperation(operation);
    }

    private void cancelTransfer(OperationTreeItem operation) {
        dataManager.getDataManager().operationService.cancelTransfer(operation, dataManager.getUserAccount());
        refreshOperation(operation);
    }

    /**
     * Copies the same fields as openReceiptOutcome, but opens them in OutcomeEditPresenter instead
     * of the receipt dialog.
     */
    private void editOutcome(OperationTreeItem operation) {
        Account account = (Account) operation.operation.child;
        Expenditure expenditure = (Expenditure) operation.children.get(0).operation.child;
        double sum = Math.abs(operation.operation.sum);

        Outcome newOutcome = new Outcome(dataManager.getWallet());
        newOutcome.expenditure = expenditure;
        newOutcome.sum = sum;
        newOutcome.currency = operation.operation.operationCurrency;
        newOutcome.account = account;
        newOutcome.previousOperationInfo = operation;
        newOutcome.labels = operation.operation.labels;
        newOutcome.operationDate = operation.date;
        newOutcome.description = operation.operation.description;
        newOutcome.receiptOperations = ReceiptOperation.duplicateWithoutOperation(operation.children.get(0).operation.receiptOperations);

        OutcomeEditPresenter outcomeEditor = new OutcomeEditPresenter(false, getContext(), dataManager);
        outcomeEditor.loadOutcome(newOutcome);
        outcomeEditor.showDialog(recyclerView);
    }

    /**
     * Copies account, expenditure, absolute sum, currency, labels, description and duplicated
     * receipt lines, but no date or previousOperationInfo, so the new outcome has no link to the
     * original.
     */
    private void repeatOutcome(OperationTreeItem oti) {
        Account account = (Account) oti.operation.child;
        Expenditure expenditure = (Expenditure) oti.children.get(0).operation.child;
        double sum = Math.abs(oti.operation.sum);

        Outcome newOutcome = new Outcome(dataManager.getWallet());
        newOutcome.expenditure = expenditure;
        newOutcome.sum = sum;
        newOutcome.currency = oti.operation.operationCurrency;
        newOutcome.account = account;
        newOutcome.labels = oti.operation.labels;
        newOutcome.description = oti.operation.description;
        newOutcome.receiptOperations = ReceiptOperation.duplicateWithoutOperation(oti.children.get(0).operation.receiptOperations);

        OutcomeEditPresenter outcomeEditor = new OutcomeEditPresenter(false, getContext(), dataManager);
        outcomeEditor.loadOutcome(newOutcome);
        outcomeEditor.showDialog(recyclerView);
    }

    private void cancelOutcome(OperationTreeItem operation) {
        dataManager.getDataManager().operationService.cancelOutcome(operation, dataManager.getUserAccount());
        refreshOperation(operation);
    }

    /**
     * Mirrors editIncome without previousOperationInfo and date. Here the rate loop never sets
     * defaultReplenishAccount; only the single-rate check below can set it.
     */
    private void repeatIncome(OperationTreeItem oti) {
        Profit profit = (Profit) oti.operation.child;
        Account mainAccount = dataManager.getDataManager().accountManager.findDepositAccount(dataManager.getActiveWalletAccounts(), profit.wallet, profit);

        Income income = new Income(profit.wallet);
        income.currency = profit.currency;
        income.profit = profit;
        income.sum = oti.getBalance().balance;
        income.distributeToAccounts = true;
        income.hideReminders = true;
        income.labels = oti.operation.labels;
        income.description = oti.operation.description;

        ArrayList<CurrencyAccountRate> rates = new ArrayList<>();
        for(OperationTreeItem rateItem : oti.children) {
            for(OperationTreeItem accItem : rateItem.children) {
                if(accItem.operation.operationKind == OperationKind.AddNewIncomeDistributeToAccount) {
                    Account account = (Account) accItem.operation.child;
                    CurrencyAccountRate rate = new CurrencyAccountRate();
                    rate.account = account;
                    rate.sum = Math.abs(rateItem.operation.sum);
                    rate.currency = rateItem.operation.operationCurrency;
                    rates.add(rate);
                }
            }
        }
        if(rates.size() > 0) {
            income.getSumLeftToDistributed(rates);
            if(mainAccount != null && rates.size() == 1) {
                boolean rateForAccount = mainAccount.getUuid().equals(rates.get(0).account.getUuid());
                income.defaultReplenishAccount = rateForAccount ? mainAccount : null;
                income.distributeToAccounts = !rateForAccount;
            }
        }

        IncomeOperationController.OperationKind2 operationKind = mainAccount == null ? IncomeOperationController.OperationKind2.Profit : IncomeOperationController.OperationKind2.Deposit;
        IncomeOperationController incomeOperationController = new IncomeOperationController(getContext(), dataManager, operationKind, EditModeKind.EditMode.CanEdit);
        incomeOperationController.onEntry(income);
        incomeOperationController.showSaveDialog(recyclerView);
    }

    /**
     * Nothing happens while no adapter exists. If the operation is not flagged cancelled after the
     * service call, its row is redrawn in place and skipNextRefresh is set. In every case a
     * WALLET_BALANCE_CHANGED_TAG notice with a ToRemove update holding this item is sent, which
     * this fragment's own onChanged also handles.
     */
    private void refreshOperation(OperationTreeItem operation) {
        if(operationsAdapter != null) {
            boolean wasCancelled = operation.operation.isCancelled;
            if(!wasCancelled) {
                int index = operationsAdapter.indexOfItem(operation);
                operationsAdapter.notifyItemChanged(index);
                skipNextRefresh = true;
            }
            // notify observers about the changed operation
            ArrayList<OperationTreeItem> operationTreeItems = new ArrayList<>();
            operationTreeItems.add(operation);
            dataManager.notifyChanged("WALLET_BALANCE_CHANGED_TAG",
                    new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToRemove, null, operationTreeItems));
        }
    }

    /**
     * Balance, dashboard sync-date and sync-finished tags trigger refreshView; any other tag is
     * ignored.
     */
    @Override
    public void onChanged(String tag, Object data) {
        switch (tag) {
            case "WALLET_BALANCE_CHANGED_TAG":
            case "DASHBOARD_SYNC_DATE_CHANGED_TAG":
            case "SYNC_FINISHED_TAG":
                refreshView();
                break;
        }
    }
}
