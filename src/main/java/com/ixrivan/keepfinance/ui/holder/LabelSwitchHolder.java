/*
 * Binds a LabelItem to a row with the label's icon and name and a switch that reflects
 * entry.selected. Toggling the switch goes through LabelSwitchListener, which writes selected back
 * and reports an ItemAction.Click. Fake rows hide the switch and divider and clear the icon and
 * text. showDivider starts as true and affects only real entries.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.rey.material.widget.Switch;

public class LabelSwitchHolder extends AbstractEntryViewHolder<LabelItem> {
    private ImageView iconView;
    private TextView labelText;
    private View dividerView;
    private boolean showDivider;
    private Switch labelSwitch;
    public LabelSwitchHolder(View v) {
        super(v);
        iconView = v.findViewById(R.id.label_item_icon);
        labelText = v.findViewById(R.id.label_item_txt);
        dividerView = v.findViewById(R.id.label_item_divider);
        labelSwitch = v.findViewById(R.id.label_item_switch);
        showDivider = true;
    }

    @Override
    protected void bindView(){
        super.bindView();
        if (!entry.isFake) {
            dividerView.setVisibility(showDivider? View.VISIBLE:View.GONE);
            // A label without an icon hides the image view. The bitmap is cleared first so that a
            // reused row does not keep the old icon.
            if (entry.getLabel().icon != null){
                ImageUtils.setIconWithTint(itemView.getContext(), iconView, entry.getLabel().icon, entry.getLabel().color);
                iconView.setVisibility(View.VISIBLE);
            }else{
                iconView.setImageBitmap(null);
                iconView.setVisibility(View.GONE);
            }
            labelText.setText(entry.getLabel().name);
            // The switch is made visible again here, undoing the hiding done by a fake bind.
            bindSwitch();
        }else{
            dividerView.setVisibility(View.GONE);
            iconView.setImageBitmap(null);
            labelText.setText(null);
            labelSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setMenuResource(){
        menuResource = R.menu.fragment_label_list_menu;
    }


    private void bindSwitch(){
        labelSwitch.setVisibility(View.VISIBLE);
        // The checked state is set before this bind's listener is installed. Any listener from an
        // earlier bind is still attached when setChecked runs.
        labelSwitch.setChecked(entry.selected);
        SwitchHelper.bindSwitch(itemView, R.id.label_item_switch, R.id.label_item_switch_panel);
        // The listener keeps the holder, not the entry, so it always acts on whatever entry is
        // bound at event time.
        labelSwitch.setOnCheckedChangeListener(new LabelSwitchListener(this));
    }
}
