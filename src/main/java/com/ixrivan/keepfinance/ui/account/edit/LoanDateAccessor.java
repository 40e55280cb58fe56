/*
 * Gives a date picker read and write access to the editor's loanDate. Both methods use the field
 * directly, so a new date is seen by the editor at once.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import java.util.Date;

import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

class LoanDateAccessor implements DateHolder {


    final SimpleDebtEditFragment editor;

    LoanDateAccessor(SimpleDebtEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public Date getDate() {
        return editor.loanDate;
    }

    @Override
    public void setDate(Date date) {
        editor.loanDate = date;
    }

}
