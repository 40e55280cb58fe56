/*
 * Binds a labelled switch row: a title, a description that follows the checked state and a switch
 * whose changes go to an optional ToggleListener. The constructor stores the texts and binds the
 * views; a click on the root view flips the switch, and SwitchTemplateCheckListener refreshes the
 * description and notifies the listener only while the switch is enabled. update swaps the texts
 * later, and setAllEnabled enables or disables the whole row together.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.ToggleListener;
import com.ixrivan.keepfinance.util.StringHelper;
import com.rey.material.widget.Switch;

public class SwitchTemplateView {
    private Context context;
    private View rootView;
    Switch switchView;
    private String title;
    private TextView nameLabel, descriptionLabel;
    private boolean descriptionHidden;
    private String checkedText;
    private String uncheckedText;
    private boolean initialChecked;
    /**
     * Null until setListener is called; SwitchTemplateCheckListener skips the call while it is
     * null.
     */
    ToggleListener listener;

    public SwitchTemplateView(Context context, View rootView, String title, String checkedText, String uncheckedText, boolean initialChecked) {
        this.context = context;
        this.rootView = rootView;
        this.title = title;
        this.checkedText = checkedText;
        this.uncheckedText = uncheckedText;
        this.initialChecked = initialChecked;
        // The description is hidden as soon as either text is missing.
        // refreshDescription then does nothing.
        descriptionHidden = StringHelper.isEmpty(checkedText) || StringHelper.isEmpty(uncheckedText);
        bindViews();
    }

    /**
     * descriptionHidden is not recomputed here, so new description texts show only if both texts
     * were non-empty at construction.
     */
    public void update(String title,  String checkedText, String uncheckedText) {
        this.title = title;
        this.checkedText = checkedText;
        this.uncheckedText = uncheckedText;
        if (nameLabel!=null) {
            this.nameLabel.setText(title);
        }
        refreshDescription();
    }

    private void bindViews() {
        rootView.setOnClickListener(new SwitchTemplateClickListener(this));

        nameLabel = rootView.findViewById(R.id.switch_template_name_lbl);
        nameLabel.setText(title);
        descriptionLabel = rootView.findViewById(R.id.switch_template_description_lbl);
        switchView = rootView.findViewById(R.id.switch_template_switch);
        if (descriptionHidden) {
            descriptionLabel.setVisibility(View.GONE);
        }
        // Set before the check listener is attached, so the initial state is not reported to the
        // ToggleListener.
        switchView.setChecked(initialChecked);
        switchView.setOnCheckedChangeListener(new SwitchTemplateCheckListener(this));
        refreshDescription();

    }


    public void refreshDescription() {
        if (descriptionHidden) {
            return;
        }
        if (switchView.isChecked()) {
            descriptionLabel.setText(checkedText);
        } else {
            descriptionLabel.setText(uncheckedText);
        }
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    /**
     * A disabled switch also makes SwitchTemplateCheckListener turn any check back off and skip
     * the description refresh and the callback.
     */
    public void setAllEnabled(boolean isEnabled) {
        rootView.setEnabled(isEnabled);
        switchView.setEnabled(isEnabled);
        nameLabel.setEnabled(isEnabled);
        descriptionLabel.setEnabled(isEnabled);
    }
}
