/*
 * Turns the searchable dialog's buttons into a selection result. Positive hands the current
 * selection over unchanged. Neutral first sets each checkbox's flag to whether its parent is new,
 * then hands it over. Any other button does nothing.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;

class SearchableListButtonListener implements DialogListener {
    final SearchableListView view;

    SearchableListButtonListener(SearchableListView view) {
        this.view = view;
    }

    @Override
    public void onDialogAction(DialogAction button) {
        switch (button) {
            case POSITIVE:
                view.selectionListener.onDataSelected(view.selection);
                break;
            case NEUTRAL:
                view.markNewItems();
                view.selectionListener.onDataSelected(view.selection);
                break;
            default:
                break;
        }
    }
}
