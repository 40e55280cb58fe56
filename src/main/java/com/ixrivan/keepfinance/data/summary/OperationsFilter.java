/*
 * Turns a list of checkbox entries into an operations filter. distributeItems sorts the flagged
 * entries' parents into four lists: accounts, profits, expenditures and labels. isEmpty, the
 * hasNew checks and describe then read those lists. The two check methods copy a checkbox's state
 * to related entries of the same child kind. They only change flags, so distributeItems must run
 * again before the lists show the change.
 */
package com.ixrivan.keepfinance.data.summary;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;

/**
 * These four lists start out null. Only distributeItems (or a caller, since they are public)
 * assigns them, so read them only after that call.
 */
public class OperationsFilter {
    public ArrayList<Account> accounts;
    public ArrayList<Profit> profits;
    public ArrayList<Expenditure> expenditures;
    public ArrayList<Label> labels;
    public ArrayList<ItemEntry> items;
    public boolean ignoreEmpty;

    public OperationsFilter(ArrayList<ItemEntry> items, boolean ignoreEmpty) {
        this.items = items;
        this.ignoreEmpty = ignoreEmpty;
    }

    /**
     * Every call rebuilds the four lists from scratch, so repeat calls never add duplicates.
     * Entries whose flag is unset are skipped, and so are child kinds outside the four cases.
     */
    public void distributeItems() {
        accounts = new ArrayList<>();
        profits = new ArrayList<>();
        expenditures = new ArrayList<>();
        labels = new ArrayList<>();
        for (ItemEntry item : items) {

            if (item.getFlag()) {

                // Each cast depends on getParent returning the domain type that matches the
                // entry's child kind. A mismatch throws ClassCastException.
                switch (item.getChildKind()) {
                    case Account:
                        accounts.add((Account) item.getParent());
                        break;
                    case Profit:
                        profits.add((Profit) item.getParent());
                        break;
                    case Expenditure:
                        expenditures.add((Expenditure) item.getParent());
                        break;
                    case Label:
                        labels.add((Label) item.getParent());
                        break;
                }
            }
        }
    }

    /**
     * Returns true as soon as one entry reports isNew. describe uses this to show the "all" text
     * for the group instead of a count. The three methods that follow work the same way on their
     * own lists.
     */
    public boolean hasNewAccounts() {
        for (Account account : accounts) {
            if (account.isNew()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNewProfits() {
        for (Profit profit : profits) {
            if (profit.isNew()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNewExpenditures() {
        for (Expenditure expenditure : expenditures) {
            if (expenditure.isNew()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNewLabels() {
        for (Label label : labels) {
            if (label.isNew()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when all four lists are empty, which makes describe show the no-filter string.
     */
    public boolean isEmpty() {
        return accounts.size() == 0 && profits.size() == 0 && expenditures.size() == 0 && labels.size() == 0;
    }

    /**
     * Copies isChecked onto every checkbox entry of the parent's child kind whose parent entry is
     * not new. A null item list makes the call do nothing.
     */
    public void checkItemsForHeader(ItemEntry parent, boolean isChecked) {
        if (items == null) {
            return;
        }
        FileLogger.log("[OperationsFilter] : start check items for header");
        ChildKindEnum childKind = parent.getChildKind();


        for (ItemEntry item : items) {


            if (item.getItemKind() == ItemEntry.ItemKind.Checkbox && !item.getParent().isNew()) {


                if (item.getChildKind() == childKind) {

                    item.setFlag(isChecked);
                }

            }
        }
    }

    /**
     * The mirror of checkItemsForHeader: it sets the flag only on checkbox entries of the same
     * child kind whose parent entry is new.
     */
    public void checkHeaderForItem(ItemEntry item, boolean isChecked) {
        if (items == null) {
            return;
        }
        ChildKindEnum childKind = item.getChildKind();

        FileLogger.log("[OperationsFilter] : start check header for item");

        for (ItemEntry i : items) {
            i.getParent();
            if (i.getItemKind() == ItemEntry.ItemKind.Checkbox && i.getParent().isNew()) {
                if (i.getChildKind() == childKind) {
                    i.setFlag(isChecked);
                }
            }
        }
    }

    /**
     * The non-empty result is the filter string, ": ", then the account, profit, outcome and label
     * parts joined by ", ". Each part is either the group's "all" string or its name, a space and
     * its count. For example, two accounts with none new give the accounts string followed by "
     * 2".
     */
    public String describe(Context context) {
        StringBuilder result = new StringBuilder();
        if (isEmpty()) {
            result.append(context.getString(R.string.no_filter_set));
        } else {
            StringBuilder accountsDescribe = new StringBuilder();
            StringBuilder profitsDescribe = new StringBuilder();
            StringBuilder expendituresDescribe = new StringBuilder();
            StringBuilder labelsDescribe = new StringBuilder();
            if (hasNewAccounts()) {
                accountsDescribe.append(context.getString(R.string.all_accounts));
            } else {
                accountsDescribe.append(context.getString(R.string.accounts));
                accountsDescribe.append(" ");
                accountsDescribe.append(accounts.size());

            }
            if (hasNewProfits()) {
                profitsDescribe.append(context.getString(R.string.all_profits));
            } else {
                profitsDescribe.append(context.getString(R.string.profits));
                profitsDescribe.append(" ");
                profitsDescribe.append(profits.size());
            }
            if (hasNewExpenditures()) {
                expendituresDescribe.append(context.getString(R.string.all_outcomes));
            } else {
                expendituresDescribe.append(context.getString(R.string.outcomes));
                expendituresDescribe.append(" ");
                expendituresDescribe.append(expenditures.size());
            }
            if (hasNewLabels()) {
                labelsDescribe.append(context.getString(R.string.all_labels));
            } else {
                labelsDescribe.append(context.getString(R.string.labels));
                labelsDescribe.append(" ");
                labelsDescribe.append(labels.size());
            }
            result.append(context.getString(R.string.filter));
            result.append(": ");
            result.append(accountsDescribe.toString());
            result.append(", ");
            result.append(profitsDescribe.toString());
            result.append(", ");
            result.append(expendituresDescribe.toString());
            result.append(", ");
            result.append(labelsDescribe.toString());

        }
        return result.toString();
    }


}
