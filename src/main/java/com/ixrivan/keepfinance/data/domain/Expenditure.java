/*
 * Models an expense category with icon, colour, currency, an owned Balance, an optional monthly
 * budget plan and bound labels. The wallet constructor builds a new active user category with a
 * zero balance. The full-argument constructor rebuilds one from stored values and points its
 * balance and that balance's last operation back at this object. Description text is chosen in a
 * chain: getDescription handles UserAll, getChildDescription then handles Credit, and
 * getMonthPlanString covers everything else.
 */
package com.ixrivan.keepfinance.data.domain;

import android.content.Context;
import android.graphics.Color;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.contracts.LabelsSource;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;

public class Expenditure extends AbstractNameIconCurrencyEntry implements ActiveStatusSettable, Archivable, LabelsSource {

    public Balance balance;
    public boolean isBudgetPlan;
    public double monthPlan ;
    public ProfitKindEnum expenditureKind;
    public Wallet wallet;
    public ArrayList<Label> bindLabels;

    public Expenditure() {
        this.isFake = true;
        this.setId(-99999999);
    }

    public Expenditure(Wallet wallet) {
        this.wallet = wallet;
        this.icon = "ic_question";
        this.color = Color.BLACK;
        this.currency = wallet.walletSettings.currency;
        // The balance receives whatever id this object has at this point, before any stored id
        // could be assigned.
        balance = new Balance(wallet, ChildKindEnum.Expenditure,this, this.getId(), 0.0);
        this.status = ActiveStatusEnum.Active;
        this.expenditureKind = ProfitKindEnum.User;
        bindLabels = new ArrayList<Label>();
    }

    public Expenditure(Expenditure expenditure) {
        fullCopy(expenditure);
    }


    public Expenditure(int id, Wallet wallet,Currency currency, Balance balance, String name, String icon, int color, boolean isBudgetPlan, double monthPlan, ActiveStatusEnum status,ProfitKindEnum expenditureKind) {
        this.setId(id);
        this.wallet = wallet;
        this.currency = currency;
        this.balance = balance;
        this.name = name;
        this.icon = icon;
        this.color = color;
        this.isBudgetPlan = isBudgetPlan;
        this.monthPlan = monthPlan;
        this.status = status;
        this.expenditureKind = expenditureKind;
        // A missing stored balance is replaced by a zero balance, so balance is non-null from here
        // on.
        if (this.balance == null) {
            this.balance = new Balance(wallet,ChildKindEnum.Expenditure,this, id, 0.0);
        }
        // Points the balance, and its last operation if one exists, back at this instance so that
        // both refer to the object being built.
        this.balance.child = this;
        if (this.balance.lastOperation!=null){
            this.balance.lastOperation.child = this;
        }
        // Labels are not among the stored arguments. They start as an empty list and can be
        // replaced with setLabels.
        this.bindLabels = new ArrayList<Label>();
    }


    @Override
    public void setDataFrom (AbstractEntry otherEntry){
        Expenditure expenditure = (Expenditure) otherEntry;
        wallet = expenditure.wallet;
        currency = expenditure.currency;
        // The balance is copied through its copy constructor rather than shared. The label list is
        // a new list that holds the same Label objects.
        balance = new Balance(expenditure.balance);
        name = expenditure.name;
        icon = expenditure.icon;
        color = expenditure.color;
        isBudgetPlan = expenditure.isBudgetPlan;
        monthPlan = expenditure.monthPlan;
        status = expenditure.status;
        expenditureKind = expenditure.expenditureKind;
        bindLabels = new ArrayList<>(expenditure.bindLabels);
    }

    public String getDescription(Context context) {
        switch (expenditureKind) {
            // UserAll shows the without_category text. Every other kind goes on to
            // getChildDescription.
            case UserAll: {
                return context.getString(R.string.without_category);
            }
            default: {
                return getChildDescription(context);
            }
        }
    }

    public ActiveStatusEnum status;

    public ActiveStatusEnum getActiveStatus() {
        return status;
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum status) {
        this.status = status;
    }

    @Override
    public boolean isAllowArchive() {
        // Only user-created categories can be archived. Other kinds, such as UserAll or Credit,
        // are refused.
        return expenditureKind==ProfitKindEnum.User;
    }

    @Override
    public String getErrorArchiveMsg(Context context) {
        // Returns the same system-subcategory message for every kind. It is the text that goes
        // with isAllowArchive returning false.
        return context.getString(R.string.not_allow_archive_system_subcat);
    }

    public String getChildDescription(Context context) {
        switch (expenditureKind) {
            case Credit: {
                return context.getString(R.string.for_credit_payment);
            }
            default: {
                return getMonthPlanString(context);
            }
        }
    }

    public String getMonthPlanString(Context context) {
        // A plan is shown only when it is enabled and non-zero. For example, isBudgetPlan true
        // with monthPlan 1500 yields the month_plan text, the number formatted by NumberHelper and
        // the currency symbol, separated by spaces. With monthPlan 0, the no_month_plan text is
        // returned even when the flag is on.
        if (isBudgetPlan&&monthPlan!=0){
            String monthPlanString = NumberHelper.formatNumber(monthPlan, false);
            return context.getString(R.string.month_plan) + " " + monthPlanString + " " + currency.symbol;
        } else {
            return context.getString(R.string.no_month_plan);
        }
    }

    @Override
    public ArrayList<Label> getLabels() {
        return bindLabels;
    }

    public void setLabels(ArrayList<Label> bindLabels) {
        // Stores the given list itself, unlike setDataFrom, which makes a new list.
        this.bindLabels = bindLabels;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean hasLabels() {
        // False for both a null list and an empty one.
        return bindLabels!=null&&bindLabels.size()>0;
    }
}
