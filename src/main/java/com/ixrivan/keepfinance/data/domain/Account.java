/*
 * Models a wallet account whose kind decides its label and how it is classified. It holds a
 * Balance plus three kind-specific detail records (deposit, credit, credit card), each pointing
 * back to it through parentAccount. It is built in one of three ways: as a new account under a
 * wallet with defaults, from stored values, or as a fake placeholder. The copy constructor goes
 * through fullCopy and setDataFrom. Copies share the wallet, currency and Balance objects but get
 * fresh detail records re-parented to the copy. Most kind-dependent methods switch on kind, and
 * SimpleLoan is further split by the sign of the balance.
 */
package com.ixrivan.keepfinance.data.domain;

import android.content.Context;
import android.graphics.Color;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.contracts.BalanceHolder;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;

import java.util.Date;

public class Account extends AbstractNameIconCurrencyEntry implements ActiveStatusSettable, Archivable, BalanceHolder {

    public Wallet wallet;
    public AccountKindEnum kind;
    public ActiveStatusEnum status;

    public Balance balance;
    public Date loanAt;

    public String description;
    public boolean isTakeToTotalBalance;
    public AccountDeposit accountDeposit;
    public AccountCredit accountCredit;
    public CreditCard creditCard;

    public boolean isShowOnQuickPage;

    /**
     * The currency comes from the parent wallet's settings, so parent and its walletSettings must
     * be non-null. The Balance receives the id as it stands before any setId call.
     */
    public Account(Wallet parent) {
        this.wallet = parent;
        this.icon = "ic_question";
        this.color = Color.BLACK;
        this.kind = AccountKindEnum.General;
        this.currency = parent.walletSettings.currency;
        status = ActiveStatusEnum.Active;
        isTakeToTotalBalance = true;
        isShowOnQuickPage = true;

        balance = new Balance(parent, ChildKindEnum.Account, this, getId(), 0);
        initSubAccounts();
    }

    /**
     * Calling this again replaces any existing detail records with fresh ones linked to this
     * account.
     */
    public void initSubAccounts() {
        accountDeposit = new AccountDeposit(this);
        accountCredit = new AccountCredit(this);
        creditCard = new CreditCard(this);
    }


    public Account(Account source) {
        fullCopy(source);
    }

    /**
     * The placeholder leaves wallet, balance and the detail records null, so methods that read
     * balance, such as isLoan or getAccountKindName for a loan, must not be called on it.
     */
    public Account() {
        isFake = true;
        kind = AccountKindEnum.Fake;
        setId(-99999999);
        listPosition = -99999999;
    }

    @Override
    public void setDataFrom(AbstractEntry sourceEntry) {
        if (this == sourceEntry) return;
        Account source = (Account) sourceEntry;

        this.wallet = source.wallet;
        this.name = source.name;

        this.icon = source.icon;
        this.color = source.color;
        this.kind = source.kind;

        this.currency = source.currency;
        this.status = source.status;
        this.isTakeToTotalBalance = source.isTakeToTotalBalance;

        this.balance = source.balance;
        this.loanAt = source.loanAt;

        this.listPosition = source.listPosition;
        this.description = source.description;

        this.isShowOnQuickPage = source.isShowOnQuickPage;

        // Each detail record is deep-copied and then re-pointed at this account, because its own
        // setDataFrom copies the source's parentAccount. When the source has no record, this
        // account keeps whatever it already had.
        if (source.accountDeposit != null) {
            this.accountDeposit = new AccountDeposit(source.accountDeposit);
            this.accountDeposit.parentAccount = this;
        }
        if (source.accountCredit != null) {
            this.accountCredit = new AccountCredit(source.accountCredit);
            this.accountCredit.parentAccount = this;
        }
        if (source.creditCard != null) {
            this.creditCard = new CreditCard(source.creditCard);
            this.creditCard.parentAccount = this;
        }
    }


    /**
     * Used when loading stored accounts. creditCard is not created here, so it stays null until
     * assigned.
     */
    public Account(int id, Wallet wallet, AccountKindEnum kind, String name, String icon, int color, Currency currency,
                   boolean isTakeToTotalBalance, ActiveStatusEnum status, Balance balance) {
        setId(id);

        this.wallet = wallet;

        this.kind = kind;
        this.name = name;
        this.icon = icon;
        this.color = color;

        this.currency = currency;
        this.isTakeToTotalBalance = isTakeToTotalBalance;
        this.status = status;
        this.balance = balance;
        // A missing balance is replaced by a zero balance tied to this account's id.
        if (this.balance == null) {
            this.balance = new Balance(wallet, ChildKindEnum.Account, this, getId(), 0);
        }
        // A balance loaded separately may point at another Account instance, so it and its last
        // operation are re-linked to this one.
        this.balance.child = this;
        if (this.balance.lastOperation != null) {
            this.balance.lastOperation.child = this;
        }

        accountDeposit = new AccountDeposit(this);
        accountCredit = new AccountCredit(this);
    }

    /**
     * Returns a localized kind label. A simple loan's label depends on the balance sign, and any
     * kind not listed, such as Fake, gives null.
     */
    public String getAccountKindName(Context context) {
        switch (kind) {
            case General:
                return context.getString(R.string.simple);

            case SimpleLoan: {

                return getLoanDescription(context);
            }

            case Deposit:
                return context.getString(R.string.deposit);

            case Credit:
                return context.getString(R.string.credit);

            case CreditCard:
                return context.getString(R.string.credit_card);

            default:
                return null;
        }
    }

    /**
     * A positive balance is a loan, for example 150, and a negative one is a debt, for example
     * -20. Exactly zero gets the combined borrow/lend label.
     */
    private String getLoanDescription(Context context) {
        if (balance.balance > 0) {
            return context.getString(R.string.loan);
        } else if (balance.balance < 0) {
            return context.getString(R.string.debt);
        } else {
            return context.getString(R.string.borrow_lend_loan);
        }
    }

    /**
     * Same as getAccountKindName, except that Deposit delegates to the deposit record's own
     * description, which needs accountDeposit to be non-null.
     */
    public String getAccountInfo(Context context) {
        switch (kind) {
            case General:
                return context.getString(R.string.simple);

            case SimpleLoan: {

                return getLoanDescription(context);
            }

            case Deposit:
                return accountDeposit.getDepositInfo(context);

            case Credit:
                return context.getString(R.string.credit);

            case CreditCard:
                return context.getString(R.string.credit_card);

            default:
                return null;
        }
    }

    /**
     * Every listed kind currently returns the raw balance. Unlisted kinds such as Fake return 0
     * instead of reading balance.
     */
    public double getAccountBalanceKindDependent() {
        switch (kind) {
            case General: // Простой счет

                return balance.balance;
            case SimpleLoan: // Простой кредит
                return balance.balance;
            case Deposit: // Вклад
                return balance.balance;
            case Credit: // Кредит
                return balance.balance;
            case CreditCard: // Кредитная карта
                return balance.balance;
            default:
                return 0;
        }
    }

    /**
     * General accounts and credit cards are excluded. Only simple loans, deposits and credits
     * count.
     */
    public boolean isDepositOrCreditOrLoanOrBorrow() {
        switch (kind) {
            case SimpleLoan: // Простой кредит
                return true;
            case Deposit: // Вклад
                return true;
            case Credit: // Кредит
                return true;
            default:
                return false;
        }
    }

    public boolean isCreditCard() {
        return kind == AccountKindEnum.CreditCard;
    }

    public boolean isDepositSimple() {
        switch (kind) {

            case General: // Простой счет
                return true;
            case Deposit: // Вклад
                return true;
            default:
                return false;
        }
    }

    /**
     * A zero balance counts as a borrow, so isBorrow and isLoan split every SimpleLoan account
     * between them. getLoanDescription treats zero separately instead.
     */
    public boolean isBorrow() {
        return kind == AccountKindEnum.SimpleLoan && balance.balance <= 0;
    }

    public boolean isLoan() {
        return kind == AccountKindEnum.SimpleLoan && balance.balance > 0;
    }

    public ActiveStatusEnum getActiveStatus() {
        return status;
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum activeStatus) {
        this.status = activeStatus;
    }

    @Override
    public Balance getBalance() {
        return balance;
    }

    /**
     * Accounts of every kind may be archived, so there is never an error message and
     * getErrorArchiveMsg returns null.
     */
    @Override
    public boolean isAllowArchive() {
        return true;
    }

    @Override
    public String getErrorArchiveMsg(Context context) {
        return null;
    }

    /**
     * Compares the name with a fixed literal to spot the special account used for balance edits.
     * The name must be non-null.
     */
    public boolean isSystemForBalanceEdit() {
        return name.equals("SYSTEM_ACCOUNT_agt89GGp0rt34aqXff");
    }

    public boolean isActive() {
        return status == ActiveStatusEnum.Active;
    }
}
