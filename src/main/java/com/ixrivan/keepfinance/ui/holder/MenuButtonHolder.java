/*
 * Binds a SettingsMenuItem to a button row with its name and an optional icon tinted in the
 * primary text colour. A fake entry only hides the divider, while its text and icon keep their
 * last values. Real entries never change the divider's visibility.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.SettingsMenuItem;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;

public class MenuButtonHolder extends AbstractEntryViewHolder<SettingsMenuItem> {
    private TextView textView;
    private View dividerView;
    private ImageView iconView;

    public MenuButtonHolder(View v) {
        super(v);
        dividerView = v.findViewById(R.id.menu_button_divider);
        iconView = v.findViewById(R.id.menu_button_icon);
        textView = v.findViewById(R.id.menu_button_text);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            // The icon view may be missing from the layout, so it is null-checked; the text view
            // is used directly.
            if (iconView != null)
                ImageUtils.setIconWithTint(itemView.getContext(), iconView, entry.icon, ColorUtils.getPrimaryTextColor(itemView.getContext()));
            textView.setText(entry.name);
        }else{
            if (dividerView != null)
                dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setMenuResource(){
        // Android never assigns 0 as a resource id, so no menu resource is selected for menu
        // buttons.
        menuResource = 0;
    }


}
