/*
 * Page showing a grid of MultiTemplateEntry icons that reports the tapped one to a ValueListener.
 * Entries with id 0 act as headers: IconSpanSizeLookup makes them span the full four-column row,
 * and IconSelectItemListener ignores taps on them. The list is reversed in place and shown with a
 * reversed layout scrolled to its last index, so the caller's original first entry appears at the
 * top.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.IconListAdapter;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

import java.util.ArrayList;
import java.util.Collections;

public class IconSelectFragment extends PageFragment {
    ValueListener<MultiTemplateEntry> callback;
    private String title;
    ArrayList<MultiTemplateEntry> items;
    private IconListAdapter adapter;
    private RecyclerView recyclerView;

    public IconSelectFragment(Context context, WalletDataCache fragment,
                              MultiTemplateEntry selectedItem,
                              ArrayList<MultiTemplateEntry> items,
                              String title, ValueListener<MultiTemplateEntry> onSelectListener) {

        super(context, fragment);
        // The caller's ArrayList itself is reversed, not a copy; combined with the reversed
        // layout, the entries display in the caller's original order from the top.
        Collections.reverse(items);


        // logs entries that share a non-zero id but have different icons
        for (MultiTemplateEntry e : items) {
            for (MultiTemplateEntry f : items) {
                // The nested loop is quadratic in list size, and each mismatched pair is logged
                // from both sides; entries with a non-zero id need a non-null icon.
                if (e.id == f.id && e.id != 0 && f.id != 0 && !e.icon.equals(f.icon)) {
                    FileLogger.log("WTF SAME ICONS----!!!!!!!!!");
                    FileLogger.log(f.icon);
                }
            }
        }
        this.items = items;

        this.title = title;
        this.callback = onSelectListener;
    }

    @Override
    protected void setupAdapter() {
        if (items == null) {
            return;
        }
        adapter = new IconListAdapter(items);
        IconSelectItemListener listener = new IconSelectItemListener(this);
        adapter.setListener(listener);

    }

    /**
     * The adapter is built here, when the view is created, rather than in the constructor.
     */
    protected void bindViews2(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.base_list_fragment_items_view);


        // Four columns, vertical, with reverseLayout true, so position 0 sits at the bottom.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, true);
        layoutManager.setSpanSizeLookup(new IconSpanSizeLookup(this, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        View noDataTxt = rootView.findViewById(R.id.base_list_fragment_items_no_data_txt);
        noDataTxt.setVisibility(View.GONE);
        setupAdapter();
        recyclerView.setAdapter(adapter);
        // With the reversed layout the last index is the top row, so the grid opens at the start
        // of the caller's original order.
        layoutManager.scrollToPosition(items.size() - 1);

    }

    @Override
    public View createView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.base_select_list_view, null, false);
            bindViews(view);
        }
        return view;
    }

    @Override
    protected void bindViews(final View rootView) {
        bindViews2(rootView);

    }


    @Override
    public CharSequence getTitle() {
        return title;
    }
}
