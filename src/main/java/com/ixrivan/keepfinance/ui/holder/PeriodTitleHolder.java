/*
 * Shows a StrategyRecord as a header holding the strategy's period description, with a line below
 * of four slash-separated values. Each value gets its own dynamic color: title in the profit
 * color, description in the outcome color, reference in the deposits color and comments in the
 * credits color. If building the colored text fails, the plain joined text is shown instead.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.StrategyRecord;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;

public class PeriodTitleHolder extends AbstractEntryViewHolder<StrategyRecord> {

    private View divider;
    private TextView headerLabel;
    private TextView descriptionLabel;

    public PeriodTitleHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.item_layout_divider);
        headerLabel = itemView.findViewById(R.id.base_list_text_header_item_layout_label);
        descriptionLabel = itemView.findViewById(R.id.base_list_text_description_item_layout_label);
    }

    @Override
    protected void bindView() {
        super.bindView();
        headerLabel.setText(entry.strategy.getPeriodDescription());
        bindColoredPeriod();
    }

    private void bindColoredPeriod(){
        // A null part appears in this string as the text null, and it makes the length calls below
        // throw, which the catch turns into plain text.
        String text = entry.title+"/"+entry.description+"/"+entry.reference+"/"+entry.comments;
        try {
            Spannable ss = Spannable.Factory.getInstance().newSpannable(text);
            ss.setSpan(new ForegroundColorSpan(ColorUtils.getDynamicProfitColor(itemView.getContext())), 0,entry.title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each span starts one character after the previous part, to skip the slash. For title
            // "Jan" and description "500", the title spans 0–3, the slash sits at 3, the
            // description spans 4–7 and the reference starts at 8.
            int start = 0+entry.title.length()+1;
            ss.setSpan(new ForegroundColorSpan(ColorUtils.getDynamicOutcomeColor(itemView.getContext())), start,start+entry.description.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = start+entry.description.length()+1;
            ss.setSpan(new ForegroundColorSpan(ColorUtils.getDynamicDepositsColor(itemView.getContext())), start,start+entry.reference.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = start+entry.reference.length()+1;
            ss.setSpan(new ForegroundColorSpan(ColorUtils.getDynamicCreditsColor(itemView.getContext())), start,start+entry.comments.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionLabel.setText(ss);
        }
        catch (Exception ex){
            // Any failure while building the spans falls back to the same text without colors.
            descriptionLabel.setText(text);
        }
    }

    @Override
    protected void setMenuResource() {
        // Zero is not a menu id, so these rows have no menu resource of their own.
        menuResource=0;
    }
}
