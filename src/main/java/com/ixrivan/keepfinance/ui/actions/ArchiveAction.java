/*
 * Archives an entry from a list menu or swipe. If the entry's Archivable check fails, it shows the
 * entry's own error message in a snackbar and stops. Otherwise it marks the entry Archived, saves
 * it through the DAO and then tells the handler.
 */
package com.ixrivan.keepfinance.ui.actions;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.d.SwipeAction;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;

public class ArchiveAction<T extends AbstractEntry & ActiveStatusSettable & Archivable>
        extends BaseEntryAction<T> {
    private EntityDao<T> entityDao;

    public ArchiveAction(EntityDao<T> entityDao, EntryActionListener handler){
        this.entityDao=entityDao;
        this.menuItemId= R.id.action_context_menu_archive;
        setHandler(handler);
    }

    @Override
    public void perform(T data) {
        // A refused entry stays unchanged and the handler is not called. The snackbar appears only
        // when the handler is a BaseEditFragment2, because its view and context are needed to show
        // the message.
        if(!((Archivable)data).isAllowArchive()){
            if(handler instanceof BaseEditFragment2){
                BaseEditFragment2 f=(BaseEditFragment2)handler;
                SnackbarHelper.showMessage(f.getView(),((Archivable)data).getErrorArchiveMsg(f.getContext()));
            }
            return;
        }
        data.setActiveStatus(ActiveStatusEnum.Archived);
        // New entries are only marked, not updated in storage, and a null DAO also skips the
        // write; the handler is told in both cases.
        if(!data.isNew() && entityDao!=null){
            entityDao.update(data);
        }
        if(handler!=null){
            handler.onEntryAction(SwipeAction.Archive,data);
        }
    }
}
