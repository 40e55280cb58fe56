/*
 * Dashboard row for one budget plan state: its icon and name, the day, week and month limits, and
 * what was spent in each period along with the amount left or overspent. bindView blanks every
 * field for placeholder entries. Otherwise it fills the plan details, then the limits, then the
 * spending. Each text is built in a StringBuffer from localized labels and BalanceFormatter
 * amounts in the plan's currency. setAmountText colours the spending texts by whether their period
 * is exceeded.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;

public class BudgetDashboardViewHolder extends AbstractEntryViewHolder<BudgetPlanState> {

  private View divider;
  private ImageView icon;
  private TextView nameText;
  private TextView monthPlanText;
  private TextView weekPlanText;
  private TextView dayPlanText;
  private TextView monthSpentText;
  private TextView weekSpentText;
  private TextView daySpentText;
  private TextView monthSpentExtraText;

  public BudgetDashboardViewHolder(View itemView) {
    super(itemView);

    divider = itemView.findViewById(R.id.base_list_fragment_account_item_divider);
    icon = (ImageView) itemView.findViewById(R.id.budget_dashboard_item_icon);
    nameText = (TextView) itemView.findViewById(R.id.budget_dashboard_item_name);
    dayPlanText = (TextView) itemView.findViewById(R.id.budget_dashboard_item_day_plan);
    weekPlanText = (TextView) itemView.findViewById(R.id.budget_dashboard_item_week_plan);
    monthPlanText = (TextView) itemView.findViewById(R.id.budget_dashboard_item_month_plan);
    daySpentText = (TextView) itemView.findViewById(R.id.budget_dashboard_item_day_spent);
    weekSpentText = (TextView) itemView.findViewById(R.id.budget_dashboard_item_week_spent);
    monthSpentText = (TextView) itemView.findViewById(R.id.budget_dashboard_item_month_spent);
    monthSpentExtraText = (TextView) itemView.findViewById(R.id.budget_dashboard_item_month_spent_extra);
  }

  @Override
  protected void bindView() {
    super.bindView();


    if (entry.isFake) {

      // The divider is absent from some layouts, hence the null check.
      if (divider != null)
        divider.setVisibility(View.GONE);

      icon.setImageBitmap(null);
      nameText.setText(null);

      // Every text is cleared because the holder is recycled and would otherwise still show the
      // previous entry's amounts.
      dayPlanText.setText("");
      weekPlanText.setText("");
      monthPlanText.setText("");

      daySpentText.setText("");
      weekSpentText.setText("");
      monthSpentText.setText("");
      monthSpentExtraText.setText("");

    } else {
      bindBudgetPlan();
      bindPlans();
      bindSpent();
    }
  }

  @Override
  protected void setMenuResource() {
    menuResource = 0;
  }

  private void bindBudgetPlan() {
    ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.budgetPlanCurrent.budgetPlan.icon, entry.budgetPlanCurrent.budgetPlan.color);
    nameText.setText(entry.budgetPlanCurrent.budgetPlan.name);
  }

  private void bindPlans() {
    bindDayPlan();
    bindWeekPlan();
    bindMonthPlan();
  }

  private void bindWeekPlan() {
    Context context = itemView.getContext();
    // The result is the week label, a space, and then either the formatted weekly plan or the
    // no-limit text.
    StringBuffer s = new StringBuffer(context.getString(R.string.week_short));
    s.append(" ");
    if (entry.budgetPlanCurrent.budgetPlan.hasPlanForWeek()) {
      s.append(BalanceFormatter.formatAmount(entry.budgetPlanCurrent.budgetPlan.weekPlan, entry.budgetPlanCurrent.budgetPlan.currency));
    } else {
      s.append(context.getString(R.string.not_limit_short));
    }

    this.weekPlanText.setText(s.toString());
  }

  private void bindDayPlan() {
    Context context = itemView.getContext();
    StringBuffer s = new StringBuffer(context.getString(R.string.day_whole_word));
    s.append(" ");
    if (entry.budgetPlanCurrent.budgetPlan.hasPlanForDay()) {
      s.append(BalanceFormatter.formatAmount(entry.budgetPlanCurrent.budgetPlan.dayPlan, entry.budgetPlanCurrent.budgetPlan.currency));
    } else {
      s.append(context.getString(R.string.not_limit_short));
    }

    this.dayPlanText.setText(s.toString());
  }

  private void bindMonthPlan() {
    Context context = itemView.getContext();
    StringBuffer s = new StringBuffer(context.getString(R.string.month_short));
    s.append(" ");
    // The month limit comes from budgetPlanCurrent.currentMonthPlan rather than from budgetPlan.
    // hasMonthPlan on that same object picks the branch.
    if (entry.budgetPlanCurrent.hasMonthPlan()) {
      s.append(BalanceFormatter.formatAmount(entry.budgetPlanCurrent.currentMonthPlan, entry.budgetPlanCurrent.budgetPlan.currency));
    } else {
      s.append(context.getString(R.string.not_limit_short));
    }

    this.monthPlanText.setText(s.toString());
  }

  private void bindMonthSpent() {

    // The spent amount gets its own view, and the remaining or overspent part is built separately
    // for monthSpentExtraText.
    monthSpentText.setText(BalanceFormatter.formatAmount(entry.monthSpent, entry.budgetPlanCurrent.budgetPlan.currency));

    Context context = itemView.getContext();

    StringBuffer s = new StringBuffer();
    boolean exceeded = false;

    // With no month plan the extra text stays empty and exceeded stays false, so the view takes
    // the primary colour.
    if (entry.budgetPlanCurrent.hasMonthPlan()) {
      exceeded = entry.isMonthExceeded();
      if (exceeded) {
        s.append(" (+");
        // Overspending is shown as a positive amount: a monthLeft of -40 becomes 40 through
        // Math.abs, giving a suffix of "(+" followed by the formatted 40 and ")".
        s.append(BalanceFormatter.formatAmount(Math.abs(entry.monthLeft()), entry.budgetPlanCurrent.budgetPlan.currency));
        s.append(")");
      } else {
        s.append(" (");
        s.append(context.getString(R.string.still));
        s.append(" ");
        s.append(BalanceFormatter.formatAmount(entry.monthLeft(), entry.budgetPlanCurrent.budgetPlan.currency));
        s.append(")");
      }
    }

    setAmountText(monthSpentExtraText, s.toString(), exceeded, true);
  }

  private void bindDaySpent() {

    Context context = itemView.getContext();

    StringBuffer s = new StringBuffer();
    s.append(BalanceFormatter.formatAmount(entry.daySpent, entry.budgetPlanCurrent.budgetPlan.currency));

    // The overspent suffix does not depend on a day plan existing. The "still" suffix needs one,
    // so with no day plan the text is only the spent amount.
    if (entry.isDayExceeded()) {
      s.append(" (+");
      s.append(BalanceFormatter.formatAmount(Math.abs(entry.dayLeft()), entry.budgetPlanCurrent.budgetPlan.currency));
      s.append(")");
    } else {
      if (entry.budgetPlanCurrent.budgetPlan.hasPlanForDay()) {
        s.append(" (");
        s.append(context.getString(R.string.still));
        s.append(" ");
        s.append(BalanceFormatter.formatAmount(Math.abs(entry.dayLeft()), entry.budgetPlanCurrent.budgetPlan.currency));
        s.append(")");
      }
    }

    // isDayExceeded is asked again here for the colour, so the text and its colour follow the same
    // test.
    setAmountText(daySpentText, s.toString(), entry.isDayExceeded(), false);
  }

  private void bindWeekSpent() {

    Context context = itemView.getContext();

    StringBuffer s = new StringBuffer();

    s.append(BalanceFormatter.formatAmount(entry.weekSpent, entry.budgetPlanCurrent.budgetPlan.currency));

    if (entry.isWeekExceeded()) {
      s.append(" (+");
      s.append(BalanceFormatter.formatAmount(Math.abs(entry.weekLeft()), entry.budgetPlanCurrent.budgetPlan.currency));
      s.append(")");
    } else {
      if (entry.budgetPlanCurrent.budgetPlan.hasPlanForWeek()) {
        s.append(" (");
        s.append(context.getString(R.string.still));
        s.append(" ");
        s.append(BalanceFormatter.formatAmount(Math.abs(entry.weekLeft()), entry.budgetPlanCurrent.budgetPlan.currency));
        s.append(")");
      }
    }

    setAmountText(weekSpentText, s.toString(), entry.isWeekExceeded(), false);
  }


  private void bindSpent() {
    bindDaySpent();
    bindWeekSpent();
    bindMonthSpent();
  }

  /**
   * Exceeded takes precedence over the primary flag. Within their limits, the day and week texts
   * use the secondary colour and the month extra text uses the primary colour.
   */
  private void setAmountText(TextView textView, String amountStr, boolean exceeded, boolean primary) {
    textView.setText(amountStr);

    if (exceeded)
      textView.setTextColor(ColorUtils.getWarningColor(itemView.getContext()));
    else if (primary)
      textView.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));
    else
      textView.setTextColor(ColorUtils.getSecondaryTextColor(itemView.getContext()));
  }
}
