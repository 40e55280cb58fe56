/*
 * Profit is an income category with an optional periodic auto-replenishment, defined by date, sum,
 * account and a kind that is monthly, yearly or one-time. It also carries a Balance, an active
 * status, a ProfitKindEnum and bound labels. The constructors make the balance, and the balance's
 * last operation when there is one, point back at this instance. getDescription returns a fixed
 * text for the system kinds and otherwise builds one from the replenishment schedule and sum. Only
 * user-kind profits may be archived.
 */
package com.ixrivan.keepfinance.data.domain;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.contracts.LabelsSource;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class Profit extends AbstractNameIconCurrencyEntry implements ActiveStatusSettable, Archivable, LabelsSource {

    public Wallet wallet;
    public boolean isShowInDaysRemain;
    public boolean isAutoReplenish;
    public Date replenishDate;
    public double replenishSum;
    public Account replenishAccount;
    public ActiveStatusEnum status;
    public Balance balance;
    public ProfitKindEnum profitKind;
    public ExtraFeeKindEnum replenishKind;
    public ArrayList<Label> bindLabels;

    /**
     * A new profit gets default icon and colour, the wallet's currency, active status, User kind
     * and monthly replenishment, with auto-replenish off.
     */
    public Profit(Wallet wallet) {
        this.wallet = wallet;

        icon = "ic_question";
        //непрозрачный черный
        color = -16777216;
        currency = wallet.walletSettings.currency;
        status = ActiveStatusEnum.Active;
        isShowInDaysRemain = true;
        isAutoReplenish = false;

        // The balance is built with whatever getId() returns before the profit has been stored.
        balance = new Balance(wallet, ChildKindEnum.Profit, this, this.getId(), 0d);

        profitKind = ProfitKindEnum.User;
        replenishKind = ExtraFeeKindEnum.Month;

        bindLabels = new ArrayList<>();

    }

    /**
     * The fake placeholder uses a fixed id and leaves every other field unset.
     */
    public Profit() {
        this.isFake = true;
        this.setId(-99999999);
    }

    public Profit(int id,
                  Wallet wallet,
                  String name,
                  String icon,
                  int color,
                  Currency currency,
                  boolean isShowInDaysRemain,
                  boolean isAutoReplenish,
                  Date replenishDate,
                  double replenishSum,
                  Account replenishAccount,
                  Balance balance,
                  ActiveStatusEnum status,
                  ProfitKindEnum profitKind,
                  ExtraFeeKindEnum replenishKind) {

        this.setId(id);
        this.wallet = wallet;
        this.name = name;
        this.icon = icon;
        this.color = color;
        this.currency = currency;
        this.isShowInDaysRemain = isShowInDaysRemain;
        this.isAutoReplenish = isAutoReplenish;
        this.replenishDate = replenishDate;
        this.replenishSum = replenishSum;
        this.replenishAccount = replenishAccount;
        this.status = status;
        this.balance = balance;
        this.profitKind = profitKind;
        this.replenishKind = replenishKind;
        bindLabels = new ArrayList<>();

        // A stored profit without a balance gets a zero balance. Either way, the balance's child
        // is set to this instance so that following it leads back here.
        if (this.balance == null) {
            this.balance = new Balance(wallet, ChildKindEnum.Profit, this, this.getId(), 0d);
        }
        this.balance.child = this;

        if (this.balance.lastOperation != null) {
            this.balance.lastOperation.child = this;
        }

    }

    public Profit(Profit profit) {
        fullCopy(profit);
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {
        Profit profit = (Profit) entry;
        wallet = profit.wallet;
        name = profit.name;
        icon = profit.icon;
        color = profit.color;
        currency = profit.currency;
        isShowInDaysRemain = profit.isShowInDaysRemain;
        isAutoReplenish = profit.isAutoReplenish;
        replenishDate = profit.replenishDate;
        replenishSum = profit.replenishSum;
        replenishAccount = profit.replenishAccount;
        status = profit.status;
        // A new Balance object is built from the source's balance instead of sharing it, and the
        // label list is copied in the same way.
        balance = new Balance(profit.balance);
        profitKind = profit.profitKind;
        replenishKind = profit.replenishKind;
        bindLabels = new ArrayList<>(profit.bindLabels);
    }

    private String getProfitDescription(Context context) {
        // A profit that is not periodical is described as a single income.
        if (!isPeriodical()) {
            return context.getString(R.string.single_incomes);
        }

        String replenishDateDescription = null;

        // Only Month, Year and OneTime produce date text; any other kind leaves
        // replenishDateDescription null.
        switch (replenishKind) {
            case Month:
                replenishDateDescription = DateHelper.formatMonthlyDay(replenishDate, context);
                break;

            case Year:
                replenishDateDescription = DateHelper.formatYearlyDay(replenishDate, context);
                break;

            case OneTime:
                replenishDateDescription = DateHelper.formatOneTimeDay(replenishDate, context);
                break;

            default:
                break;
        }

        // When a positive sum is set, it comes first. For example, a monthly replenishment of 1500
        // gives the formatted sum with the currency symbol, a comma, then the monthly day text.
        String sumDescription = getReplenishSumDescription(this);
        if (sumDescription != null) {
            return sumDescription + ", " + replenishDateDescription;
        } else {
            return replenishDateDescription;
        }
    }

    public String getDescription(Context context) {
        // The four system kinds get fixed strings. Every other kind, User and Credit included, is
        // described by its replenishment schedule.
        switch (profitKind) {
            case FreeDefaultCategory:
                return context.getString(R.string.default_category);

            case FreeAllIncomes:
                return context.getString(R.string.all_for_free_version);

            case UserAll:
                return context.getString(R.string.without_category);

            case Deposit:
                return context.getString(R.string.deposit_enrollment);

            default:
                return getProfitDescription(context);
        }
    }

    private String getReplenishSumDescription(Profit profit) {
        // Zero or negative sums give null, so no sum is shown. The symbol comes from this profit's
        // currency, not from the argument's.
        if (profit.replenishSum > 0) {
            String sum = NumberHelper.formatNumber(profit.replenishSum, false);
            sum = sum + " " + currency.symbol;
            return sum;
        }

        return null;
    }

    @Override
    public String getErrorArchiveMsg(Context context) {
        return context.getString(R.string.not_allow_archive_system_subcat);
    }

    public boolean IsUserOrFreeKind() {
        // Only Deposit and Credit count as non-user kinds.
        switch (profitKind) {
            case Deposit:
            case Credit:
                return false;
            default:
                return true;
        }
    }

    public boolean isPeriodical() {
        // Both the flag and a replenishment date are needed to count as periodical.
        return isAutoReplenish && replenishDate != null;
    }

    public GregorianCalendar getNextReplenishDate() {
        // The next replenishment date is computed from the current moment, using replenishDate as
        // the anchor and replenishKind as the period.
        return DateHelper.nextFeeCalendar(new Date(), replenishDate, replenishKind);
    }

    public ActiveStatusEnum getActiveStatus() {
        return status;
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum active) {
        status = active;
    }

    @Override
    public boolean isAllowArchive() {
        // Every other kind is refused, and getErrorArchiveMsg supplies the matching message.
        return profitKind == ProfitKindEnum.User;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ArrayList<Label> getLabels() {
        return bindLabels;
    }

    public void setLabels(ArrayList<Label> labels) {
        // The list is stored as given, without copying, so later changes to it are visible here.
        bindLabels = labels;
    }

    public boolean hasLabels() {
        return bindLabels != null && bindLabels.size() > 0;
    }
}
