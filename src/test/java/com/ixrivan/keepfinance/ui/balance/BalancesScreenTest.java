package com.ixrivan.keepfinance.ui.balance;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.ScreenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalancesScreenTest {

    @Test
    public void explore() throws Exception {
        ReportWallet w = new ReportWallet();
        w.launch();
        BalanceListFragment screen = (BalanceListFragment) w.open(R.id.main_nav_state);
        RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.base_list_fragment_items_view);
        System.out.println("COUNT " + list.getAdapter().getItemCount() + " " + list.getAdapter().getClass());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) System.out.println("ROW " + i + " " + dump(ScreenDriver.row(list, i).itemView));
        w.menu(R.id.menu_action_add);
        ScreenDriver.dialogRow("Custom balance");
        System.out.println("SHOWN " + w.shown());
        View editor = w.shown().getView();
        System.out.println("EDITOR " + dump(editor));
        editor.findViewById(R.id.custom_balance_edit_accounts_selector_panel).performClick();
        View d = ScreenDriver.dialog().getWindow().getDecorView();
        ScreenDriver.layOut(d);
        System.out.println("PICKER " + dump(d));
        ScreenDriver.dialogRowNamed(w.cash.name);
        System.out.println("PICKER2 " + dump(d) + " showing " + ScreenDriver.dialog().isShowing());
    }

    static String dump(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE) b.append("[").append(v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId())).append("=").append(((android.widget.TextView) v).getText()).append("]");
        if (v instanceof RecyclerView) b.append("{list ").append(v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId())).append(" ").append(((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount()).append("}");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
