/*
 * Binds a SummaryRow into a row of four text fields and a divider. It fills the name, plan and
 * balance, plus a remains line in which the amount and its bracketed note get separate colors.
 * Fake rows clear every field and hide the divider, so the row stays an empty placeholder.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.SummaryRow;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;

public class BalanceTwoDescriptionHolder extends AbstractEntryViewHolder<SummaryRow> {

   private TextView nameText, planText, remainsText, balanceText;
    /**
     * bindView checks the divider for null before using it, so this holder also works with a
     * layout that has no divider view.
     */
    private View divider;

    public BalanceTwoDescriptionHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.icon_balance_two_description_divider);
        nameText = (TextView) itemView.findViewById(R.id.icon_balance_two_description_name);
        planText = (TextView) itemView.findViewById(R.id.icon_balance_two_description_plan);
        remainsText = (TextView) itemView.findViewById(R.id.icon_balance_two_description_remains);
        balanceText = (TextView) itemView.findViewById(R.id.icon_balance_two_description_balance);
    }

    @Override
    protected void bindView() {
        super.bindView();
        // Both branches write every text field, so a recycled holder never keeps text from the row
        // it showed before.
        if (!entry.isFake) {
            if (divider!=null)
            divider.setVisibility(View.VISIBLE);
            nameText.setText(entry.name);
            planText.setText(entry.plan);
            balanceText.setText(entry.balance);
            showRemainsWithColors();
        } else {
            if (divider!=null)
            divider.setVisibility(View.GONE);
            nameText.setText(null);
            planText.setText(null);
            remainsText.setText(null);
            balanceText.setText(null);
        }

    }

    // remains in secondary color, the note in brackets in its own color
    private void showRemainsWithColors() {
        // Example: remains "100" and note "5 days" give "100 (5 days)", 12 characters. Here start
        // is 4, the index of the opening bracket, and end is 8, the note plus both brackets. So
        // start + end is 12, the string length, and the second span covers "(5 days)" while the
        // first covers "100".
        String resultString =entry.remains + " ("+entry.remainsNote+")";
        try {
            Spannable str = Spannable.Factory.getInstance().newSpannable(resultString);
            int start = entry.remains.length() + 1;
            int end = entry.remainsNote.length()+2;

            // The first span stops at start-1, which leaves the space between the amount and the
            // note uncolored.
            str.setSpan(new ForegroundColorSpan(ColorUtils.getSecondaryTextColor(itemView.getContext())), 0, start-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(entry.remainsNoteColor), start, start + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            remainsText.setText(str);
        } catch (Exception e) {
            // Any failure lands here and shows the same text without colors; for example, a null
            // remains or remainsNote makes length() throw.
            remainsText.setText(resultString);
        }
    }

    /**
     * Zero is stored as the menu resource here, unlike OperationItemHolder, which supplies a menu.
     */
    @Override
    protected void setMenuResource() {
        this.menuResource = 0;
    }


}
