/*
 * Keeps one ProfitSummary per profit of a wallet and routes operations to them. It starts with a
 * summary for each user-kind profit, adds a summary on demand when an income operation refers to
 * an unseen profit, and matches summaries to operations by profit id. getTotal adds up the
 * summaries, and buildReport merges their label groups into one statistics object.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;

import java.util.ArrayList;

public class ProfitTracker {

    private Wallet wallet;
    private ArrayList<ProfitSummary> profits;

    public ProfitTracker(Wallet wallet, ArrayList<Profit> allProfits) {
        this.wallet = wallet;
        profits = new ArrayList<>();
        loadProfits(allProfits);
    }

    /**
     * Each summary is copied, but the copies share their ledger with the originals, as
     * ProfitSummary's copy constructor shows.
     */
    public ProfitTracker(ProfitTracker other) {
        this.wallet = other.wallet;
        profits = new ArrayList<>();
        for (ProfitSummary pt : other.profits) {
            profits.add(new ProfitSummary(pt));
        }
    }

    public ArrayList<ProfitSummary> getProfits() {
        return profits;
    }

    /**
     * Sets baseSum on the kept summaries themselves, so the returned items are the tracker's own
     * objects, not copies.
     */
    public ArrayList<ProfitSummary> filterPositive(double baseSum) {

        ArrayList<ProfitSummary> dest = new ArrayList<>();
        for (ProfitSummary profitSum : profits) {
            if (profitSum.sum > 0) {
                profitSum.baseSum = baseSum;
                dest.add(profitSum);
            }
        }

        return dest;
    }

    public void addOperation(Operation op) {

        if (op.childKind != ChildKindEnum.Profit) return;

        // The cast relies on the childKind check above.
        Profit profit = (Profit) op.child;
        // Cancelled incomes are not added.
        boolean canBeRegarded = op.operationKind == OperationKind.AddNewIncome && !op.isCancelled;
        ProfitSummary ps;
        if (canBeRegarded) {
            ps = findByOperation(op);
            // A profit that was not loaded at construction, such as one of a non-user kind, gets
            // its summary here on its first income.
            if (ps == null) {
                ps = new ProfitSummary(wallet, profit);
                this.profits.add(ps);
            }
            ps.addIncome(op);
        }
    }

    public void removeOperation(Operation op) {

        if (op.childKind != ChildKindEnum.Profit) return;

        boolean canBeRegarded = op.operationKind == OperationKind.AddNewIncome;
        if (!canBeRegarded) return;

        ProfitSummary ps = findByOperation(op);
        // An operation with no matching summary is ignored.
        if (ps != null) {
            ps.removeIncome(op);
        }
    }

    private void loadProfits(ArrayList<Profit> allProfits) {

        ProfitSummary ps;
        for (Profit profit : allProfits) {
            if (profit.profitKind == ProfitKindEnum.User) {
                ps = new ProfitSummary(wallet, profit);
                this.profits.add(ps);
            }
        }
    }

    private ProfitSummary findByOperation(Operation op) {
        Profit profit = (Profit) op.child;
        for (ProfitSummary ps : profits) {
            // Returns the first summary whose profit id equals the operation's profit id, or null
            // when there is none.
            if (ps.profit.getId() == profit.getId()) return ps;
        }
        return null;
    }

    public double getTotal() {
        double result = 0;
        for (ProfitSummary ps : profits) {
            result += ps.sum;
        }
        return result;
    }

    public WalletLabelStatistics buildReport() {

        // A fresh Profit for the wallet labels the combined report and is passed to splitByLabel
        // for each group.
        Profit profit = new Profit(wallet);
        WalletLabelStatistics report = new WalletLabelStatistics(wallet, profit);
        for (ProfitSummary ps : profits) {
            ArrayList<LabelGroup> groups = ps.ledger.getSortedGroups();
            for (LabelGroup lg : groups) {
                ArrayList<LabelGroup> byProfit = lg.splitByLabel(profit);
                for (LabelGroup byP : byProfit) {
                    // Adds each split group's labels and sum into the single report.
                    report.addToGroup(byP.getLabels(), byP.getSum());
                }
            }
        }

        return report;
    }
}
