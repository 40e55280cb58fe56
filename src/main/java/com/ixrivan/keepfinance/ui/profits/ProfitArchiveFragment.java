/*
 * Lists the current wallet's archived profits and lets the user restore one. A row action on a
 * real profit opens a yes/no dialog. A positive answer reaches restoreProfit through
 * RestoreConfirmListener. restoreProfit makes the profit active again, saves it and drops it from
 * this list. It then notifies observers under "EDIT_PROFIT_TAG", so an attached ProfitListFragment
 * adds or refreshes the profit there.
 */
package com.ixrivan.keepfinance.ui.profits;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.ui.adapter.ProfitAdapter;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;

public class ProfitArchiveFragment extends BaseListFragment2{

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Swipe actions come from enableSwipe, which returns null here. Archived rows therefore
        // get no swipe action.
        adapter = new ProfitAdapter(dataManager.getArchivedProfits(dataManager.getWallet()),
                true, false, enableSwipe());
        // Must follow the adapter assignment, because initAdapter sets the listener on this
        // adapter.
        initAdapter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        return null;
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.nothing_in_archive);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        View fab = v.findViewById(R.id.base_list_fragment_fab_add);
        // Archived profits cannot be created here, so the add button is hidden.
        fab.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onClick(View v) {

    }

    private void initAdapter() {
        itemClickListener = new ArchiveItemClickListener(this);
        adapter.setListener(itemClickListener);
    }

    /**
     * The profit name fills the placeholder of the confirmation text. Answering no leaves the
     * profit archived and unchanged.
     */
    void confirmRestore(Profit profit){
        String confirmMessage = String.format(getString(R.string.would_like_to_restore), profit.name);
        RestoreConfirmListener listener = new RestoreConfirmListener(this, profit);
        DialogFactory.showTwoButtonDialog(getContext(), confirmMessage, getString(R.string.yes), getString(R.string.no), listener);
    }

    void restoreProfit(Profit profit) {
        // Steps run in order: save the new status, update this list and its empty state, then
        // notify observers. The notified profit is already Active.
        profit.status = ActiveStatusEnum.Active;
        dataManager.getDataManager().profitManager.saveProfit(profit);
        adapter.removeItem(profit);
        updateEmptyState();
        dataManager.notifyChanged("EDIT_PROFIT_TAG", profit);
    }

    @Override
    public int getLayoutId() {
        return R.string.profits_archive;
    }

}
