/*
 * Shows a named entry with an optional tinted icon, a divider and a switch bound to the entry's
 * boolean flag. Entries marked isFake are drawn blank: the divider and switch are hidden and the
 * icon bitmap is cleared. Switch changes go through LabelSwitchChangeListener, which writes the
 * flag back to the entry and notifies the item listener.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.dao2.BooleanFlagStore;
import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.contracts.IconColorHolder;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.util.StringHelper;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.rey.material.widget.Switch;

/**
 * The bound requires an AbstractEntry that also has a name, a boolean flag, and an icon with a
 * colour; bindView and the switch listener rely on each of these.
 */
public class LabelItemHolder<T extends AbstractEntry & Named & BooleanFlagStore & IconColorHolder> extends AbstractEntryViewHolder<T> {

    private ImageView icon;
    private TextView label;
    private View divider;
    private Switch toggle;
    private boolean showDivider;

    public LabelItemHolder(View v) {
        super(v);
        icon = (ImageView) v.findViewById(R.id.label_item_icon);
        label = (TextView) v.findViewById(R.id.label_item_txt);
        divider = v.findViewById(R.id.label_item_divider);
        toggle = (Switch) v.findViewById(R.id.label_item_switch);
        showDivider = true;
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            // The icon view is hidden when the entry has no icon string, so a recycled row does
            // not keep another entry's image.
            if (!StringHelper.isEmpty(entry.getIcon())) {
                ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.getIcon(), entry.getColor());
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            label.setText(entry.getName());

            bindToggle();
        } else {
            divider.setVisibility(View.GONE);
            icon.setImageBitmap(null);
            label.setText(null);
            toggle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setMenuResource() {
        menuResource = 0;
    }

    private void bindToggle() {
        toggle.setVisibility(View.VISIBLE);
        // The switch starts from the entry's stored flag on each bind.
        toggle.setChecked(entry.getFlag());
        SwitchHelper.bindSwitch(itemView, R.id.label_item_switch, R.id.label_item_switch_panel);
        // A new listener is created per bind and holds this holder, so a flip writes to whichever
        // entry the holder has at that moment.
        toggle.setOnCheckedChangeListener(new LabelSwitchChangeListener(this));
    }
}
