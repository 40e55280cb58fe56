/*
 * Receives the index the user picked in the SMS action dialog and opens the matching editor for
 * the captured SMS income. All five fields are fixed at construction and passed unchanged to the
 * chosen SmsIncomeOperations method.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.view.View;

import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ClickListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

final class SmsIncomeChoiceListener implements ValueListener<Integer> {
    final SmsIncome income;
    final Context context;
    final WalletDataCache repository;
    final ClickListener callback;
    final View view;

    SmsIncomeChoiceListener(SmsIncome income, Context context, WalletDataCache repository, ClickListener callback, View view) {
        this.income = income;
        this.context = context;
        this.repository = repository;
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void onValue(Integer payload) {
        // Indices 0 to 7 map, in order, to purchase, profit, transfer into the account, transfer
        // out of it, credit payment, deposit interest, transfer from another wallet and transfer
        // to another wallet. Any other index does nothing. The expenditure-preset purchase editor
        // has no index here.
        switch (payload) {
            case 0:
                SmsIncomeOperations.openPurchaseEditor(income, context, repository, callback, view);
                break;
            case 1:
                SmsIncomeOperations.openProfitEditor(income, context, repository, callback, view);
                break;
            case 2:
                SmsIncomeOperations.openMoneyOrderOnAccount(income, context, repository, callback, view);
                break;
            case 3:
                SmsIncomeOperations.openMoneyOrderFromAccount(income, context, repository, callback, view);
                break;
            case 4:
                SmsIncomeOperations.openCreditPayment(income, context, repository, callback, view);
                break;
            case 5:
                SmsIncomeOperations.openDepositPercentages(income, context, repository, callback, view);
                break;
            case 6:
                SmsIncomeOperations.openMoneyOrderFromAnotherWallet(income, context, repository, callback, view);
                break;
            case 7:
                SmsIncomeOperations.openMoneyOrderToAnotherWallet(income, context, repository, callback, view);
                break;
        }
    }
}
