package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;

import java.util.ArrayList;

/**
 * Wraps an Account, Profit or Expenditure together with its budget lines. For any other entry, and
 * for a null entry, the getters below return null.
 */
public class EntryHolder {
    private ArrayList<BudgetLine> items = new ArrayList<BudgetLine>();
    private AbstractEntry entry;

    public EntryHolder(AbstractEntry entry) {
        this.entry = entry;
    }

    public void addItem(BudgetLine item) {
        items.add(item);
    }

    public ArrayList<BudgetLine> getItems() {
        return items;
    }

    public AbstractEntry getEntry() {
        return entry;
    }

    public Balance getBalance() {
        if (entry instanceof Account) {
            return ((Account) entry).balance;
        } else if (entry instanceof Profit) {
            return ((Profit) entry).balance;
        } else if (entry instanceof Expenditure) {
            return ((Expenditure) entry).balance;
        }
        return null;
    }

    /**
     * For an entry that is not one of the three types, this does nothing.
     */
    public void setBalance(Balance balance) {
        if (entry instanceof Account) {
            ((Account) entry).balance = balance;
        } else if (entry instanceof Profit) {
            ((Profit) entry).balance = balance;
        } else if (entry instanceof Expenditure) {
            ((Expenditure) entry).balance = balance;
        }
    }

    public Wallet getWallet() {
        if (entry instanceof Account) {
            return ((Account) entry).wallet;
        } else if (entry instanceof Profit) {
            return ((Profit) entry).wallet;
        } else if (entry instanceof Expenditure) {
            return ((Expenditure) entry).wallet;
        }
        return null;
    }

    /**
     * Maps the wrapped type to its ChildKindEnum, in the same order as the getters above.
     */
    public ChildKindEnum getChildKind() {
        if (entry instanceof Account) {
            return ChildKindEnum.Account;
        } else if (entry instanceof Profit) {
            return ChildKindEnum.Profit;
        } else if (entry instanceof Expenditure) {
            return ChildKindEnum.Expenditure;
        }
        return null;
    }
}
