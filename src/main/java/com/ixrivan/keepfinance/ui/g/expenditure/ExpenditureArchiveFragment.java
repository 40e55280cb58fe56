/*
 * Lists the current wallet's archived expenditures and lets the user restore them. A tap on a real
 * row goes through ArchiveItemClickListener to confirmRestore, whose yes/no dialog answers into
 * RestoreConfirmCallback; only a positive answer reaches restoreExpenditure. Restoring reactivates
 * and saves the entry, drops it from this list and broadcasts EDIT_EXPENDITURE_TAG so observers
 * such as ExpenditureListFragment add it back. No add button or swipe actions are offered.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.ExpenditureListComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.ExpenditureAdapter2;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;

public class ExpenditureArchiveFragment extends BaseListFragment2
{


    @Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The adapter must exist before setupClickListener runs, because that method attaches the
		// listener to this adapter.
		adapter = new ExpenditureAdapter2(dataManager.getDataManager().expenditureManager.getArchivedExpenditures(dataManager.getWallet()),
                new ExpenditureListComparator(),
				true, false, enableSwipe());
		setupClickListener();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	protected String getNoDataMessage()
	{
		return getString(R.string.nothing_in_archive);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Entries are only restored here, never created, so the add button from the base layout is
		// hidden.
		view.findViewById(R.id.base_list_fragment_fab_add).setVisibility(View.GONE);
		return view;
	}

	private void setupClickListener()
	{
		itemClickListener = new ArchiveItemClickListener(this);
	
		adapter.setListener(itemClickListener);
	}
	
	void confirmRestore(Expenditure expenditure)
	{
		String message = String.format(getString(R.string.would_like_to_restore), expenditure.name);
        ValueListener<DialogAction> listener = new RestoreConfirmCallback(this, expenditure);
		DialogFactory.showTwoButtonDialog(getContext(),  message, getString(R.string.yes),
				getString(R.string.no), listener);
	}

	void restoreExpenditure(Expenditure e)
	{
		// The status is set before saving so the stored record is active; the broadcast uses the
		// editor's tag, so list observers add the entry by uuid.
		e.status = ActiveStatusEnum.Active;
        dataManager.getDataManager().expenditureManager.saveExpenditure(e);
		adapter.removeItem(e);
		updateEmptyState();
        dataManager.notifyChanged("EDIT_EXPENDITURE_TAG", e);
	}



	@Override
	public int getLayoutId()
	{
		return R.string.costs_archive;
	}

	public BaseEntryAction<AbstractEntry>[] enableSwipe()
	{
		return null;
	}

}
