/*
 * Click on the credit limit text puts String.valueOf of the card's limit into the balance field,
 * not the compact formatting used for the initial value.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

class CreditLimitClickListener implements View.OnClickListener {

    final CreditCardBalanceDialog owner;

    CreditLimitClickListener(CreditCardBalanceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.balanceEdit.setText(String.valueOf(owner.creditCard.creditLimit));
    }
}
