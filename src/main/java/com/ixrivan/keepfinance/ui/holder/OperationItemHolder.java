/*
 * Renders one operation tree node as a list row. bindView first blanks every view, then picks a
 * show method by operation kind; that method fills the icon, name, from/to labels, formatted
 * amount and a colored direction arrow. After that, bindView applies the date, cancellation
 * strike-through, label chips, description and receipt override, in that order. The node's
 * children supply target names and, for outcomes, the shown name and icon. Any exception during
 * this is logged and replaced by an error row, and fake nodes stay blank with the divider hidden.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconCurrencyEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are resolved once in the constructor. The divider is used without a null check, so the
 * layout must contain it, or bindView throws before reaching its try block.
 */
public class OperationItemHolder extends AbstractEntryViewHolder<OperationTreeItem> {

    private ImageView icon;
    private TextView nameText, balanceText, fromLabel, toLabel, dateLabel, cancelLabel, descriptionText;
    private ImageView operationIcon;
    private LinearLayout labelsLayout;
    private View descriptionLayout;
    private View divider;

    public OperationItemHolder(final View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.operation_item_layout_icon);
        nameText = (TextView) itemView.findViewById(R.id.operation_item_layout_name_txt);
        balanceText = (TextView) itemView.findViewById(R.id.operation_item_layout_balance_txt);
        operationIcon = (ImageView) itemView.findViewById(R.id.operation_item_layout_op_icon);
        fromLabel = (TextView) itemView.findViewById(R.id.operation_item_layout_from_lbl);
        toLabel = (TextView) itemView.findViewById(R.id.operation_item_layout_to_lbl);
        labelsLayout = (LinearLayout) itemView.findViewById(R.id.operation_item_layout_labels_layout);
        dateLabel = (TextView) itemView.findViewById(R.id.operation_item_layout_date_lbl);
        cancelLabel = (TextView) itemView.findViewById(R.id.operation_item_layout_is_cancel_lbl);
        descriptionLayout = itemView.findViewById(R.id.operation_item_layout_description_layout);
        descriptionText = (TextView) itemView.findViewById(R.id.operation_item_layout_description_text);
        divider = itemView.findViewById(R.id.operation_item_layout_divider);
    }

    @Override
    protected void bindView() {
        // Clearing runs before any branch because holders are recycled. The show methods set only
        // what their kind needs, so anything left unset would otherwise still show the previous
        // operation's values.
        super.bindView();
        //очищаем
        nameText.setText(null);
        balanceText.setText(null);
        fromLabel.setText(null);
        toLabel.setText(null);
        dateLabel.setText(null);
        cancelLabel.setText(null);
        divider.setVisibility(View.VISIBLE);
        icon.setImageBitmap(null);
        operationIcon.setImageBitmap(null);
        labelsLayout.removeAllViews();
        descriptionText.setText(null);

        // Kinds not listed in the switch fill nothing here, but they still get the date,
        // cancellation, labels, description and receipt.
        if (!entry.isFake)
            try {
                switch (entry.operation.operationKind) {
                    case AddNewIncome:
                        showIncome();
                        break;
                    case AddNewOutcome:
                        showOutcome();
                        break;
                    case TransitionTo:
                    case TransitionFrom:
                        showTransition();
                        break;
                    case ChangeCreditPercentage:
                        showCreditChange();
                        break;
                    case MinusCreditPercentageAfterCreation:
                        showCreditPercentage();
                        break;
                }
                // Order matters here. showCancelled reads the amount already written to
                // balanceText, and showReceipt runs last so that its receipt icon and summary
                // replace the icon and name set by the kind-specific method.
                showDate();
                showCancelled();
                showLabels();
                showDescription();
                showReceipt();


            } catch (Exception e) {
                // Cast failures land here, such as a child that is not a Profit in showIncome.
                // showError then overwrites the icon, name, from label and amount, while other
                // values set earlier in the try may remain.
                FileLogger.logException(e);
                showError();
            }
        else {
            divider.setVisibility(View.GONE);
        }
    }

    private void showReceipt() {
        // The receipt overrides the name and icon only when getReceiptSummary(1) returns a
        // non-empty string; otherwise the kind-specific values stay.
        if (entry.hasReceipt()) {
            String rec = entry.getReceiptSummary(1);
            if (!StringHelper.isEmpty(rec)) {
                // Both receipt icons are tinted with the primary text color, not the category
                // color.
                String receiptIcon = isMultiReceipt() ? "ic_multi_my_receipt" : "ic_my_receipt";
                ImageUtils.setIconWithTint(itemView.getContext(), icon, receiptIcon, ColorUtils.getPrimaryTextColor(itemView.getContext()));
                nameText.setText(rec);
            }
        }
    }

    // only the first child decides
    private boolean isMultiReceipt() {
        // An empty children list yields false. The child's operation child must be an
        // AbstractNameIconEntry, or the cast throws.
        for (OperationTreeItem operationTreeItem : entry.children) {
            AbstractNameIconEntry child = (AbstractNameIconEntry) operationTreeItem.operation.child;
            return MultiTemplateEntry.isMultiIcon(child.icon);
        }
        return false;
    }

    private void showError() {
        // Uses a fixed black tint and string resources, and reads only the node's balance from the
        // entry.
        ImageUtils.setIconWithTint(itemView.getContext(), icon, "ic_question", Color.BLACK);
        nameText.setText(itemView.getContext().getString(R.string.unknown_operation));
        fromLabel.setText(R.string.some_wrong_with_category);
        String balance = NumberHelper.formatNumber(entry.getBalance().balance, false);
        balanceText.setText(balance);
    }

    /**
     * Income rows name the profit source, except deposit profits, which show the accrual text. The
     * arrow always takes the good color, while the amount text takes it only while isAccentBalance
     * is set.
     */
    private void showIncome() {
        //выставляем иконку
        AbstractNameIconCurrencyEntry child = (AbstractNameIconCurrencyEntry) entry.operation.child;
        ImageUtils.setIconWithTint(itemView.getContext(), icon, child.icon, child.color);
        // The child must be a Profit; any other type throws ClassCastException, which bindView
        // catches and turns into the error row.
        Profit p=(Profit)child;
        if (p.profitKind == ProfitKindEnum.Deposit) {
            nameText.setText(R.string.accrual_deposit_percatages);
        } else {
            nameText.setText(child.name);
        }

        //выставляем деньги
        String money = NumberHelper.formatNumber(entry.getBalance().balance, false) + " " + child.currency.symbol;

        balanceText.setText(money);
        int greenColor = ColorUtils.getGoodColor(itemView.getContext());
        operationIcon.setImageResource(R.drawable.ic_call_made_black_24dp);
        operationIcon.setColorFilter(greenColor);
        // Both branches set a color, so a reused view never keeps an earlier one. Green is used
        // only while UiStateHolder.isAccentBalance is set.
        if (UiStateHolder.isAccentBalance)
            balanceText.setTextColor(greenColor);
        else
            balanceText.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));
        //выставляем куда шли деньги
        StringBuilder toName = new StringBuilder();
        fromLabel.setText(R.string.income);
        // With no children, a deposit profit names itself as the target, and any other profit
        // reports that nothing was distributed to an account.
        if (entry.children.size() == 0) {
            if (p.profitKind == ProfitKindEnum.Deposit) {
                toLabel.setText(child.name);
            } else {
                toLabel.setText(R.string.not_distriubte_to_account);
            }
        } else {
            // Only AddNewIncomeDistributeToAccount children count, and their own children's names
            // are joined with a trailing space each. For example, two targets named A and B give
            // "A B ". If no child has that kind, toLabel ends up empty.
            for (OperationTreeItem operationTreeItem : entry.children) {
                if (operationTreeItem.operation.operationKind == OperationKind.AddNewIncomeDistributeToAccount) {
                    for (OperationTreeItem treeItem : operationTreeItem.children) {
                        // Each grandchild must hold an AbstractNameIconEntry; otherwise the cast
                        // throws and the error row is shown.
                        String name = ((AbstractNameIconEntry) treeItem.operation.child).name + ' ';
                        toName.append(name);
                    }
                }

            }
            toLabel.setText(toName.toString());
        }

    }

    /**
     * The name text is chosen in steps, and each later step overrides the earlier one. It starts
     * as move_money; it becomes credit when the operation's child is a credit account. It becomes
     * pay_for_credit when a non-credit account has exactly one child that is a credit account, and
     * no_data_to_display when there are no children.
     */
    private void showTransition() {
        AbstractNameIconCurrencyEntry child = (AbstractNameIconCurrencyEntry) entry.operation.child;
        String msg = itemView.getContext().getString(R.string.move_money);
        nameText.setText(msg);
        int color = child.color;
        ImageUtils.setIconWithTint(itemView.getContext(), icon, child.icon, color);
        if (child instanceof Account) {
            if (((Account) child).kind == AccountKindEnum.Credit) {
                nameText.setText(R.string.credit);
            } else {
                if (entry.children != null && entry.children.size() == 1) {
                    AbstractEntry chld = entry.children.get(0).operation.child;
                    if (chld instanceof Account)
                        if (((Account) chld).kind == AccountKindEnum.Credit) {
                            nameText.setText(R.string.pay_for_credit);
                        }
                }
            }
        }
        fromLabel.setText(child.name);
        // Math.abs drops the sign, so balances of -250 and 250 show the same amount. Direction is
        // shown only by the neutral arrow and the from/to labels.
        String money = NumberHelper.formatNumber(Math.abs(entry.getBalance().balance), false) + " " + child.currency.symbol;
        balanceText.setText(money);
        balanceText.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));
        int grayColor = ColorUtils.getNeutralColor(itemView.getContext());
        operationIcon.setImageResource(R.drawable.ic_keyboard_backspace_black_24dp);
        operationIcon.setColorFilter(grayColor);
        if (entry.children.size() == 0) {
            nameText.setText(R.string.no_data_to_display);
        } else {
            // Only the first child is named as the target, even when several exist.
            for (OperationTreeItem operationTreeItem : entry.children) {
                AbstractNameIconEntry e = (AbstractNameIconEntry) operationTreeItem.operation.child;
                toLabel.setText(e.name);
                break;
            }
        }
    }

    /**
     * The operation's own child supplies the to label and the currency symbol, while the first
     * child in the tree supplies the shown name and icon. With no children, the name falls back to
     * no_data_to_display and the icon stays cleared.
     */
    private void showOutcome() {
        AbstractNameIconCurrencyEntry child = (AbstractNameIconCurrencyEntry) entry.operation.child;
        toLabel.setText(child.name);
        String money = NumberHelper.formatNumber(entry.getBalance().balance, false) + " " + child.currency.symbol;
        balanceText.setText(money);
        int redColor = ColorUtils.getWarningColor(itemView.getContext());

        operationIcon.setImageResource(R.drawable.ic_call_received_black_24dp);
        operationIcon.setColorFilter(redColor);

        if (UiStateHolder.isAccentBalance)
            balanceText.setTextColor(redColor);
        else
            balanceText.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));

        if (entry.children.size() == 0) {
            nameText.setText(R.string.no_data_to_display);
        } else {
            for (OperationTreeItem operationTreeItem : entry.children) {
                AbstractNameIconEntry e = (AbstractNameIconEntry) operationTreeItem.operation.child;
                nameText.setText(e.name);
                ImageUtils.setIconWithTint(itemView.getContext(), icon, e.icon, e.color);
                break;
            }
        }
    }

    //показываем начисление процентов
    private void showCreditChange() {
        AbstractNameIconCurrencyEntry child = (AbstractNameIconCurrencyEntry) entry.operation.child;
        ImageUtils.setIconWithTint(itemView.getContext(), icon, child.icon, child.color);
        String msg = itemView.getContext().getString(R.string.change_credit_back_sum);
        nameText.setText(msg);
        toLabel.setText(child.name);
        String money = NumberHelper.formatNumber(entry.getBalance().balance, false) + " " + child.currency.symbol;
        balanceText.setText(money);

        balanceText.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));
        // Zero counts as not positive, so a change of 0 gets the warning color and the incoming
        // arrow, like a decrease.
        boolean isPos = entry.getBalance().balance > 0;
        int color = isPos ? ColorUtils.getGoodColor(itemView.getContext()) : ColorUtils.getWarningColor(itemView.getContext());
        operationIcon.setImageResource(isPos ? R.drawable.ic_call_made_black_24dp : R.drawable.ic_call_received_black_24dp);
        operationIcon.setColorFilter(color);
    }

    //показываем удержание процентов для кредита
    private void showCreditPercentage() {
        // Always shows the warning color and incoming arrow whatever the amount's sign, unlike
        // showCreditChange.
        AbstractNameIconCurrencyEntry child = (AbstractNameIconCurrencyEntry) entry.operation.child;
        ImageUtils.setIconWithTint(itemView.getContext(), icon, child.icon, child.color);
        String msg = itemView.getContext().getString(R.string.percentages_for_credit);
        nameText.setText(msg);
        toLabel.setText(child.name);
        String money = NumberHelper.formatNumber(entry.getBalance().balance, false) + " " + child.currency.symbol;
        balanceText.setText(money);
        balanceText.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));
        int color = ColorUtils.getWarningColor(itemView.getContext());
        operationIcon.setImageResource(R.drawable.ic_call_received_black_24dp);
        operationIcon.setColorFilter(color);
    }

    /**
     * Strikes through the whole amount already written by the kind-specific method. For a kind
     * that wrote no amount the text is empty, so nothing visible is struck; cancelLabel was
     * cleared in bindView, so rows that are not cancelled keep it empty.
     */
    private void showCancelled() {
        boolean isCancel = entry.operation.isCancelled;
        if (isCancel) {
            CharSequence text = balanceText.getText();
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            balanceText.setText(spannableString);
            cancelLabel.setText(itemView.getContext().getString(R.string.cancelled));
        }
    }

    private void showDate() {
        // When the operation date differs from its creation day, the label becomes the date
        // followed by the created text in brackets. The date part uses the secondary color, and
        // everything from the following space onward uses the attention color.
        if (entry.isSameDayAsCreated())
            dateLabel.setText(entry.getDateText());
        else {
            String date = entry.getDateText();
            String creationDate = entry.getCreatedText();
            String text = date + " (" + itemView.getContext().getString(R.string.created) + " " + creationDate + ")";
            Spannable str = Spannable.Factory.getInstance().newSpannable(text);
            str.setSpan(new ForegroundColorSpan(ColorUtils.getSecondaryTextColor(itemView.getContext())), 0, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(ColorUtils.getAttentionColor(itemView.getContext())), date.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dateLabel.setText(str);
        }

    }

    private void showDescription() {
        // StringHelper.isEmpty decides emptiness. An empty description hides the whole layout, so
        // no blank area is left.
        boolean absent = StringHelper.isEmpty(entry.operation.description);
        if (absent) {
            descriptionText.setText(null);
            descriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionText.setText(entry.operation.description);
            descriptionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showLabels() {
        // Labels are copied into a local list, and a null or empty labels collection hides the
        // layout.
        labelsLayout.removeAllViews();
        List<Label> labelList = new ArrayList<>();
        if (entry.operation.labels != null && !entry.operation.labels.isEmpty()) {
            labelList.addAll(entry.operation.labels);
        }

        if (!labelList.isEmpty()) {
            labelsLayout.setVisibility(View.VISIBLE);
            for (Label label : labelList) {
                // Each chip is inflated with attachToRoot false, bound by RoundLabelHolder, and
                // only then added to labelsLayout explicitly.
                View child = LayoutInflater.from(itemView.getContext()).inflate(R.layout.round_label_item_extra_micro_layout, labelsLayout, false);
                RoundLabelHolder holder = new RoundLabelHolder(child);
                holder.bind(label);
                labelsLayout.addView(child);
            }
        } else {
            labelsLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void setMenuResource() {
        // Among these holders, only operation rows supply a non-zero menu resource.
        this.menuResource = R.menu.account_list_context_menu;
    }


}
