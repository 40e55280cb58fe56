/*
 * Binds a ProfitSmsTemplateGroup to a row using the icon, colour and name of its profit, plus a
 * description line from describe(). A fake entry clears the icon, name and description and hides
 * the divider. A real entry sets the icon view and divider visible again.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.ProfitSmsTemplateGroup;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;

public class SmsTemplateHolder extends AbstractEntryViewHolder<ProfitSmsTemplateGroup> {
    private ImageView iconView;
    private TextView kindText;
    private TextView nameText;
    private View dividerView;

    public SmsTemplateHolder(View v) {
        super(v);
        dividerView = v.findViewById(R.id.sms_template_item_divider);
        iconView = v.findViewById(R.id.sms_template_item_icon);
        nameText = v.findViewById(R.id.sms_template_item_name_txt);
        kindText = v.findViewById(R.id.sms_template_item_kind_txt);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            iconView.setVisibility(View.VISIBLE);
            // Every displayed field except the description comes from entry.profit, so a real
            // entry needs its profit set.
            ImageUtils.setIconWithTint(itemView.getContext(), iconView, entry.profit.icon, entry.profit.color);
            nameText.setText(entry.profit.name);
            kindText.setText(entry.describe());
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
            iconView.setImageBitmap(null);
            nameText.setText(null);
            kindText.setText(null);
        }

    }

    @Override
    protected void setMenuResource() {
        // Stores the menu id used for SMS template rows in menuResource.
        menuResource = R.menu.fragment_sms_templates_edit_menu;
    }


}
