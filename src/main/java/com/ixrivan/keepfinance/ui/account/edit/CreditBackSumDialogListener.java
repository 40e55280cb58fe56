/*
 * Handles the answer to the back sum question asked by
 * AccountCreditEditFragment.confirmBackSumChange, then completes the save through finishSave.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

 class CreditBackSumDialogListener implements ValueListener<DialogAction> {
     final AccountCreditEditFragment fragment;
     final double oldBackSum;

     CreditBackSumDialogListener(AccountCreditEditFragment fragment, double oldBackSum) {
         this.fragment = fragment;
         this.oldBackSum = oldBackSum;
     }

     @Override
     public void onValue(DialogAction value) {
         // Any action other than positive or negative returns without saving, which leaves the
         // editor open.
         switch (value) {
             case POSITIVE:
                 // Deposits the old back sum minus the new one (for example 1200 - 1100 = 100)
                 // before finishSave stores the account.
                 fragment.dataManager.getDataManager().operationService.depositToAccount(fragment.editedEntry, oldBackSum - fragment.editedEntry.accountCredit.backSum, fragment.dataManager.getUserAccount(), OperationKind.ChangeCreditPercentage);
                 fragment.finishSave();
                 break;
             case NEGATIVE:
                 // Restores both sums from the entry copy so the back sum stays unchanged, while
                 // other edits are still saved.
                 fragment.editedEntry.accountCredit.backSum = fragment.entry.accountCredit.backSum;
                 fragment.editedEntry.accountCredit.paySum = fragment.entry.accountCredit.paySum;
                 fragment.finishSave();
                 break;
         }
     }
 }
