/*
 * Lists the edited deposit's active money boxes, opens the money box editor for a tapped or new
 * box, and applies EDIT_MONEY_BOX_TAG notifications from dataManager back into the list and the
 * deposit. It observes dataManager only between onAttach and onDetach. Swiping a row to archive
 * zeroes that box's balance and drops its row, and DepositAccountEditor forwards Archive actions
 * here as well.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;
import com.ixrivan.keepfinance.ui.actions.ArchiveAction;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.AccountMoneyBoxAdapter;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.d.SwipeAction;

import java.util.ArrayList;

/**
 * Money box tab of the deposit editor. Rows come from editedValue, so onEntry must run before
 * the fragment is attached.
 */
public class DepositMoneyBoxListFragment extends BaseListFragment2 implements View.OnClickListener, Observer, EntryActionListener, EntryListener<Account> {
    protected Account workingCopy;
    protected Account editedValue;

    public DepositMoneyBoxListFragment() {
        // Set in the constructor, before any lifecycle callback of the base class can read it.
        useSheetFab = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the removal in onDetach, so notifications reach this fragment only while it
        // is attached.
        dataManager.addObserver(this);
        // Only active boxes are listed; archived ones never get a row.
        // Until onEntry or the restore handling in onCreate sets editedValue, the list starts empty.
        ArrayList<AccountMoneyBox> itemList = editedValue != null
                ? editedValue.accountDeposit.getActiveMoneyBoxList()
                : new ArrayList<AccountMoneyBox>();
        adapter = new AccountMoneyBoxAdapter(itemList, true, enableSwipe());
        initItemClickListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
    }

    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        // The single swipe action is archive, and since this fragment is its listener the result
        // comes back through onEntryAction.
        return new BaseEntryAction[]{new ArchiveAction<AccountMoneyBox>(null, this)};
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.here_will_be_money_box_info);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.base_list_fragment_no_toolbar_layout, container, false);
        initAddButton(fragmentView);
        initNoDataText(fragmentView);
        initRecyclerView(fragmentView);
        updateEmptyState();
        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // editedValue is a plain field and onAttach runs before onCreate, so on restore the
        // adapter was already built empty; a blank Account for the wallet is assigned and the
        // activity recreated.
        if (savedInstanceState != null && editedValue == null) {
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            editedValue = new Account(dataManager.getWallet());
            ((Activity) getContext()).recreate();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; other clicks are ignored.
        switch (v.getId()) {
            case R.id.base_list_fragment_fab_add:
                showAddMoneyBox();
                return;
        }
    }

    @Override
    public void onChanged(String key, Object data) {
        // A box whose uuid already has a row gets its data copied into that row object and
        // redrawn; an unknown uuid is added to both the deposit in editedValue and the adapter.
        // Other keys are ignored.
        if (key.equals("EDIT_MONEY_BOX_TAG")) {
            AccountMoneyBox accountMoneyBox = (AccountMoneyBox) data;
            AccountMoneyBox foundByUuid = (AccountMoneyBox) adapter.findByUuid(accountMoneyBox.getUuid());
            if (foundByUuid != null) {
                foundByUuid.setDataFrom(accountMoneyBox);
                adapter.refreshItem(foundByUuid);
            } else {
                editedValue.accountDeposit.addMoneyBoxItem(accountMoneyBox);
                adapter.addItem(accountMoneyBox);
            }
        }
    }

    @Override
    public void onEntry(Account account) {
        editedValue = account;
        onNoData();
    }

    @Override
    public void onNoData() {
        workingCopy = new Account(editedValue);
    }

    private void initItemClickListener() {
        itemClickListener = new MoneyBoxItemClickListener(this);
        adapter.setListener(itemClickListener);
    }

    void showMoneyBoxEditor(AccountMoneyBox item) {
        // Fake rows never open the editor. The editor receives new AccountMoneyBox(item) rather
        // than the row object, and its changes return through onChanged, matched by uuid.
        if (!item.isFake) {
            AccountMoneyBoxEditFragment accountMoneyBoxEditFragment = new AccountMoneyBoxEditFragment();
            accountMoneyBoxEditFragment.onEntry(new AccountMoneyBox(item));
            fragmentListener.openFragment(accountMoneyBoxEditFragment);
        }
    }

    private void showAddMoneyBox() {
        // The new box enters the list only if an EDIT_MONEY_BOX_TAG notification with its uuid
        // later reaches onChanged.
        AccountMoneyBox accountMoneyBox = new AccountMoneyBox(editedValue.accountDeposit);
        AccountMoneyBoxEditFragment accountMoneyBoxEditFragment = new AccountMoneyBoxEditFragment();
        accountMoneyBoxEditFragment.onEntry(accountMoneyBox);
        fragmentListener.openFragment(accountMoneyBoxEditFragment);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onEntryAction(SwipeAction action, AbstractEntry entry) {
        if (action == SwipeAction.Archive) {
            AccountMoneyBox accountMoneyBox = (AccountMoneyBox) entry;
            accountMoneyBox.balance = 0;    //у архивного денежного ящика остаток не учитывается
            adapter.removeItem(entry);
            // The empty-state text is refreshed in case the archived row was the last one.
            updateEmptyState();
        }

    }
}
