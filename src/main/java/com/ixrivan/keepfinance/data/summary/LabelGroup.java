/*
 * Accumulates an amount for one combination of labels under an entry in a wallet. It also supplies
 * what a row needs to show that amount: the joined label names, plus a color and an icon taken
 * from the first label. WalletLabelStatistics finds groups through matchesEntry or matchesLabels
 * and adds to them with addSum.
 */
package com.ixrivan.keepfinance.data.summary;

import android.content.Context;
import android.graphics.Color;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconCurrencyEntry;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;

import java.util.ArrayList;

public class LabelGroup extends AbstractEntry {
    public WalletLabelStatistics statistics;
    private double sum;
    private AbstractNameIconCurrencyEntry entry;
    private Wallet wallet;
    private ArrayList<Label> labels;

    public LabelGroup(Wallet wallet, AbstractNameIconCurrencyEntry entry, ArrayList<Label> labels) {
        this.wallet = wallet;
        this.entry = entry;
        this.labels = labels;
    }

    /**
     * Produces one single-label group per label, and each receives this group's whole sum rather
     * than a share. Example: a group with labels A and B and a sum of 30 yields two groups of 30
     * each.
     */
    public ArrayList<LabelGroup> splitByLabel(AbstractNameIconCurrencyEntry entry) {
        ArrayList<LabelGroup> groups = new ArrayList<>();
        for (Label l : labels) {
            ArrayList<Label> same = new ArrayList<>();
            same.add(l);
            LabelGroup g = new LabelGroup(wallet, entry, same);
            g.addSum(sum);
            groups.add(g);
        }
        return groups;
    }

    public ArrayList<Label> getLabels() {
        return labels;
    }

    public void addSum(double newSum) {
        sum += newSum;
    }

    public boolean matchesEntry(AbstractNameIconCurrencyEntry entry, ArrayList<Label> labels) {
        if (!entry.isSameEntry(this.entry)) return false;
        return matchesLabels(labels);
    }

    public boolean matchesLabels(ArrayList<Label> labels) {
        // Order is ignored: both lists must be the same size, and every label here must be found
        // by uuid in the other list.
        if (labels.size() != this.labels.size()) return false;
        int matched = 0;
        for (Label l : this.labels) {
            Label l2 = (Label) EntryFinder.findByUuid(labels, l.getUuid());
            if (l2 != null) {
                matched++;
            } else {
                return false;
            }
        }
        return matched == this.labels.size();
    }

    public String joinLabelNames(String d) {
        StringBuilder sb = new StringBuilder();
        for (Label l : labels) {
            if (sb.length() != 0) {
                sb.append(d);
            }
            sb.append(l.name);
        }
        return sb.toString();
    }

    /**
     * Black, whether it is the first label's color or the default when there are no labels, is
     * replaced by the theme's primary text color.
     */
    public int getColor(Context context) {
        int c = Color.BLACK;
        if (labels.size() > 0) {
            c = labels.get(0).color;
        }
        if (c == Color.BLACK) {
            c = ColorUtils.getPrimaryTextColor(context);
        }
        return c;
    }

    public String getIcon() {
        if (labels.size() > 0) {
            return labels.get(0).icon;
        }
        // Default icon resource name, used when the group has no labels.
        return "ic_local_offer_white_24dp";
    }

    public double getSum() {
        return sum;
    }

    @Override
    public void setDataFrom(AbstractEntry source) {

    }
}
