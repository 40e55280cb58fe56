/*
 * Binds a PaymentTemplate into a row: the icon and color of its expenditure, its name, an optional
 * account panel, the pay amount, an optional description, and a strip of label chips. bindView
 * calls one helper per section. The account, description and label helpers each show or hide their
 * own panel as well as filling it. A fake entry blanks every text and image, removes the label
 * views and hides the divider.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;

public class PaymentTemplateHolder extends AbstractEntryViewHolder<PaymentTemplate> {

    private ImageView iconView;
    private TextView nameView;
    private TextView balanceView;
    private ImageView accountIconView;
    private TextView accountNameView;
    private TextView descriptionView;
    private LinearLayout labelsLayout;
    private View accountIconPanel;
    private View descriptionLayout;
    private View divider;

    public PaymentTemplateHolder(View itemView) {
        super(itemView);
        // The base class's clickTarget is set to the inner clickable layout rather than the whole
        // item view.
        clickTarget = itemView.findViewById(R.id.payment_template_layout_clickable);
        iconView =itemView.findViewById(R.id.payment_template_layout_icon);
        nameView = itemView.findViewById(R.id.payment_template_layout_name_txt);
        balanceView = itemView.findViewById(R.id.payment_template_layout_balance_txt);
        accountIconView = itemView.findViewById(R.id.payment_template_layout_account_icon);
        accountNameView = itemView.findViewById(R.id.payment_template_layout_account_name_lbl);
        descriptionView = itemView.findViewById(R.id.payment_template_layout_description_text);
        labelsLayout = itemView.findViewById(R.id.payment_template_layout_labels_layout);
        accountIconPanel = itemView.findViewById(R.id.payment_template_layout_account_icon_panel);
        descriptionLayout = itemView.findViewById(R.id.payment_template_layout_description_layout);
        divider = itemView.findViewById(R.id.payment_template_divider);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            Context context = itemView.getContext();
            ImageUtils.setIconWithTint(context, iconView, entry.expenditure.icon, entry.expenditure.color);
            nameView.setText(entry.getIndependentName());
            bindAccount();
            bindBalance();
            bindDescription();
            bindLabels();
            // The divider is shown for real entries because the fake branch hides it.
            divider.setVisibility(View.VISIBLE);
        }
        else{
            iconView.setImageBitmap(null);
            accountIconView.setImageBitmap(null);
            nameView.setText(null);
            accountNameView.setText(null);
            descriptionView.setText(null);
            balanceView.setText(null);
            labelsLayout.removeAllViews();
            divider.setVisibility(View.GONE);
        }
    }

    private void bindAccount(){
        // The account is optional: when it is null, the account panel is hidden and its icon and
        // name are cleared.
        if (entry.account!=null) {
            accountIconPanel.setVisibility(View.VISIBLE);
            accountNameView.setText(entry.account.name);
            ImageUtils.setIconWithTint(itemView.getContext(), accountIconView, entry.account.icon, entry.account.color);
        }
        else{
            accountIconPanel.setVisibility(View.GONE);
            accountIconView.setImageBitmap(null);
            accountNameView.setText(null);
        }
    }

    private void bindBalance(){
        // Only a positive paySum is shown. With paySum 250 the text is the formatted 250, a space
        // and the pay currency symbol; with 0 or a negative value it is "---".
        if (entry.paySum>0) {
            String text = NumberHelper.formatNumber(entry.paySum, false) + " " + entry.payCurrency.symbol;
            balanceView.setText(text);
        }
        else{
            balanceView.setText("---");
        }
    }

    private void bindDescription(){
        // An empty description hides the whole description layout and clears the text.
        if (!StringHelper.isEmpty(entry.description)){
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionView.setText(entry.description);
        }
        else{
            descriptionLayout.setVisibility(View.GONE);
            descriptionView.setText(null);
        }
    }

    private void bindLabels(){
        // Old chips are removed first, so that chips from an earlier bind do not pile up.
        labelsLayout.removeAllViews();
        // The labels are copied into a local list. A null or empty bindLabels leaves the list
        // empty, which hides the layout below.
        ArrayList<Label> labelSet = new ArrayList<>();
        if (entry.bindLabels!=null && !entry.bindLabels.isEmpty()) {
            labelSet.addAll(entry.bindLabels);
        }
        if (!labelSet.isEmpty()) {
            labelsLayout.setVisibility(View.VISIBLE);
            for (Label label : labelSet) {
                // Passing false gives the chip labelsLayout's layout params but leaves attaching
                // to addView; attaching here as well would make that addView fail, because the
                // view would already have a parent.
                View labelView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.round_label_item_extra_micro_layout,labelsLayout,false);
                // A new RoundLabelHolder binds each chip and is not kept after the loop.
                RoundLabelHolder holder = new RoundLabelHolder(labelView);
                holder.bind(label);
                labelsLayout.addView(labelView);
            }
        }
        else{
            labelsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setMenuResource() {
        // Rows reuse the account list context menu.
        menuResource = R.menu.account_list_context_menu;
    }
}
