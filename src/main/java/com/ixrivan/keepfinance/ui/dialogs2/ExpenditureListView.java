/*
 * A list page of the user's active expenditures, laid out in a grid. setupAdapter builds an
 * ExpenditureChildAdapter over the cache's expenditures with ExpenditureClickListener as its row
 * listener, then passes the expenditures field to setItems. setExpenditures stores a given list,
 * switches the page to fixed mode and shows it. The overridden setItems keeps the field equal to
 * the last list set, so each rebuild passes that list on again.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.log.LayoutUtils;
import com.ixrivan.keepfinance.ui.adapter.ExpenditureChildAdapter;
import com.ixrivan.keepfinance.ui.outcome.fragments.ListPageFragment;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;

import java.util.ArrayList;

public class ExpenditureListView extends ListPageFragment<Expenditure, AbstractEntryViewHolder<Expenditure>> {

    private ArrayList<Expenditure> expenditures;

    public ExpenditureListView(Context context, WalletDataCache database, Expenditure initialExpenditure) {
        super(context, database, initialExpenditure);
    }

    public void setExpenditures(ArrayList<Expenditure> expenditures) {
        this.expenditures = expenditures;
        setFixed(true);
        setItems(expenditures);
    }

    @Override
    public void setItems(ArrayList<Expenditure> items) {
        super.setItems(items);
        expenditures = items;
    }

    @Override
    protected void initAdapter() {
        emptyMessage = context.getString(R.string.no_data_to_display);
    }

    @Override
    protected void setupAdapter() {
        ArrayList<Expenditure> items = database.getActiveUserExpenditures();
        adapter = new ExpenditureChildAdapter(items, false, false, null);
        itemClickListener = new ExpenditureClickListener(this);
        adapter.setListener(itemClickListener);
        setItems(expenditures);
    }

    @Override
    protected void bindRecycler(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.base_list_fragment_items_view);
        // The column count is asked of LayoutUtils each time the recycler is bound.
        layoutManager = new GridLayoutManager(context, LayoutUtils.getColumnCount(context, database));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The observer receives this page, and a new one is registered on the adapter each time
        // bindRecycler runs.
        adapter.registerAdapterDataObserver(new AdapterChangeObserver(this));
    }

    @Override
    public CharSequence getTitle() {
        return context.getString(R.string.expenditure_category);
    }

}
