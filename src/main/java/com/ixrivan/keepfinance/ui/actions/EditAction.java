/*
 * Routes an edit request for an entry to its handler and is tied to the settings item of the
 * context menu.
 */
package com.ixrivan.keepfinance.ui.actions;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.d.SwipeAction;

public class EditAction<T extends AbstractEntry> extends BaseEntryAction<T> {
    private EntityDao<T> entityDao;

    public EditAction(EntityDao<T> entityDao, EntryActionListener handler){
        this.entityDao=entityDao;
        this.menuItemId= R.id.action_context_menu_settings;
        setHandler(handler);
    }

    @Override
    public void perform(T data) {
        // There is no null check here, unlike the archive and delete actions, so a handler must be
        // set before perform is called.
        handler.onEntryAction(SwipeAction.Edit,data);
    }
}
