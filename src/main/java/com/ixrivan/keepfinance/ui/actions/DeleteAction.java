/*
 * Handles a delete request for an entry under the same permission check as archiving. It removes
 * nothing itself: an allowed entry is passed to the handler with the Delete action.
 */
package com.ixrivan.keepfinance.ui.actions;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.d.SwipeAction;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;

public class DeleteAction<T extends AbstractEntry & ActiveStatusSettable & Archivable>
        extends BaseEntryAction<T> {
    private EntityDao<T> entityDao;

    public DeleteAction(EntityDao<T> entityDao, EntryActionListener handler) {
        this.entityDao = entityDao;
        this.menuItemId = R.id.action_context_menu_delete;
        setHandler(handler);
    }

    @Override
    public void perform(T data) {
        // An entry that may not be archived cannot be deleted either. Its error message is shown
        // only when the handler is a BaseEditFragment2.
        if(!((Archivable)data).isAllowArchive()){
            if(handler instanceof BaseEditFragment2){
                BaseEditFragment2 f=(BaseEditFragment2)handler;
                SnackbarHelper.showMessage(f.getView(),((Archivable)data).getErrorArchiveMsg(f.getContext()));
            }
            return;
        }
        // With no handler set, an allowed delete does nothing.
        if(handler!=null){
            handler.onEntryAction(SwipeAction.Delete,data);
        }
    }
}
