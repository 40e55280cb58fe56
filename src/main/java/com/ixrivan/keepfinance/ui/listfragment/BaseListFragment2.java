/*
 * Builds a list screen with an add control and a no-data message. onCreateView inflates either the
 * plain layout, with an add button wired to this fragment's onClick, or, when useSheetFab is set,
 * the sheet layout driven by MaterialSheetFab. It then sets up the no-data text and the
 * RecyclerView and shows whichever of the two fits. Subclasses must set adapter, useSheetFab and
 * swipeEnabled before the view is created, since they are read there. An AdapterChangeObserver
 * keeps the empty state in step with full data changes, and a back press first closes an open
 * sheet.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.adapter.BaseListAdapter;
import com.ixrivan.keepfinance.ui.billing.ReorderTouchCallback;
import com.ixrivan.keepfinance.ui.billing.ResourceUtils;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.common.BaseFabAnimated;
import com.gordonwong.materialsheetfab.MaterialSheetFab;

public abstract class BaseListFragment2 extends BaseEditFragment2 implements View.OnClickListener {
    /**
     * When true, initRecyclerView attaches an ItemTouchHelper with ReorderTouchCallback and
     * onDetach runs onDetachCleanup.
     */
    protected boolean swipeEnabled;
    /**
     * Picks the layout and FAB mode in onCreateView; sheetFab is created, and read by
     * onBackPressed, only when this is true.
     */
    protected boolean useSheetFab = false;
    protected MaterialSheetFab sheetFab;
    protected RecyclerView.LayoutManager layoutManager;
    protected ViewBinder itemClickListener;
    public RecyclerView itemsView;
    /**
     * Must be assigned before onCreateView for the list to be attached and observed; while null
     * the no-data text is shown.
     */
    public BaseListAdapter adapter;
    /**
     * Holds the same context object as the inherited listener, but this class sets and clears it
     * in its own onAttach and onDetach.
     */
    public FragmentListener fragmentListener;
    private TextView noDataText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (!useSheetFab) {
            view = inflater.inflate(R.layout.base_list_fragment_layout, container, false);
            initAddButton(view);
        } else {
            view = inflater.inflate(R.layout.base_list_fragment_sheet_fab_layout, container, false);
            initSheetFab(view);
        }

        initNoDataText(view);
        initRecyclerView(view);
        // Must come after initNoDataText and initRecyclerView, because it dereferences both
        // noDataText and itemsView.
        updateEmptyState();
        // fragmentListener is set in onAttach and cleared in onDetach, so this relies on the fragment
        // being attached.
        fragmentListener.onFragmentViewCreated(view);
        return view;
    }


    protected void initNoDataText(View view) {
        // Both layouts must contain this id, or setText fails on a null view.
        noDataText = (TextView) view.findViewById(R.id.base_list_fragment_items_no_data_txt);
        String message = getNoDataMessage();
        noDataText.setText(message);
    }

    protected abstract String getNoDataMessage();

    protected TextView getNoDataText() {
        return noDataText;
    }


    /**
     * Subclass hook, called from onDetach only when swipeEnabled is true.
     */
    protected void onDetachCleanup() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof FragmentListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement IFragmentListener");
        }
        fragmentListener = (FragmentListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after super.onDetach has cleared listener but before fragmentListener is cleared.
        if (swipeEnabled) {
            onDetachCleanup();
        }
        fragmentListener = null;
    }

    @Override
    public boolean onBackPressed() {
        if (useSheetFab) {
            // Consumes the press only when the sheet was open, and then just closes it; with no
            // sheet mode the host handles back.
            if (sheetFab.isSheetVisible()) {
                sheetFab.hideSheet();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The containerId argument is the layout to inflate. Because attachToRoot is true, the result
     * is the sheet CardView it was added to, not the inflated layout's root.
     */
    protected View inflateSheet(View view, LayoutInflater inflater, int containerId) {
        return inflater
                .inflate(
                        containerId,
                        (CardView) view.findViewById(R.id.base_list_fragment_sheet),
                        true);
    }

    protected void initSheetFab(View view) {
        if (useSheetFab) {
            BaseFabAnimated fab = (BaseFabAnimated)
                    view.findViewById(R.id.base_list_fragment_fab_add);
            View sheet = view.findViewById(R.id.base_list_fragment_sheet);
            View overlay = view.findViewById(R.id.base_list_fragment_dim_overlay);

            // Theme attributes resolve to color resource ids, which getColor then turns into color
            // values.
            int sheetColor = ResourceUtils.resolveAttrResourceId(getContext(),
                    R.attr.fabSheetBgColor);
            int sheetColor2 = getContext().getResources().getColor(sheetColor);

            int fabColor = ResourceUtils.resolveAttrResourceId(getContext(),
                    R.attr.colorAccent);
            int fabColor2 = getContext().getResources().getColor(fabColor);

            // In this mode this class sets no click listener on the FAB, so onClick is not reached
            // from it.
            sheetFab = new MaterialSheetFab<>(fab, sheet, overlay, sheetColor2, fabColor2);
        }
    }

    protected void initAddButton(View view) {
        // Clicks on the add button reach this fragment's onClick, which subclasses implement.
        view.findViewById(R.id.base_list_fragment_fab_add).
                setOnClickListener(this);
    }

    protected void initRecyclerView(View view) {
        itemsView = (RecyclerView) view.findViewById(
                R.id.base_list_fragment_items_view);
        layoutManager = new LinearLayoutManager(getActivity());
        itemsView.setLayoutManager(layoutManager);
        if (adapter != null) {
            itemsView.setAdapter(adapter);
            // Only full onChanged notifications reach updateEmptyState through this observer.
            adapter.registerAdapterDataObserver(new AdapterChangeObserver(this));
        }
        enableSwipe();
    }



    private void enableSwipe() {
        if (swipeEnabled) {
            ReorderTouchCallback c = new ReorderTouchCallback();
            ItemTouchHelper t = new ItemTouchHelper(c);
            t.attachToRecyclerView(itemsView);
        }
    }

    public void updateEmptyState() {
        // A null adapter counts as empty, as does an adapter whose hasRealItems is false.
        boolean isEmpty = adapter == null || !adapter.hasRealItems();
        if (!isEmpty) {
            itemsView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            itemsView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works with either layout, since the add button is looked up under the same id in both.
     */
    protected void hideAddButton(View fragmentView) {
        fragmentView.findViewById(R.id.base_list_fragment_fab_add).
                setVisibility(View.GONE);
    }


}
