package com.ixrivan.keepfinance.ui.labels;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class LabelClickListener implements ViewBinder<Label> {

    final LabelsFragment fragment;

    LabelClickListener(LabelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, final Label item, ItemAction action) {
        if (!item.isFake && action == ItemAction.Click) {
            fragment.showEditLabelDialog(item);
        }
    }
}
