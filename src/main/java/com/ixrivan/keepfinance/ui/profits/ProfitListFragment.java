/*
 * Shows the active wallet's profits and starts every edit from here. Tapping the add button opens
 * ProfitEditFragment on a new Profit for the wallet, subject to a limit check; when the check
 * fails, a premium dialog opens instead. Tapping a row calls editProfit. A swipe runs
 * ArchiveAction, which reports back through onEntryAction. The fragment observes the data manager
 * from onAttach to onDetach. Through onChanged, saves from the edit screen and restores from the
 * archive screen update the matching row or add a new one.
 */
package com.ixrivan.keepfinance.ui.profits;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.ui.adapter.ProfitAdapter;
import com.ixrivan.keepfinance.ui.actions.ArchiveAction;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.d.SwipeAction;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;
import com.ixrivan.keepfinance.util.HashHelper;

public class ProfitListFragment extends BaseListFragment2 implements View.OnClickListener, Observer, EntryActionListener {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with removeObserver in onDetach, so notifications arrive only while the fragment
        // is attached.
        dataManager.addObserver(this);
        adapter = new ProfitAdapter(dataManager.getActiveWalletProfits(),
                true, true, enableSwipe());
        // Must follow the adapter assignment, because initAdapter sets the row listener on this
        // adapter.
        initAdapter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.base_list_fragment_actions_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the archive item is handled here. It opens the archive list, and any other item
            // returns false.
            case R.id.action_context_menu_archive:
                ProfitArchiveFragment f = new ProfitArchiveFragment();
                fragmentListener.openFragment(f);
                return true;
        }
        return false;
    }

    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        BaseEntryAction[] actions = new BaseEntryAction[1];
        // The single swipe action archives through profitManager and takes this fragment as its
        // EntryActionListener.
        ArchiveAction<Profit> action = new ArchiveAction<>(dataManager.getDataManager().profitManager, this);
        actions[0] = action;
        return actions;
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.here_will_be_profts);
    }

    @Override
    public void onClick(View v) {
        // The limit check takes the wallet preferences' verifyPassword result, the current profit
        // count and 1. Only when it passes does the add button open a new profit.
        if (HashHelper.isWithinLimit(dataManager.getWalletPreferences().verifyPassword(), dataManager.getProfits().size(), 1)) {
            if (v.getId() == R.id.base_list_fragment_fab_add) {
                Profit p = new Profit(dataManager.getWallet());
                ProfitEditFragment fragment = new ProfitEditFragment();
                // The new profit is handed to the edit fragment before it opens, so its form
                // starts from this entry.
                fragment.onEntry(p);
                fragmentListener.openFragment(fragment);
            }
        } else {
            DialogFactory.showPremiumDialog(getContext(), getString(R.string.in_free_one_profit), fragmentListener);
        }
    }

    private void initAdapter() {
        itemClickListener = new ProfitListItemClickListener(this);
        adapter.setListener(itemClickListener);
    }

    void editProfit(Profit entry) {
        // Deposit profits are not edited here; an informational dialog with a single OK button is
        // shown instead.
        if (entry.profitKind == ProfitKindEnum.Deposit) {
            DialogFactory.showOptionDialog(getContext(), getString(R.string.this_deposit_profit), getString(R.string.ok), (ValueListener) null);
        } else {
            ProfitEditFragment fragment = new ProfitEditFragment();
            // The edit screen gets a new Profit built from the row's entry, not the row object.
            // The row changes only when onChanged receives the saved profit.
            fragment.onEntry(new Profit(entry));
            fragmentListener.openFragment(fragment);
        }
    }

    @Override
    public void onChanged(String tag, Object object) {
        // For this tag, the row with the same uuid takes the saved data and is redrawn. With no
        // such row, as for a new or restored profit, the entry is added. Profit caches are cleared
        // in both cases.
        if (tag.equals("EDIT_PROFIT_TAG")) {
            AbstractEntry entry = (AbstractEntry) object;
            AbstractEntry p = adapter.findByUuid(entry.getUuid());
            if (p != null) {
                p.setDataFrom(entry);
                adapter.refreshItem(p);
            } else {
                adapter.addItem(entry);
            }
            dataManager.clearProfitCaches();
        }
        // Runs for every tag, not only the edit tag, so any change redraws the whole list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEntryAction(SwipeAction action, AbstractEntry entry) {
        // The entry is cast to Profit, so this path needs a Profit. Its reminders are updated and
        // then archived, before the report and caches are refreshed.
        if (action == SwipeAction.Archive){
            adapter.removeItem(entry);
            updateEmptyState();
            Profit profit = (Profit) entry;
            dataManager.getDataManager().reminderRepository.updateProfitReminders(profit.wallet, profit);
            dataManager.getDataManager().reminderRepository.archiveRemindersFor(entry, dataManager.getActiveReminders());
            dataManager.getOperationsReport(true);
            dataManager.clearProfitCaches();
        }
    }


    @Override
    public int getLayoutId() {
        return R.string.profits;
    }
}
