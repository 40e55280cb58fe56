/*
 * Holds the state of one contextual action mode for a selected entry. start stores the anchor,
 * title, menu resource, actions and entry, then opens the mode through the activity with the
 * shared ActionModeCallback, which reads those fields back. Because start finishes any current
 * mode first, at most one mode is open through this helper at a time. Menu item clicks are mapped
 * back to actions by findActionById.
 */
package com.ixrivan.keepfinance.ui.common;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.View;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;

public class ActionModeHelper<T extends AbstractEntry> {
    private BaseEntryAction<AbstractEntry>[] actions;
    AppCompatActivity host;
    String title;
    int menuRes;
    T selectedEntry;
    View anchorView;
    ActionMode actionMode;

    private ActionMode.Callback callback = new ActionModeCallback(this);

    /**
     * Searches the actions linearly by menuItemId and returns the first match, so a duplicate id
     * resolves to the earlier action. A null array returns null, and the click is then reported as
     * unhandled.
     */
    final BaseEntryAction<AbstractEntry> findActionById(int actionId) {
        if (actions == null)
            return null;
        for (BaseEntryAction<AbstractEntry> action : actions) {
            if (action.menuItemId == actionId) {
                return action;
            }
        }
        return null;
    }

    public void start(AppCompatActivity host, final View anchorView, final String title, final int menuRes,
                      T selectedEntry, final BaseEntryAction<AbstractEntry>[] actions) {
        // The old mode is finished before any field is replaced, so its teardown deselects the old
        // anchor rather than the new one.
        finish();
        this.anchorView = anchorView;
        this.title = title;
        this.menuRes = menuRes;
        this.host = host;
        this.actions = actions;
        // All fields are stored before host.startSupportActionMode(callback), because ActionModeCallback reads menuRes,
        // title, host and anchorView from this helper.
        this.selectedEntry = selectedEntry;
        actionMode = host.startSupportActionMode(callback);
        anchorView.setSelected(true);
    }


    /**
     * Does nothing when no mode is open.
     */
    public void finish() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

}
