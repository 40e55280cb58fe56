/*
 * Runs the contextual action mode that ActionModeHelper.start opens. It inflates the helper's menu
 * and title, runs the chosen action on the helper's selected entry, and on teardown clears the
 * helper's actionMode and the anchor's selected state. It reads and writes the helper's
 * package-private fields directly, so those fields must be set before the mode starts.
 */
package com.ixrivan.keepfinance.ui.common;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.billing.ActionModeUi;

class ActionModeCallback implements ActionMode.Callback {

    final ActionModeHelper host;

    ActionModeCallback(ActionModeHelper host) {
        this.host = host;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(host.menuRes, menu);
        mode.setTitle(host.title);
        ActionModeUi.onActionModeStarted(host.host);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The anchor is deselected before the lookup, so this happens even when no action matches
        // the item.
        host.anchorView.setSelected(false);

        int itemId = item.getItemId();
        BaseEntryAction<AbstractEntry> action = host.findActionById(itemId);
        if (action != null) {
            action.perform(host.selectedEntry);
            // Finishing the mode after a handled action leads to onDestroyActionMode, which resets
            // the helper.
            mode.finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing actionMode makes a later ActionModeHelper.finish a no-op.
        host.actionMode = null;
        ActionModeUi.onActionModeFinished(host.host);
        host.anchorView.setSelected(false);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }
}
