/*
 * Balance record for one child entry in a wallet. childKind gives the sort of entry it belongs to,
 * child holds the object and childId its id. lastOperation is optional, and the first constructor
 * leaves it null.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;

public class Balance extends AbstractEntry{

    public Wallet wallet;
    public ChildKindEnum childKind;
    /**
     * child and childId are set separately, and no constructor checks that they match.
     */
    public AbstractEntry child;
    public int childId;
    public double balance;
    public Operation lastOperation;

    public Balance(Wallet wallet, ChildKindEnum childKind, AbstractEntry child, int childId, double balance) {
        super();
        this.wallet = wallet;
        this.childKind = childKind;
        this.child=child;
        this.childId = childId;
        this.balance = balance;
    }

    public Balance(Wallet wallet, ChildKindEnum childKind, AbstractEntry child, int childId, double balance, Operation lastOperation) {
        super();
        this.wallet = wallet;
        this.childKind = childKind;
        this.child=child;
        this.childId = childId;
        this.balance = balance;
        this.lastOperation = lastOperation;
    }

    public Balance(int id, Wallet wallet, ChildKindEnum childKind, AbstractEntry child,  int childId, double balance, Operation lastOperation){
        super();
        setId(id);
        this.wallet=wallet;
        this.childKind=childKind;
        this.child=child;
        this.childId=childId;
        this.balance=balance;
        this.lastOperation=lastOperation;
    }

    /**
     * Builds a copy through fullCopy.
     */
    public Balance(Balance balance){
        super();
        fullCopy(balance);
    }

    /**
     * Copies every field except the id. The wallet, child and operation references are shared with
     * the source.
     */
    @Override
    public void setDataFrom(AbstractEntry entry) {
        if (this == entry)
            return;
        Balance item=(Balance) entry;
        this.wallet=item.wallet;
        this.childKind=item.childKind;
        this.child=item.child;
        this.childId=item.childId;
        this.balance=item.balance;
        this.lastOperation=item.lastOperation;
    }
}
