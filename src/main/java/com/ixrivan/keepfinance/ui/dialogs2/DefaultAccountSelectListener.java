/*
 * Stores an account picked in the template editor as the template's default account and refreshes
 * the account display with updateAccount. A null pick changes nothing.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class DefaultAccountSelectListener implements ValueListener<Account> {
    private final SmsTemplateEditor controller;

    DefaultAccountSelectListener(SmsTemplateEditor controller) {
        this.controller = controller;
    }

    @Override
    public void onValue(Account selectAccount) {
        if (selectAccount != null) {
            controller.template.defaultAccount = selectAccount;
            controller.updateAccount();
        }
    }
}
