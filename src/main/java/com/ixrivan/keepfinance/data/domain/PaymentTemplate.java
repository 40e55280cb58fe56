/*
 * PaymentTemplate is a reusable payment preset: expenditure, account, amount and currency, bound
 * labels, description and an active status. It can be created in four ways: new for a wallet, as a
 * fake placeholder, fully specified from stored fields, or as a copy through fullCopy. Its display
 * text comes from its own name or from the expenditure. Archiving is always allowed, and its
 * currency is exposed through CurrencyHolder as payCurrency.
 */
package com.ixrivan.keepfinance.data.domain;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.ui.callbacks.CurrencyHolder;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;

public class PaymentTemplate extends AbstractEntry implements ActiveStatusSettable, Archivable, CurrencyHolder {

    public Wallet wallet;
    public String name;
    public Expenditure expenditure;
    public double paySum;
    public Currency payCurrency;
    public Account account;
    public ActiveStatusEnum status;

    public double resultMoneyToExpenditure;
    public double resultMoneyFromAccount;

    public ArrayList<Label> bindLabels;
    public String description;
    public boolean tempIsSystem;

    /**
     * A new template starts active, uses the wallet's default currency and has an empty label
     * list.
     */
    public PaymentTemplate(Wallet wallet) {
        this.wallet = wallet;
        payCurrency = wallet.walletSettings.currency;
        status = ActiveStatusEnum.Active;
        bindLabels = new ArrayList<>();
    }

    /**
     * The fake placeholder has a fixed id and leaves wallet, expenditure, currency and labels
     * null.
     */
    public PaymentTemplate() {
        this.isFake = true;
        this.setId(-99999999);
    }

    public PaymentTemplate(int id, Wallet wallet, String name, Expenditure expenditure, double paySum, Currency payCurrency, Account account, ActiveStatusEnum status) {
        setId(id);
        this.wallet = wallet;
        this.name = name;
        this.expenditure = expenditure;
        this.paySum = paySum;
        this.payCurrency = payCurrency;
        this.account = account;
        this.status = status;
        bindLabels = new ArrayList<>();
    }

    public PaymentTemplate(PaymentTemplate paymentTemplate) {
        fullCopy(paymentTemplate);
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {
        if (this == entry) {
            return;
        }

        PaymentTemplate template = (PaymentTemplate) entry;
        wallet = template.wallet;
        name = template.name;
        expenditure = template.expenditure;
        paySum = template.paySum;
        payCurrency = template.payCurrency;
        account = template.account;
        status = template.status;
        // The label list is copied into a new list, so adding or removing labels on one template
        // does not change the other. resultMoneyToExpenditure, resultMoneyFromAccount and
        // tempIsSystem are not copied.
        bindLabels = new ArrayList<>(template.bindLabels);
        description = template.description;
    }

    public String getDescription(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(expenditure.name);
        // The bullet and the account name are appended only when an account is set and still
        // active.
        if (account != null && account.isActive()) {
            sb.append(context.getString(R.string.bullet));
            sb.append(account.name);
        }
        return sb.toString();
    }

    public String getIndependentName() {
        // A non-empty template name takes priority; otherwise the expenditure's name is used.
        if (!StringHelper.isEmpty(name)) {
            return name;
        }

        return expenditure.getName();
    }

    @Override
    public String getErrorArchiveMsg(Context context) {
        // A null message goes with isAllowArchive always returning true.
        return null;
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
        return true;
    }

    @Override
    public Currency getCurrency() {
        return payCurrency;
    }

    @Override
    public void setCurrency(Currency currency) {
        payCurrency = currency;
    }

    @Override
    public String toString() {
        // This uses the same fallback as getIndependentName, but it reads the expenditure's name
        // field directly instead of calling getName().
        return !StringHelper.isEmpty(name) ? name : expenditure.name;
    }
}
