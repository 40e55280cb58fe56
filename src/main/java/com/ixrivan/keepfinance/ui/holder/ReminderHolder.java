/*
 * Fills a Reminder row in one of four forms chosen by entry.reminderKind: obligatory payment,
 * income, deposit or credit. Each form takes its icon, name, sum and payment-date text from a
 * different source. bindView clears the secondary texts and runs the form's bind method. It then
 * shows either the dates (next alarm and days remaining) or, when showSwitch is set, the on/off
 * switch, and the divider follows the inherited displayMode. The switch is wired only in
 * setItemListener through bindSwitch, so setShowSwitch has to be called before setItemListener for
 * the switch to get its state and listener.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;
import com.rey.material.widget.Switch;

import java.util.Date;

public class ReminderHolder extends AbstractEntryViewHolder<Reminder> {
    private ImageView icon;
    private TextView nameTxt;
    private TextView balanceTxt;
    private TextView descriptionTxt;
    private TextView extraDescriptionTxt;
    private TextView dayRemainsTxt;
    private Switch reminderSwitch;
    private View divider;
    /**
     * Chooses between switch mode and date mode; it is read by both bindView and bindSwitch.
     */
    private boolean showSwitch;

    public ReminderHolder(View itemView) {
        super(itemView);
        divider = itemView.findViewById(R.id.reminder_item_divider);
        icon = itemView.findViewById(R.id.reminder_item_icon);
        nameTxt = itemView.findViewById(R.id.reminder_item_name_txt);
        balanceTxt = itemView.findViewById(R.id.reminder_item_balance_txt);
        descriptionTxt = itemView.findViewById(R.id.reminder_item_description_lbl);
        extraDescriptionTxt = itemView.findViewById(R.id.reminder_item_extra_description_lbl);
        reminderSwitch = itemView.findViewById(R.id.reminder_item_switch);
        dayRemainsTxt = itemView.findViewById(R.id.reminder_item_day_remains_lbl);
    }

    @Override
    protected void setMenuResource() {
        menuResource = R.menu.account_list_context_menu;
    }

    public void setShowSwitch(boolean value) {
        this.showSwitch = value;
    }

    /**
     * Each form's bind method sets the balance text only when the sum is above zero. Clearing
     * first keeps a reused row from showing the previous reminder's sum, day count or
     * descriptions.
     */
    private void clearTexts() {
        if (balanceTxt != null) balanceTxt.setText(null);
        if (descriptionTxt != null) descriptionTxt.setText(null);
        if (dayRemainsTxt != null) dayRemainsTxt.setText(null);
        if (extraDescriptionTxt != null) extraDescriptionTxt.setText(null);
    }

    @Override
    protected void bindView() {
        super.bindView();
        clearTexts();
        if (!entry.isFake) {
            switch (entry.reminderKind) {
                case ObligatoryPayment:
                    bindObligatoryPayment();
                    break;
                case Income:
                    bindIncome();
                    break;
                case Deposit:
                    bindDeposit();
                    break;
                case Credit:
                    bindCredit();
                    break;
            }
            // In date mode, bindDates runs after the form's bind and overwrites descriptionTxt.
            // The form's payment-date text therefore stays visible only in switch mode.
            if (!showSwitch) {
                bindDates();
            }
            if (reminderSwitch != null) reminderSwitch.setVisibility(showSwitch ? View.VISIBLE : View.GONE);

            // The divider is hidden here for LargeExpandedNoDivider and shown for other modes.
            if ((displayMode == DisplayMode.LargeExpandedNoDivider)) {
                if (divider != null) divider.setVisibility(View.GONE);
            } else {
                if (divider != null) divider.setVisibility(View.VISIBLE);
            }
        } else {
            // Fake entries keep the texts cleared by clearTexts above and only hide the divider
            // and the switch.
            if (divider != null) divider.setVisibility(View.GONE);
            if (reminderSwitch != null) reminderSwitch.setVisibility(View.GONE);
        }
    }

    private void bindDates() {
        if (extraDescriptionTxt != null) {
            // An empty tempExtraDescription hides the extra line rather than leaving a blank row.
            if (StringHelper.isEmpty(entry.tempExtraDescription)) {
                extraDescriptionTxt.setVisibility(View.GONE);
            } else {
                extraDescriptionTxt.setText(entry.tempExtraDescription);
                extraDescriptionTxt.setVisibility(View.VISIBLE);
            }
        }


        // With no next alarm date, the day count is blanked and the description shows the
        // term_unknown string.
        if (entry.nextAlarmDate == null) {

            if (dayRemainsTxt != null) {
                dayRemainsTxt.setText("");
            }
            descriptionTxt.setText(itemView.getContext().getString(R.string.term_unknown));
        } else {
            if (dayRemainsTxt != null) {
                // 0 shows the today string in the attention color. Other values show the count
                // followed by days_short, in the warning color when negative and the tertiary
                // color otherwise. For example, -3 shows "-3" plus days_short in the warning
                // color.
                int dayDifferenceInt = entry.getDaysRemain();

                if (dayDifferenceInt == 0) {
                    String remainDatesText = itemView.getContext().getString(R.string.today);
                    dayRemainsTxt.setText(remainDatesText);

                    dayRemainsTxt.setTextColor(ColorUtils.getAttentionColor(itemView.getContext()));
                } else {

                    String daysString = itemView.getContext().getString(R.string.days_short);
                    String remainDatesText = dayDifferenceInt + " " + daysString;
                    dayRemainsTxt.setText(remainDatesText);

                    if (dayDifferenceInt < 0.0) {
                        dayRemainsTxt.setTextColor(ColorUtils.getWarningColor(itemView.getContext()));
                    } else {
                        dayRemainsTxt.setTextColor(ColorUtils.getTertiaryTextColor(itemView.getContext()));
                    }
                }

            }

            // The description shows the next alarm date in local format, replacing the
            // payment-date text set by the form's bind.
            String dateText = DateHelper.formatDateLocal(entry.nextAlarmDate);

            descriptionTxt.setText(dateText);
        }

    }

    @Override
    public void setItemListener(ViewBinder itemListener) {
        super.setItemListener(itemListener);
        bindSwitch();
    }

    private void bindSwitch() {
        if (showSwitch) {
            // Clearing the listener before setChecked keeps the state loaded from
            // entry.isSwitchedOn from reaching a listener attached on an earlier bind.
            reminderSwitch.setOnCheckedChangeListener(null);
            reminderSwitch.setChecked(entry.isSwitchedOn);
            if (itemListener != null) {
                reminderSwitch.setOnCheckedChangeListener(new ReminderSwitchListener(this));
            }
        }
    }

    private void bindObligatoryPayment() {

        Expenditure expenditure = entry.getExpenditure();

        // An empty reminder name falls back to the expenditure's name.
        String name = StringHelper.isEmpty(entry.name) ? expenditure.name : entry.name;
        Currency c = entry.payCurrency;
        double sum = entry.paySum;
        // A linked payment template's paySum replaces the reminder's own sum.
        if (entry.paymentTemplatePayTo != null) {
            sum = entry.paymentTemplatePayTo.paySum;
        }
        String paymentDate = DateHelper.formatFeeDate(entry.payKind, entry.payDate, itemView.getContext());

        ImageUtils.setIconWithTint(itemView.getContext(), icon, expenditure.icon, expenditure.color);
        nameTxt.setText(name);

        // Payment sums are shown with a leading minus, and only when positive. For example, 1500
        // shows "-", the formatted number, a space and the currency symbol; zero leaves the
        // cleared text.
        if (sum > 0) {
            String sumString = NumberHelper.formatNumber(sum, false);
            String sign = "-";
            String sumText = sign + sumString + " " + c.symbol;
            balanceTxt.setText(sumText);
        }

        descriptionTxt.setText(paymentDate);

    }

    private void bindIncome() {

        Profit profit = entry.profitToIncrease;
        String name = StringHelper.isEmpty(entry.name) ? profit.name : entry.name;

        // When isFillByEntry is set, currency, sum and date all come from the profit; otherwise
        // they come from the reminder. Income is shown without a sign.
        Currency c = entry.isFillByEntry ? profit.currency : entry.payCurrency;
        double sum = entry.isFillByEntry ? profit.replenishSum : entry.paySum;

        Date date = entry.isFillByEntry ? profit.replenishDate : entry.payDate;
        String paymentDate = DateHelper.formatFeeDate(entry.payKind, date, itemView.getContext());
        // The target account's name is appended after a bullet separator.
        if (entry.accountPayFromAccrualTo != null) {
            paymentDate += itemView.getContext().getString(R.string.bullet) + entry.accountPayFromAccrualTo.name;
        }

        ImageUtils.setIconWithTint(itemView.getContext(), icon, profit.icon, profit.color);
        nameTxt.setText(name);

        if (sum > 0) {
            String sumString = NumberHelper.formatNumber(sum, false);

            String sumText = sumString + " " + c.symbol;
            balanceTxt.setText(sumText);
        }

        descriptionTxt.setText(paymentDate);
    }

    private void bindDeposit() {
        Account account = entry.accountOperationWith;
        String accountName = StringHelper.isEmpty(entry.name) ? account.name : entry.name;

        // extraFeeDate is used only when isFillByEntry is set, the account exists and the date is
        // set; otherwise the reminder's payDate is used.
        Date date = entry.isFillByEntry && account != null && account.accountDeposit.extraFeeDate != null ?
                account.accountDeposit.extraFeeDate : entry.payDate;

        String paymentDate = DateHelper.formatFeeDate(entry.payKind, date, itemView.getContext());

        if (entry.accountPayFromAccrualTo != null) {
            paymentDate += itemView.getContext().getString(R.string.bullet) + entry.accountPayFromAccrualTo.name;
        }

        ImageUtils.setIconWithTint(itemView.getContext(), icon, account.icon, account.color);

        nameTxt.setText(accountName);
        descriptionTxt.setText(paymentDate);

        // Unlike the other forms, the deposit sum is always the reminder's own paySum, and it also
        // needs a non-null payCurrency.
        if (entry.paySum > 0 && entry.payCurrency != null) {
            String amountString = NumberHelper.formatNumber(entry.paySum, false);

            String sumText = amountString + " " + entry.payCurrency.symbol;
            balanceTxt.setText(sumText);
        }

    }

    private void bindCredit() {
        Account account = entry.accountOperationWith;
        String accountName = StringHelper.isEmpty(entry.name) ? account.name : entry.name;
        // The credit currency always comes from the account. Sum and date come from accountCredit
        // only when isFillByEntry is set, and the sum is shown with a leading minus.
        Currency currency = account.currency;

        double sum = entry.isFillByEntry && account != null ? account.accountCredit.paySum : entry.paySum;

        Date date = entry.isFillByEntry && account != null ? account.accountCredit.payDate : entry.payDate;

        String paymentDate = DateHelper.formatFeeDate(entry.payKind, date, itemView.getContext());
        if (entry.accountPayFromAccrualTo != null) {
            paymentDate += itemView.getContext().getString(R.string.bullet) + entry.accountPayFromAccrualTo.name;
        }

        ImageUtils.setIconWithTint(itemView.getContext(), icon, account.icon, account.color);
        nameTxt.setText(accountName);

        if (sum > 0) {
            String sumString = NumberHelper.formatNumber(sum, false);

            String sign = "-";

            String sumText = sign + sumString + " " + currency.symbol;
            balanceTxt.setText(sumText);
        }

        descriptionTxt.setText(paymentDate);
    }
}
