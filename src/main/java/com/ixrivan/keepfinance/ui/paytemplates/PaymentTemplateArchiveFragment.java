/*
 * Shows the wallet's archived payment templates and lets the user restore one. onAttach loads them
 * once into a PaymentTemplateAdapter. The adapter's item listener sends the chosen template to
 * confirmRestore, which shows a yes/no dialog, and a positive answer calls back into
 * restoreTemplate. Restoring marks the template Active, saves it, removes it from this list and
 * broadcasts EDIT_PAY_TEMPLATE_TAG, so an attached active-templates list adds it.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.PaymentTemplateAdapter;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;

import java.util.ArrayList;

public class PaymentTemplateArchiveFragment extends BaseListFragment2 {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The list is read from the repository only here, so restoreTemplate has to remove
        // restored items from the adapter itself.
        ArrayList<PaymentTemplate> templates = dataManager.getDataManager().paymentTemplateRepository.loadArchivedTemplates(dataManager.getWallet());
        adapter = new PaymentTemplateAdapter(templates, false, false, enableSwipe());
        attachListener();
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.nothing_in_archive);
    }

    @Override
    public int getLayoutId() {
        return R.string.payment_templates_archive;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        View b = v.findViewById(R.id.base_list_fragment_fab_add);
        // Hides the add button that comes with the base list layout, so this screen offers no way
        // to create a template.
        b.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Passes null instead of an action array to the adapter built in onAttach.
     */
    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void attachListener(){
        this.itemClickListener = new ArchiveItemClickListener(this);
        adapter.setListener(itemClickListener);

    }

    void confirmRestore(final PaymentTemplate template){
        String message = String.format(getString(R.string.would_like_to_restore), template.toString());
        RestoreConfirmListener confirm = new RestoreConfirmListener(this, template);
        DialogFactory.showTwoButtonDialog(getContext(), message, getString(R.string.yes), getString(R.string.no), confirm);

    }

     void restoreTemplate(final PaymentTemplate template){
         // The status is set before the save so the stored template is active. The notification
         // comes last, so observers receive the saved, active template, and
         // PaymentTemplatesFragment.onChanged adds it as a new item when its uuid is not yet
         // listed.
         template.status = ActiveStatusEnum.Active;
         dataManager.getDataManager().paymentTemplateRepository.saveTemplate(template);
         adapter.removeItem(template);
         updateEmptyState();
         dataManager.notifyChanged("EDIT_PAY_TEMPLATE_TAG", template);
    }
}
