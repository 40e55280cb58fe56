/*
 * Breaks a wallet's spending for one entry into groups keyed by label set and keeps a running
 * total. Operations and receipt lines are added or removed by converting their absolute sum from
 * the operation's currency into the wallet's currency. That value is then applied with its sign to
 * both the matching LabelGroup and the total, so each change moves one group sum and the total by
 * the same amount. Groups are created the first time they are needed.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.comparators.TotalComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconCurrencyEntry;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.manager.LabelManager;

import java.util.ArrayList;
import java.util.Collections;

public class WalletLabelStatistics extends AbstractEntry {
    private ArrayList<LabelGroup> groups;
    private AbstractNameIconCurrencyEntry entry;
    private double total;
    private TotalComparator comparator;

    private Wallet wallet;

    public WalletLabelStatistics(Wallet wallet, AbstractNameIconCurrencyEntry entry) {
        this.wallet = wallet;
        this.entry = entry;
        groups = new ArrayList<>();
        comparator = new TotalComparator();
    }

    public ArrayList<LabelGroup> getSortedGroups() {
        // Sorts the stored list in place with TotalComparator and returns that same list rather
        // than a copy.
        Collections.sort(groups, comparator);
        return groups;
    }

    public void addReceipt(ReceiptOperation r) {
        LabelGroup group = findOrCreateGroup(getReceiptLabels(r));
        double v = CurrencyManager.convertAmountBack(r.operation.operationCurrency,
                r.operation.wallet.walletSettings.currency, Math.abs(r.sum));
        group.addSum(v);
        total += v;
    }

    public void removeReceipt(ReceiptOperation r) {
        // Removal also goes through findOrCreateGroup, so removing an amount for a label set not
        // seen before creates that group with a negative sum.
        LabelGroup group = findOrCreateGroup(getReceiptLabels(r));
        double v = CurrencyManager.convertAmountBack(r.operation.operationCurrency,
                r.operation.wallet.walletSettings.currency, Math.abs(r.sum));
        group.addSum(-v);
        total -= v;
    }

    public void addOperation(Operation operation) {
        LabelGroup group = findOrCreateGroup(getLabelsOf(operation));
        double v = CurrencyManager.convertAmountBack(operation.operationCurrency,
                operation.wallet.walletSettings.currency, Math.abs(operation.sum));
        group.addSum(v);
        total += v;
    }

    public void removeOperation(Operation operation) {
        LabelGroup group = findOrCreateGroup(getLabelsOf(operation));
        double v = CurrencyManager.convertAmountBack(operation.operationCurrency,
                operation.wallet.walletSettings.currency, Math.abs(operation.sum));
        group.addSum(-v);
        total -= v;
    }


    private LabelGroup findOrCreateGroup(ArrayList<Label> labels) {
        LabelGroup group = null;
        for (LabelGroup lg : groups) {
            // Matches on both the entry and the label set, with label order ignored.
            if (lg.matchesEntry(entry, labels)) {
                group = lg;
                break;
            }
        }
        if (group == null) {
            group = new LabelGroup(wallet, entry, labels);
            groups.add(group);
        }
        return group;
    }

    private ArrayList<Label> getLabelsOf(Operation operation) {
        // Copies the operation's labels. An operation without any labels is filed under the single
        // LabelManager.withoutLabel placeholder, so unlabelled spending forms a group of its own.
        if (operation.labels != null && operation.labels.size() != 0) {
            return new ArrayList<>(operation.labels);
        } else {
            ArrayList<Label> noLabel = new ArrayList<>();
            noLabel.add(LabelManager.withoutLabel);
            return noLabel;
        }
    }

    private ArrayList<Label> getReceiptLabels(ReceiptOperation r) {
        // A receipt line with its own label is grouped by that label alone; otherwise it takes the
        // operation's labels.
        if (r.label == null) {
            return getLabelsOf(r.operation);
        } else {
            ArrayList<Label> labels = new ArrayList<>();
            labels.add(r.label);
            return labels;
        }
    }

    public double getTotal() {
        return total;
    }

    public void addToGroup(ArrayList<Label> labels, double v) {
        // Unlike the add and remove methods, this looks groups up by labels only and links the
        // group back to these statistics.
        LabelGroup g = findOrCreateGroupWithLabels(labels);
        g.statistics = this;
        g.addSum(v);
        total += v;
    }


    private LabelGroup findOrCreateGroupWithLabels(ArrayList<Label> labels) {
        LabelGroup group = null;
        for (LabelGroup lg : groups) {
            if (lg.matchesLabels(labels)) {
                group = lg;
                break;
            }
        }
        if (group == null) {
            group = new LabelGroup(wallet, entry, labels);
            groups.add(group);
        }
        return group;
    }

    public Wallet getWallet() {
        return wallet;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }
}
