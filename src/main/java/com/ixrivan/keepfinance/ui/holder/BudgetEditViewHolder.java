/*
 * Editable row for one budget plan: icon, name, an EditText holding the current month plan, and an
 * info line showing what remains this month. bindView clears the fields for placeholders.
 * Otherwise it shows the name, puts the plan into the edit field with a fresh
 * BudgetEditTextWatcher, and computes the remaining amount from the stored plan. Later edits rerun
 * bindRemaining through that watcher.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

public class BudgetEditViewHolder extends AbstractEntryViewHolder<BudgetPlanState> {

  private View divider;
  private ImageView icon;
  private TextView nameText;
  private TextView infoText;
  private EditText budgetEdit;
  private TextWatcher budgetWatcher;

  public BudgetEditViewHolder(View itemView) {
    super(itemView);

    divider = itemView.findViewById(R.id.base_list_fragment_account_item_divider);
    icon = (ImageView) itemView.findViewById(R.id.budget_dashboard_edit_item_icon);
    nameText = (TextView) itemView.findViewById(R.id.budget_dashboard_edit_item_name);
    infoText = (TextView) itemView.findViewById(R.id.budget_dashboard_edit_item_info);
    budgetEdit = (EditText) itemView.findViewById(R.id.budget_dashboard_edit_item_budget_edit);
  }

  @Override
  protected void bindView() {
    super.bindView();


    if (entry.isFake) {

      if (divider != null)
        divider.setVisibility(View.GONE);

      icon.setImageBitmap(null);
      nameText.setText(null);
      infoText.setText("");
      budgetEdit.setText("");

    } else {
      bindBudgetPlan();
      bindBudgetEdit();
      bindRemaining(entry.budgetPlanCurrent.currentMonthPlan);
    }
  }


  // Shows what is left of the given month plan; zero means no limit.
  void bindRemaining(double currentPlan) {
    Context context = itemView.getContext();
    StringBuffer s = new StringBuffer(context.getString(R.string.still_this_month));
    s.append(" ");
    // Example: a plan of 500 with 320 spent shows 180 in the plan's currency, while 600 spent
    // would show -100.
    if (currentPlan == 0) {
      s.append(context.getString(R.string.not_limit_short));
    } else {
      s.append(BalanceFormatter.formatAmount(currentPlan - entry.monthSpent, entry.budgetPlanCurrent.budgetPlan.currency));
    }

    this.infoText.setText(s.toString());
  }



  @Override
  protected void setMenuResource() {
    menuResource = 0;
  }

  private void bindBudgetPlan() {
    ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.budgetPlanCurrent.budgetPlan.icon, entry.budgetPlanCurrent.budgetPlan.color);

    nameText.setText(entry.budgetPlanCurrent.budgetPlan.name);
  }

  private void bindBudgetEdit() {
    String planText = NumberHelper.formatNumberCompact(this.entry.budgetPlanCurrent.currentMonthPlan, true);

    // The previous watcher is removed before setText. Otherwise filling the field would fire it
    // and overwrite carryOver with the plan being shown.
    if (budgetWatcher != null)
      budgetEdit.removeTextChangedListener(budgetWatcher);

    budgetEdit.setText(planText);

    TextFieldHelper.applyEditTextStyle(budgetEdit);

    // A new watcher is made on every bind, and only the latest one stays attached.
    budgetWatcher = new BudgetEditTextWatcher(this);
    budgetEdit.addTextChangedListener(budgetWatcher);
  }

}
