/*
 * Wraps one entry of a quick payment list, which may be an account, an expenditure, a payment
 * template, a separator or a fake placeholder. Each constructor fixes kind and fills only the
 * matching field, and the name, icon, color, sum text and zero checks switch on kind to read from
 * that field. A payment template borrows its icon and color from its expenditure, and its name as
 * well when its own is empty. The view binder set through setListener is what createAdapter
 * returns.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.enums.QuickPaymentKindEnum;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.callbacks.AdapterProvider;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.util.NumberHelper;

public class QuickPaymentItem extends AbstractNameIconEntry implements Named, AdapterProvider<QuickPaymentItem> {
    /**
     * Decides which one of account, expenditure, paymentTemplate or separatorName is set; the
     * other fields stay null.
     */
    public QuickPaymentKindEnum kind;
    public Account account;
    public Expenditure expenditure;
    public PaymentTemplate paymentTemplate;
    public String separatorName;
    public ExpenditureBudget owner;
    private ViewBinder<QuickPaymentItem> listener;

    public QuickPaymentItem(Account account) {
        this.kind = QuickPaymentKindEnum.Account;
        this.account = account;
    }

    public QuickPaymentItem(Expenditure expenditure) {
        this.kind = QuickPaymentKindEnum.Expenditure;
        this.expenditure = expenditure;
    }

    public QuickPaymentItem(PaymentTemplate paymentTemplate) {
        this.kind = QuickPaymentKindEnum.PaymentTemplate;
        this.paymentTemplate = paymentTemplate;
    }

    /**
     * A placeholder item with no backing entry, flagged through the inherited isFake field.
     */
    public QuickPaymentItem() {
        this.kind = QuickPaymentKindEnum.Fake;
        this.isFake = true;
    }

    public QuickPaymentItem(String separatorName) {
        this.kind = QuickPaymentKindEnum.Separator;
        this.separatorName = separatorName;
    }

    @Override
    public String getName() {
        switch (this.kind) {
            case Account:
                return account.name;
            case Expenditure:
                return expenditure.name;
            case PaymentTemplate: {
                String templateName = paymentTemplate.name;
                // A null or empty template name falls back to the expenditure name, e.g. an
                // unnamed template for expenditure Food shows Food.
                return templateName != null && !templateName.isEmpty() ? templateName :
                        paymentTemplate.expenditure.name;
            }
            case Separator:
                return separatorName;
        }
        // Fake and any other unhandled kind return null.
        return null;
    }

    @Override
    public void setDataFrom(AbstractEntry dest) {

    }

    public String getIcon() {
        switch (this.kind) {
            case Account:
                return account.icon;
            case Expenditure:
                return expenditure.icon;
            case PaymentTemplate: {
                return paymentTemplate.expenditure.icon;
            }
        }
        // Kinds without a backing entry, such as Separator and Fake, return null here, and
        // getColor returns -1 for them in the same way.
        return null;
    }

    public int getColor() {
        switch (this.kind) {
            case Account:
                return account.color;
            case Expenditure:
                return expenditure.color;
            case PaymentTemplate: {
                return paymentTemplate.expenditure.color;
            }
        }
        return -1;
    }

    public String getSumText() {
        switch (this.kind) {
            case Account:
                // An account shows its stored balance in the account currency; a template shows
                // its pay sum in the template currency.
                return BalanceFormatter.format(account.balance, account.currency);
            case PaymentTemplate: {
                return BalanceFormatter.formatAmount(paymentTemplate.paySum, paymentTemplate.getCurrency());
            }
            case Expenditure:
                return null;// расходы доходы - не храним
        }
        return null;
    }

    /**
     * Checks with NumberHelper.isZero the same amount that getSumText formats; kinds that carry no
     * amount report true.
     */
    public boolean isZeroSum() {
        switch (this.kind) {
            case Account:
                return NumberHelper.isZero(Double.valueOf(account.balance.balance));
            case PaymentTemplate: {
                return NumberHelper.isZero(Double.valueOf(paymentTemplate.paySum));
            }
            case Expenditure:
                return true;// расходы доходы - не храним
        }
        return true;
    }

    @Override
    public ViewBinder<QuickPaymentItem> createAdapter() {
        // Returns the binder given to setListener, or null if none was set; no new adapter is
        // created here.
        return listener;
    }

    public void setListener(ViewBinder<QuickPaymentItem> listener) {
        this.listener = listener;
    }
}
