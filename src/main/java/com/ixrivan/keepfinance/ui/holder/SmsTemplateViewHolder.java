/*
 * Binds an SMS template entry into a list row showing its account's tinted icon and name, plus a
 * kind text from describe. Fake entries clear the row and hide the divider. Each row offers the
 * template edit menu.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.SmsTemplateEntry;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;

public class SmsTemplateViewHolder extends AbstractEntryViewHolder<SmsTemplateEntry> {
    private View divider;
    private ImageView icon;
    private TextView name;
    private TextView kind;

    public SmsTemplateViewHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.sms_template_item_divider);
        icon = (ImageView) itemView.findViewById(R.id.sms_template_item_icon);
        name = (TextView) itemView.findViewById(R.id.sms_template_item_name_txt);
        kind = (TextView) itemView.findViewById(R.id.sms_template_item_kind_txt);
    }

    @Override
    protected void setMenuResource() {
        // Popup menu resource offered for each template row.
        menuResource = R.menu.fragment_sms_templates_edit_menu;
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            icon.setVisibility(View.VISIBLE);
            // The icon, tint and name come from the linked account, not from the template itself.
            ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.account.icon, entry.account.color);
            name.setText(entry.account.name);
            kind.setText(entry.describe(itemView.getContext()));
            divider.setVisibility(View.VISIBLE);
        } else {
            // Fake entries hide the divider and clear every view, so a recycled row does not show
            // the previous template.
            divider.setVisibility(View.GONE);
            icon.setImageBitmap(null);
            name.setText(null);
            kind.setText(null);
        }
    }
}
