/*
 * Lists the wallet's active payment templates and opens the editor for a new template or a tapped
 * one. It also archives a template on swipe and keeps the order the user set. The fragment
 * observes dataManager from onAttach until onDetach. The editor's EDIT_PAY_TEMPLATE_TAG broadcast
 * is merged into the adapter by uuid, and the archive swipe reports back through onEntryAction.
 * When the adapter reports a move, onDetachCleanup saves each template's new position.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.ui.actions.ArchiveAction;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.PaymentTemplateAdapter;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.d.SwipeAction;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;

import java.util.ArrayList;

public class PaymentTemplatesFragment extends BaseListFragment2 implements View.OnClickListener, Observer, EntryActionListener {

    public PaymentTemplatesFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        swipeEnabled = true;

        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.base_list_fragment_actions_menu, menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and removed in onDetach, so broadcasts from the editor or the archive
        // screen reach this list only while it is attached.
        dataManager.addObserver(this);
        ArrayList<PaymentTemplate> data = dataManager.getActivePaymentTemplates();
        adapter = new PaymentTemplateAdapter(data, true, true, enableSwipe());
        attachListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
    }

    @Override
    protected void onDetachCleanup() {
        // Positions are written only when the adapter reports a move. Items flagged isFake count
        // toward itemCount but are not saved. For example, with itemCount 3 and no fake items,
        // indices 0, 1 and 2 get listPosition 3, 2 and 1.
        if (adapter.isMoved()) {
            int itemCount = adapter.getItemCount();
            ArrayList<PaymentTemplate> templates = (ArrayList<PaymentTemplate>) adapter.getItems();
            for (PaymentTemplate template : templates) {
                if (template.isFake) continue;
                // Positions are stored in reverse order of the list
                template.listPosition = itemCount - adapter.indexOfItem(template);
                // Every real template is saved again, not only the ones that moved, and each save
                // is logged.
                dataManager.getDataManager().paymentTemplateRepository.saveTemplate(template);
                FileLogger.log("[PaymentTemplatesFragment] : save sorting: " + template.name + " - pos = " + String.valueOf(template.listPosition));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_context_menu_archive:
                PaymentTemplateArchiveFragment fragment = new PaymentTemplateArchiveFragment();
                fragmentListener.openFragment(fragment);
                return true;
            default:
                return false;
        }
    }

    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        // One ArchiveAction for the template repository, with this fragment as its listener, so an
        // archive swipe ends in onEntryAction.
        return new BaseEntryAction[]{
                new ArchiveAction<PaymentTemplate>(dataManager.getDataManager().paymentTemplateRepository, this),
        };
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.here_will_be_payment_templates);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_list_fragment_fab_add) {
            // The new template starts blank for the current wallet and is passed to the editor
            // with onEntry before the editor opens, because the editor reads entry while building
            // its view.
            PaymentTemplate template = new PaymentTemplate(dataManager.getWallet());
            PaymentTemplateEditFragment fragment = new PaymentTemplateEditFragment();
            fragment.onEntry(template);
            fragmentListener.openFragment(fragment);
        }
    }

    private void attachListener(){
        this.itemClickListener = new PaymentTemplateItemClickListener(this);
        adapter.setListener(itemClickListener);
    }

    void openEditor(PaymentTemplate template){
        PaymentTemplateEditFragment fragment = new PaymentTemplateEditFragment();
        // The editor receives a new PaymentTemplate built from the item, not the list item itself.
        // The list changes only when the saved result comes back through onChanged.
        fragment.onEntry(new PaymentTemplate(template));
        fragmentListener.openFragment(fragment);
    }

    @Override
    public int getLayoutId() {
        return R.string.payment_templates;
    }

    @Override
    public void onChanged(String tag, Object data) {
        // Other tags skip the merge but still reach notifyDataSetChanged below.
        if (tag.equals("EDIT_PAY_TEMPLATE_TAG")){
            AbstractEntry entry = (AbstractEntry) data;
            // For a known uuid, the data is copied into the list's own object, which is then
            // redrawn. An unknown uuid, as from a newly created or restored template, is added to
            // the list.
            AbstractEntry existingEntry = adapter.findByUuid(entry.getUuid());
            if (existingEntry != null){
                existingEntry.setDataFrom(entry);
                adapter.refreshItem(existingEntry);
            } else adapter.addItem(entry);
            dataManager.clearPaymentTemplateCache();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEntryAction(SwipeAction action, AbstractEntry template) {
        // Only Archive is handled: the swiped template leaves the list, clearPaymentTemplateCache
        // is called and the empty-state view is updated.
        if (action == SwipeAction.Archive){
            adapter.removeItem(template);
            dataManager.clearPaymentTemplateCache();
            updateEmptyState();
        }
    }
}
