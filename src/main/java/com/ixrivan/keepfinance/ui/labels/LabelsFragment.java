/*
 * Lists the wallet's active labels and lets the user add, edit and archive them. The add and edit
 * dialogs return through AddLabelListener and EditLabelListener into saveLabel, which rejects
 * duplicate names and then updates the list through onChanged. A swipe's ArchiveAction calls
 * onEntryAction, and the menu opens LabelArchiveFragment, whose restores come back as
 * EDIT_LABEL_TAG notifications. The fragment observes dataManager between onAttach and onDetach.
 */
package com.ixrivan.keepfinance.ui.labels;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.comparators.LabelComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.ui.actions.ArchiveAction;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.LabelAdapter;
import com.ixrivan.keepfinance.ui.billing.ResourceUtils;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs2.LabelEditDialog;
import com.ixrivan.keepfinance.ui.d.SwipeAction;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;

public class LabelsFragment extends BaseListFragment2 implements View.OnClickListener, Observer, EntryActionListener {


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dataManager.addObserver(this);
        // The adapter is created before setupListener, which attaches the click listener to it.
        setupAdapter();
        setupListener();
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
            case R.id.action_context_menu_archive:
                // LabelArchiveFragment reports restored labels back here through EDIT_LABEL_TAG.
                LabelArchiveFragment labelArchiveFragment = new LabelArchiveFragment();
                fragmentListener.openFragment(labelArchiveFragment);
                return true;
            default:
                return false;
        }
    }

    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        // One swipe action; ArchiveAction gets this fragment as its listener, so the result
        // arrives in onEntryAction.
        return new BaseEntryAction[]{new ArchiveAction<>(null, this)};
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.here_will_be_labels);
    }

    @Override
    public int getLayoutId() {
        return R.string.labels;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the add button is handled; clicks on other views do nothing.
        if (viewId == R.id.base_list_fragment_fab_add) {
            showAddLabelDialog();
        }
    }

    protected void setupAdapter() {
        adapter = new LabelAdapter(
                dataManager.getActiveLabels(),
                new LabelComparator(),
                true, true, enableSwipe());
    }

    protected void setupListener() {
        itemClickListener=new LabelClickListener(this);
        adapter.setListener(itemClickListener);
    }

    protected void showAddLabelDialog() {
        AddLabelListener addLabelListener=new AddLabelListener(this);
        String title = getContext().getString(R.string.add_label);
        String labelName = getContext().getString(R.string.label_name);
        // The default colour comes from the theme's defaultLabelColor attribute; the dialog starts
        // with no name and the ic_local_offer_white_24dp icon.
        int defaultLabelColorAttr = ResourceUtils.resolveAttrResourceId(getContext(), R.attr.defaultLabelColor);
        int color = getContext().getResources().getColor(defaultLabelColorAttr);
        LabelEditDialog labelEditDialog = new LabelEditDialog(getContext(), getFragmentManager());
        labelEditDialog.show(title, labelName, null, "ic_local_offer_white_24dp", color, addLabelListener);
    }

    final void saveLabel(Label editLabel, String name, String icon, int color){
        // Duplicate check against the names currently in the list; when editing, a match on the
        // edited label itself is not a duplicate. Example: renaming "Food" to "Food" finds Food
        // itself, isSameEntry is true and the save goes ahead; adding a new "Food" while one is
        // listed shows the snackbar instead.
        AbstractEntry sameLabel = EntryFinder.findByName(adapter.getItems(), name);
        boolean sameNameExists = sameLabel != null;
        if (editLabel != null && sameNameExists) sameNameExists = !sameLabel.isSameEntry(editLabel);
        if (sameNameExists) {
            SnackbarHelper.showMessageRes(getView(), R.string.label_with_same_name_exists);
        } else {
            // Without a label to edit, a new Label is created for the current wallet.
            Label label = editLabel != null ? editLabel : new Label(dataManager.getWallet());
            label.name = name;
            label.color = color;
            label.icon = icon;
            dataManager.getDataManager().labelManager.saveLabel(label);
            // Calls its own onChanged directly, so this list is updated without notifying other
            // observers.
            onChanged("EDIT_LABEL_TAG", label);
        }
    }

    protected void showEditLabelDialog(Label label){
        EditLabelListener listener=new EditLabelListener(this, label);
        String title = getContext().getString(R.string.edit_label);
        String labelName = getContext().getString(R.string.label_name);
        LabelEditDialog dialog = new LabelEditDialog(getContext(), getFragmentManager());
        dialog.show(title, labelName, label.name, label.icon, label.color, listener);
    }


    @Override
    public void onChanged(String tag, Object value) {
        if (tag.equals("EDIT_LABEL_TAG")) {
            // Matched by uuid: an existing row gets the new data copied in and is redrawn, while
            // an unknown uuid, such as a new or restored label, is added as a row.
            AbstractEntry editLabel = (AbstractEntry) value;
            AbstractEntry item = adapter.findByUuid(editLabel.getUuid());
            if (item!=null) {
                item.setDataFrom(editLabel);
                adapter.refreshItem(item);
            } else {
                adapter.addItem(editLabel);
            }
            dataManager.clearLabelCache();
            updateEmptyState();
        }
        // Runs for every tag, not only for label edits.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEntryAction(SwipeAction swipeAction, AbstractEntry entry) {
        if (swipeAction == SwipeAction.Archive) {
            Label cat = (Label) entry;
            // The entry is saved as the swipe action handed it over. Its row leaves the list and
            // the empty state is refreshed afterwards.
            dataManager.getDataManager().labelManager.saveLabel(cat);
            adapter.removeItem(entry);
            // Each label save in this class is followed by clearLabelCache, here and in onChanged.
            dataManager.clearLabelCache();
            updateEmptyState();
        }
    }

}
