/*
 * Shows an SmsTemplateGroup through its expenditure: the tinted expenditure icon and name, with
 * the group's describe() text as the second line. A fake entry clears the icon bitmap and both
 * texts and hides the divider.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.SmsTemplateGroup;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;

public class SmsTemplateHolder2 extends AbstractEntryViewHolder<SmsTemplateGroup> {

    private View divider;
    private ImageView iconView;
    private TextView nameView;
    private TextView kindView;

    public SmsTemplateHolder2(View itemView) {
        super(itemView);
        divider =itemView.findViewById(R.id.sms_template_item_divider);
        iconView = itemView.findViewById(R.id.sms_template_item_icon);
        nameView = itemView.findViewById(R.id.sms_template_item_name_txt);
        kindView = itemView.findViewById(R.id.sms_template_item_kind_txt);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            Context context = itemView.getContext();
            iconView.setVisibility(View.VISIBLE);
            ImageUtils.setIconWithTint(context, iconView, entry.expenditure.icon,entry.expenditure.color);
            nameView.setText(entry.expenditure.name);
            kindView.setText(entry.describe());
            // The divider is shown again because binding a fake entry hides it.
            divider.setVisibility(View.VISIBLE);
        }
        else{
            divider.setVisibility(View.GONE);
            iconView.setImageBitmap(null);
            nameView.setText(null);
            kindView.setText(null);
        }
    }


    @Override
    protected void setMenuResource() {
        // Rows use the SMS template edit menu.
        menuResource = R.menu.fragment_sms_templates_edit_menu;
    }
}
