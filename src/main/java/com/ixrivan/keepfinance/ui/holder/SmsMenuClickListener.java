/*
 * Opens the SMS row's popup menu, choosing the menu resource from the row's state, and routes item
 * clicks to SmsMenuItemClickListener.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.PopupMenu;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.enums.SmsIncomeOperationKindEnum;

class SmsMenuClickListener implements View.OnClickListener{
    final SmsParserViewHolder holder;
    SmsMenuClickListener(SmsParserViewHolder holder) {
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        // keepAccountBalance takes precedence and selects the history menu. Otherwise Purchase,
        // Income and any other kind select the purchase, income and unknown menus respectively.
        int menuRes = holder.entry.keepAccountBalance ? R.menu.sms_parser_history_menu_actions :
                (holder.entry.smsIncomeOperationKind==SmsIncomeOperationKindEnum.Purchase?R.menu.sms_parser_menu_actions
                        : (holder.entry.smsIncomeOperationKind==SmsIncomeOperationKindEnum.Income?R.menu.sms_parser_income_menu_actions
                        : R.menu.sms_parser_unknown_menu_actions));
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new SmsMenuItemClickListener(this));
        popupMenu.show();
    }
}
