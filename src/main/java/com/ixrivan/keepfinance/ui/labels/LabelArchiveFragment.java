/*
 * Lists the current wallet's archived labels, with swiping and the add button turned off. A tap on
 * a real row opens a yes/no dialog through ArchiveItemClickListener. A positive answer, through
 * RestoreConfirmListener, calls restoreLabel, which sends EDIT_LABEL_TAG so LabelsFragment can
 * show the label again.
 */
package com.ixrivan.keepfinance.ui.labels;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.LabelComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.LabelAdapter;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;

public class LabelArchiveFragment extends BaseListFragment2 {



    /**
     * Returning null gives the adapter no swipe actions for archived rows.
     */
    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        return null;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The list is read once at attach time from the label manager; restored rows are then
        // removed from the adapter directly rather than reloaded.
        adapter = new LabelAdapter(
                dataManager.getDataManager().labelManager.getArchivedLabels(dataManager.getWallet()),
                new LabelComparator(),
                true,
                false,
                enableSwipe());
        setupListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.nothing_in_archive);
    }

    @Override
    public int getLayoutId() {
        return R.string.labels_archive;
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //hide fab
        View fab = view.findViewById(R.id.base_list_fragment_fab_add);
        // Archived labels cannot be created here, so the add button is hidden.
        fab.setVisibility(View.GONE);
        return view;
    }

    private void setupListener() {
        itemClickListener=new ArchiveItemClickListener(this);
        // onAttach calls this right after building the adapter, so the listener is in place before
        // rows are bound.
        adapter.setListener(itemClickListener);
    }

    void showRestoreDialog(Label label){
        // The label's name fills the would_like_to_restore format string.
        String messAge = String.format(getString(R.string.would_like_to_restore), label.name);
        RestoreConfirmListener confirmListener=new RestoreConfirmListener(this, label);
        DialogFactory.showTwoButtonDialog(getContext(), messAge, getString(R.string.yes), getString(R.string.no), confirmListener);
    }

    /**
     * Order matters. The label is saved first, then its row leaves the archive and the empty state
     * is updated.
     * Observers are notified last under EDIT_LABEL_TAG, so the labels list receives the saved,
     * active label.
     */
    void restoreLabel(Label label) {
        label.status = ActiveStatusEnum.Active;
        dataManager.getDataManager().labelManager.saveLabel(label);
        adapter.removeItem(label);
        updateEmptyState();
        dataManager.notifyChanged("EDIT_LABEL_TAG",label);
    }



}
