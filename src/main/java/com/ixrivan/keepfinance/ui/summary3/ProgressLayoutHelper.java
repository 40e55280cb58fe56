/*
 * Static helpers that fill one shared progress layout (a value text, a total text and a progress
 * bar found by id) from integer amounts. Each method picks a display case from value and limit or
 * total, computes an integer percent, tints the bar's progress drawable with the given color and
 * writes formatted text. updateProgress treats the limit as a goal to reach,
 * updateProgressWithLimit treats it as a spending plan that can be overspent, and
 * updateProgressTotal shows a share of a total.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.billing.ResourceUtils;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;

public class ProgressLayoutHelper {

    public static void updateProgress(View progressLayout, int value, int limit, int color) {
        TextView valueTxt = (TextView) progressLayout.findViewById(R.id.base_progress_layout_value_txt);
        TextView limitTxt = (TextView) progressLayout.findViewById(R.id.base_progress_layout_total_txt);
        ProgressBar pb = (ProgressBar) progressLayout.findViewById(R.id.base_progress_layout_progressbar);

        // A zero or negative limit shows the no-limits string in the value text and hides both the
        // total text and the bar.
        if (limit <= 0) {
            //Лимита нет
            limitTxt.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);
            valueTxt.setText(progressLayout.getContext().getString(R.string.no_limits));
        } else {
            // Reaching the limit exactly also counts: value 100 with limit 100 hides the bar,
            // shows the goal text and shows 100 as the total.
            if (value >= limit) {
                //Цель достигнута
                pb.setVisibility(View.GONE);
                limitTxt.setText(NumberHelper.formatNumber(limit, false));
                valueTxt.setText(progressLayout.getContext().getString(R.string.money_box_get_a_goal));
            } else {
                //Лимит есть и еще не достигнут
                int progressPercent = value * 100 / limit;
                // The percent above is truncated by integer division, e.g. value 37 and limit 50
                // give 74; here it is always below 100 because value < limit.
                pb.setProgress(progressPercent);
                pb.setMax(100);
                pb.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                //Процент
                String percentText = StringHelper.formatPercent(progressPercent);
                valueTxt.setText(percentText);
                limitTxt.setText(NumberHelper.formatNumber(limit, false));
            }
        }
    }


    public static void updateProgressWithLimit(View progressLayout, int value, int limit, int color, String currency) {
        TextView valueTxt = (TextView) progressLayout.findViewById(R.id.base_progress_layout_value_txt);
        TextView limitTxt = (TextView) progressLayout.findViewById(R.id.base_progress_layout_total_txt);
        ProgressBar pb = (ProgressBar) progressLayout.findViewById(R.id.base_progress_layout_progressbar);
        // Only a negative limit means no plan; a zero limit falls through and is treated as a plan
        // of zero.
        if (limit < 0) {
            //Лимита нет
            pb.setVisibility(View.GONE);
            valueTxt.setText(R.string.no_month_plan);
        } else {

            int progressPercent = 0;
            // With a zero limit the percent stays 0 instead of dividing by zero, and any positive
            // value then takes the overspending branch.
            if (limit != 0) {
                progressPercent = value * 100 / limit;
            }

            pb.setProgress(progressPercent);
            pb.setMax(100);
            pb.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            String percentText = StringHelper.formatPercent(progressPercent);
            // Overspending, e.g. value 150 with limit 100: percent 150, so the text is "+" plus
            // formatPercent(50) followed by the overspent amount 50 and the currency in brackets;
            // with limit 0 and value 30 the percent is left out and only "+30" and the currency
            // are shown.
            if (value > limit) {
                //Перерасход
                int percentValueMore = progressPercent - 100;
                percentText = "+" + StringHelper.formatPercent(percentValueMore);
                String valueMore = NumberHelper.formatNumber(value - limit, false);
                percentText = limit != 0 ? percentText + " (" + valueMore + " " + currency + ")"
                        : "+" + valueMore + " " + currency;

                // The theme attribute overBudgetTextColor is first resolved to a color resource
                // id, then to the color itself.
                int textColorId = ResourceUtils.resolveAttrResourceId(progressLayout.getContext(), R.attr.overBudgetTextColor);
                valueTxt.setTextColor(progressLayout.getContext().getResources().getColor(textColorId));

                limitTxt.setText(NumberHelper.formatNumber(limit, false));
            } else {
                //Нет перерасхода, можно потратить еще на процент
                StringBuilder limitStr = new StringBuilder(NumberHelper.formatNumber(limit, false))
                        .append(" (").append(progressLayout.getContext().getString(R.string.still_low_case)).append(" ")
                        .append(NumberHelper.formatNumber(limit - value, false)).append(")");
                // Within the plan the total text shows the limit and the remaining amount, e.g.
                // limit 100 and value 40 give "100 (" + still + " 60)"; value equal to limit lands
                // here with 0 left.
                limitTxt.setText(limitStr.toString());
            }
            valueTxt.setText(percentText);
        }


    }

    public static void updateProgressTotal(View progressLayout, int value, int total, int color, String currency) {
        TextView valueTxt = progressLayout.findViewById(R.id.base_progress_layout_value_txt);
        TextView limitTxt = progressLayout.findViewById(R.id.base_progress_layout_total_txt);
        ProgressBar pb = progressLayout.findViewById(R.id.base_progress_layout_progressbar);
        // This variant clears the value text and puts the percent into the total text instead,
        // drawn in the bar color.
        valueTxt.setText(null);
        limitTxt.setVisibility(View.VISIBLE);
        int progressPercent = 0;
        // Share of the total truncated to an integer, e.g. 25 of 200 gives 12; a zero or negative
        // total leaves 0.
        if (total > 0) {
            progressPercent = value * 100 / total;
        }
        pb.setProgress(progressPercent);
        pb.setMax(100);
        pb.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        String percentText = StringHelper.formatPercent(progressPercent);
        limitTxt.setText(percentText);
        limitTxt.setTextColor(color);
    }
}
