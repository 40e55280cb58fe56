/*
 * Presents a list of string options, with an optional header row above it, inside a view dialog
 * with an optional title. createView inflates the view lazily and reuses it. bindViews puts the
 * header holder's item view into a frame, or hides the frame when there is none, and attaches the
 * current StringListAdapter built from the options and the ViewBinder listener. show opens the
 * dialog and dismiss closes it.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.StringListAdapter;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

public class OptionsDialogViewHolder extends PageFragment {
    protected StringListAdapter adapter;
    protected ViewBinder optionsListener;
    protected RecyclerView itemsView;
    protected RecyclerView.LayoutManager layoutManager;
    private MaterialDialog dialog;
    private AbstractEntryViewHolder headerHolder;
    private String[] options;

    /**
     * Read by show, so it must be set before calling it.
     */
    public String title;

    public OptionsDialogViewHolder(Context context, WalletDataCache app, AbstractEntryViewHolder header, String[] options) {
        super(context, app);
        headerHolder=header;
        this.options=options;
    }

    /**
     * Rebuilds the adapter with the new listener. bindViews attaches the adapter only when the
     * view is first created, so call this before show or createView.
     */
    public void setOptionsListener(ViewBinder optionsListener) {
        this.optionsListener = optionsListener;
        setupAdapter();
    }

    public void show(){
        dialog= DialogFactory.createViewDialog(context,createView(),title);
    }

    public void dismiss(){
        // Clearing the field makes a second dismiss call do nothing.
        if (dialog!=null) {
            dialog.dismiss();
            dialog=null;
        }
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public View createView() {
        // view is inherited from PageFragment; once it is set, bindViews is not run again.
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.base_view_holder_layout,null,false);
            bindViews(view);
        }
        return view;
    }

    @Override
    protected void bindViews(View contentView) {
        FrameLayout headerHolderParent = (FrameLayout)contentView.findViewById(R.id.base_view_holder_view_holder);
        if (headerHolder!=null)
            headerHolderParent.addView(headerHolder.itemView);
        else
            headerHolderParent.setVisibility(View.GONE);
        itemsView=(RecyclerView)contentView.findViewById(R.id.base_view_holder_options_list);
        layoutManager=new LinearLayoutManager(context);
        itemsView.setLayoutManager(layoutManager);
        itemsView.setAdapter(adapter);
    }

    @Override
    protected void setupAdapter() {
        adapter=new StringListAdapter(new ArrayList<String>(Arrays.asList(options)), optionsListener);
    }
}
