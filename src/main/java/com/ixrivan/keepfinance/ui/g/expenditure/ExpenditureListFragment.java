/*
 * Shows the active expenditures and opens the editor from a tap, the add button or a swipe edit.
 * Rows are archived by swipe after a confirmation. It observes the data manager from onAttach to
 * onDetach, so EDIT_EXPENDITURE_TAG broadcasts from the editor or the archive screen update a
 * matching row or add a new one. Archiving flows from the ArchiveAction swipe through
 * onEntryAction and confirmArchive to RemoveConfirmCallback, which calls removeExpenditure only on
 * a positive answer. A changed row order is saved on detach.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.ExpenditureListComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.ui.actions.ArchiveAction;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.ExpenditureAdapter2;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.d.SwipeAction;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;

import java.util.ArrayList;

public class ExpenditureListFragment extends BaseListFragment2 implements View.OnClickListener, Observer, EntryActionListener
{

    @Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
        // Removed again in onDetach, so changes arrive only while attached; the adapter is built
        // before the click listener because the listener is set on it.
        dataManager.addObserver(this);
        initAdapter();
        initClickListener();
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        swipeEnabled = true;
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.base_list_fragment_actions_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The archive item opens the archived list; other items return false without reaching
            // the base class.
            case R.id.action_context_menu_archive:
                ExpenditureArchiveFragment fragment = new ExpenditureArchiveFragment();
                fragmentListener.openFragment(fragment);
                return true;
        }
        return false;
    }

    @Override
	public void onDetach()
	{
		super.onDetach();
        dataManager.removeObserver(this);
	}

	public BaseEntryAction<AbstractEntry>[] enableSwipe()
	{
        // Archive is the only swipe action, and this fragment is its listener, so swipes arrive in
        // onEntryAction.
        return new BaseEntryAction[]{new ArchiveAction(null, this)};
	}

	@Override
	protected String getNoDataMessage()
	{
		return getString(R.string.here_will_be_yours_costs_category);
	}

    @Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.base_list_fragment_fab_add)
		{
            openEditor(new Expenditure(dataManager.getWallet()));
		}
	}

    @Override
    protected void onDetachCleanup()
    {
        // Persist the new order after items were moved
        if (adapter.isMoved())
        {
            // Positions count down from the item count: with 3 items at indexes 0, 1 and 2, the
            // stored listPosition values are 3, 2 and 1, so the first row holds the largest. Fake
            // rows are skipped but still counted in total.
            int total = adapter.getItemCount();
            for (Expenditure e : (ArrayList<Expenditure>) adapter.getItems())
            {
                if (!e.isFake)
                {
                    int index = adapter.indexOfItem(e);
                    e.listPosition = total - index;
                    dataManager.getDataManager().expenditureManager.saveExpenditure(e);
                    FileLogger.log("Expenditure: " + e.name + " - pos = " + String.valueOf(e.listPosition));
                }
            }
        }
    }

    protected void initAdapter()
    {
        adapter = new ExpenditureAdapter2(dataManager.getActiveExpenditures(),
                new ExpenditureListComparator(),true, true, enableSwipe());
    }

    protected void initClickListener()
    {
        itemClickListener = new ExpenditureItemClickListener(this);
        adapter.setListener(itemClickListener);
    }

    protected void openEditor(Expenditure expenditure)
    {
        // Credit expenditures cannot be edited here: the user gets an info dialog with no
        // callback, and no editor opens.
        if (expenditure.expenditureKind == ProfitKindEnum.Credit)
        {
            String message = getString(R.string.this_credit_expenditure);
            DialogFactory.showOptionDialog(getContext(), message, getString(R.string.ok), (ValueListener) null);
            return;
        }
        ExpenditureEditFragment edit = new ExpenditureEditFragment();
        // The editor gets a new Expenditure instance built from the row, not the row itself; the
        // row changes only when the saved entry returns through onChanged.
        edit.onEntry(new Expenditure(expenditure));
        fragmentListener.openFragment(edit);
    }

    @Override
    public void onChanged(String reason, Object data)
    {
        AbstractEntry entry = (AbstractEntry) data;
        // Rows are matched by uuid, so an entry rebuilt by the editor or restored from the archive
        // still finds its row; a match is updated in place and anything else is added.
        AbstractEntry existing = adapter.findByUuid(entry.getUuid());
        if (reason.equals("EDIT_EXPENDITURE_TAG"))
        {
            if (existing != null)
            {
                existing.setDataFrom(entry);
                adapter.refreshItem(existing);
            }
            else
            {
                adapter.addItem(entry);
            }
            dataManager.clearExpenditureCaches();
        }
    }
    @Override
    public void onEntryAction(SwipeAction action, AbstractEntry entry)
    {
        if (action == SwipeAction.Edit)
        {
            final Expenditure expenditure = (Expenditure) entry;
            openEditor(new Expenditure(expenditure));
        }
        else if (action == SwipeAction.Archive)
        {
            Expenditure expenditure = (Expenditure) entry;
            confirmArchive(expenditure);
        }
    }

    /**
     * The swipe action has already marked the row archived; it stays active until the user
     * confirms, and RemoveConfirmCallback then removes it.
     */
    protected void confirmArchive(Expenditure expenditure)
    {
        // If the user answers no, nothing further runs and the expenditure stays active.
        expenditure.status = ActiveStatusEnum.Active;
        String message = String.format(getString(R.string.would_like_to_archive), expenditure.name);
        DialogFactory.showTwoButtonDialog(getContext(), message, getString(R.string.yes),
                getString(R.string.no), new RemoveConfirmCallback(this, expenditure));
    }

    protected void removeExpenditure(Expenditure expenditure)
    {
        // The archived state is saved only when isNew() is false, while a new entry is just
        // dropped from the list; its reminders among the active ones are archived too.
        expenditure.status = ActiveStatusEnum.Archived;
        if (!expenditure.isNew())
        {
            dataManager.getDataManager().expenditureManager.saveExpenditure(expenditure);
        }
        adapter.removeItem(expenditure);
        updateEmptyState();
        dataManager.clearExpenditureCaches();
        dataManager.getDataManager().reminderRepository.archiveRemindersFor(expenditure, dataManager.getActiveReminders());
    }


    @Override
	public int getLayoutId()
	{
		return R.string.costs_categories;
	}

}
