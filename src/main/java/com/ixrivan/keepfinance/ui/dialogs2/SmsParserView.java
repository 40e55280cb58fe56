/*
 * Page showing one account's parsed SMS incomes: an account header, a list backed by
 * SmsParserAdapter over parseResult.incomes, and an empty message shown when the adapter has no
 * real items. The adapter is built in the constructor and attached once createView inflates the
 * layout. SmsListDataObserver and SmsItemClickListener then call back into updateVisibility and
 * refreshAccount. Four batch methods select adapter items by saveOperations, smsKind and operation
 * kind, change their state and persist them through smsIncomeManager.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.data.domain.enums.SmsIncomeOperationKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SmsKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.data.summary.AccountSmsIncomes;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.ui.adapter.SmsParserAdapter;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.holder.AccountHolder;

import java.util.ArrayList;
import java.util.List;

public class SmsParserView extends PageFragment {
    protected RecyclerView listView;
    protected RecyclerView.LayoutManager layoutManager;
    protected SmsParserAdapter adapter;
    protected String emptyMessage;
    protected TextView emptyView;
    private AccountHolder accountHolder;
    /**
     * Null when the page was created without a parse result; setupAdapter then leaves adapter null
     * and every batch method returns at once.
     */
    private AccountSmsIncomes parseResult;

    public SmsParserView(Context context, WalletDataCache database, AccountSmsIncomes parseResult) {
        super(context, database);
        this.parseResult = parseResult;
        // No view exists yet, so listView is null here and the adapter is attached later by
        // initList.
        setupAdapter();
    }

    @Override
    public View createView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sms_parser_view_content, null, false);
            bindViews(view);
        }
        return view;
    }

    @Override
    protected void bindViews(View view) {
        // initList goes last because the listeners it registers call updateVisibility, which needs
        // emptyView to be set.
        initAccountView(view);
        initEmptyView(view);
        initList(view);
    }

    private void initAccountView(View view) {
        FrameLayout accountViewHolder = (FrameLayout) view.findViewById(R.id.sms_parser_view_account_view_holder);
        // attachToRoot is true, so inflate returns the holder frame itself, and AccountHolder
        // binds to that frame.
        View accountView = LayoutInflater.from(context).inflate(R.layout.account_no_description_item_layout, accountViewHolder, true);
        accountHolder = new AccountHolder(accountView);
        accountHolder.bind(parseResult.account);
    }

    protected void initEmptyView(View view) {
        emptyMessage = context.getString(R.string.no_sms_to_work);
        emptyView = (TextView) view.findViewById(R.id.base_list_fragment_items_no_data_txt);
        emptyView.setText(emptyMessage);
    }

    protected void initList(View view) {
        listView = (RecyclerView) view.findViewById(R.id.sms_parser_all_sms_list_view);
        layoutManager = new LinearLayoutManager(context);
        listView.setLayoutManager(layoutManager);

        // Adapter is null only when parseResult was null; the list then stays empty and no
        // listeners are registered.
        if (adapter != null) {
            listView.setAdapter(adapter);
            adapter.registerAdapterDataObserver(new SmsListDataObserver(this));

            adapter.setListener(new SmsItemClickListener(this));
        }


    }

    final void refreshAccount() {
        this.accountHolder.bind(parseResult.account);
    }

    protected void updateVisibility() {
        // A null adapter counts as empty. Example: once the last real item is removed,
        // hasRealItems is false, the list hides and the empty message shows. Needs bindViews to
        // have run.
        boolean hasItems = adapter != null && adapter.hasRealItems();
        if (hasItems) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setupAdapter() {
        if (parseResult == null) return;
        ArrayList<SmsIncome> items = parseResult.incomes;
        adapter = new SmsParserAdapter(items);
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public CharSequence getTitle() {
        return parseResult.account.name;
    }


    /**
     * Only Inbox items flagged for saving with a recognised operation kind become Used and are
     * persisted with add. Example: of a flagged Purchase, an Unknown and an already Used item,
     * only the first changes.
     */
    public void markUsedOperations() {
        if (parseResult == null) return;
        List<SmsIncome> items = adapter.getItems();
        for (SmsIncome item : items) {
            if (item.saveOperations && item.smsKind == SmsKindEnum.Inbox && item.smsIncomeOperationKind != SmsIncomeOperationKindEnum.Unknown) {
                item.smsKind = SmsKindEnum.Used;
                database.getDataManager().smsIncomeManager.add(item);
            }
        }
    }
    /**
     * Same filter as markUsedOperations, but each item's linked purchase is reverted through
     * revertOperation before the item is marked Deleted and persisted.
     */
    public void deleteDefinedOperations() {
        if (parseResult == null) return;
        List<SmsIncome> items = adapter.getItems();
        for (SmsIncome item : items) {
            if (item.saveOperations && item.smsKind == SmsKindEnum.Inbox && item.smsIncomeOperationKind != SmsIncomeOperationKindEnum.Unknown) {
                revertOperation(item);
                item.smsKind = SmsKindEnum.Deleted;
                database.getDataManager().smsIncomeManager.add(item);
            }
        }
    }

    /**
     * Deletes only Unknown Inbox items not flagged for saving; an Unknown item with saveOperations
     * set matches neither this nor deleteDefinedOperations and stays in the Inbox.
     */
    public void deleteUnknownOperations() {
        if (parseResult == null) return;
        List<SmsIncome> items = adapter.getItems();
        for (SmsIncome item : items) {
            if (!item.saveOperations && item.smsKind == SmsKindEnum.Inbox && item.smsIncomeOperationKind == SmsIncomeOperationKindEnum.Unknown) {
                item.smsKind = SmsKindEnum.Deleted;
                database.getDataManager().smsIncomeManager.add(item);
            }
        }
    }

    /**
     * For each Inbox item flagged for saving that is already stored (isNew false), reverts its
     * previous operation and updates the record; new items are skipped and smsKind stays
     * unchanged.
     */
    public void saveAll() {
        if (parseResult == null) return;
        List<SmsIncome> items = adapter.getItems();
        for (SmsIncome item : items) {
            if (item.saveOperations && item.smsKind == SmsKindEnum.Inbox) {
                if (!item.isNew()) {
                    revertOperation(item);
                    database.getDataManager().smsIncomeManager.update(item);
                }
            }
        }
    }

    /**
     * Cancels the outcome in tempSmsOutcome.previousOperationInfo for Unknown and Purchase items,
     * announces its removal and may restore the account balance; other kinds and unflagged items
     * are left alone.
     */
    private void revertOperation(SmsIncome income) {
        if (!income.saveOperations) {
            return;
        }
        switch (income.smsIncomeOperationKind) {
            case Unknown:
            case Purchase:
                OperationTreeItem op = income.tempSmsOutcome.previousOperationInfo;
                if (op != null && !op.operation.isCancelled) {
                    database.getDataManager().operationService.cancelOutcome(op, database.getUserAccount());
                    // Listeners on WALLET_BALANCE_CHANGED_TAG receive a ToRemove update holding
                    // just this operation.
                    ArrayList<OperationTreeItem> removed = new ArrayList<>();
                    removed.add(op);
                    database.notifyChanged("WALLET_BALANCE_CHANGED_TAG",
                            new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToRemove, null, removed));
                    // Adds the sum back to the operation's child account. Example: balance 500 and
                    // sum 120 give 620, which is then saved.
                    if (income.keepAccountBalance) {
                        Account acc = (Account) op.operation.child;
                        acc.balance.balance += op.operation.sum;
                        database.getDataManager().accountManager.saveAccount(acc);
                    }
                }
                break;
        }
    }
}
