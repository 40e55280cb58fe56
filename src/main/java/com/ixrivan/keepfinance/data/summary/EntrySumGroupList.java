/*
 * Buckets operations into EntrySumGroup instances, keyed by each operation's child entry and
 * matched with isSameEntry rather than object identity. addOperation creates a group the first
 * time a child is seen, and this needs the child to be an AbstractNameIconCurrencyEntry or the
 * cast throws. removeOperation leaves a group in the list even after its last operation is
 * removed. Lookups are linear scans that return the first matching group or null.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconCurrencyEntry;
import com.ixrivan.keepfinance.data.domain.Operation;

import java.util.ArrayList;

public class EntrySumGroupList {
    private ArrayList<EntrySumGroup> groups = new ArrayList<>();

    public void addOperation(Operation operation){
        EntrySumGroup entrySumGroup = findGroupFor(operation);
        if (entrySumGroup == null){
            entrySumGroup = new EntrySumGroup((AbstractNameIconCurrencyEntry) operation.child);
            groups.add(entrySumGroup);
        }
        entrySumGroup.addOperation(operation);

    }

    public void removeOperation(Operation operation){
        EntrySumGroup entrySumGroup = findGroupFor(operation);
        if (entrySumGroup != null) {
            entrySumGroup.removeOperation(operation);
        }
    }

    private EntrySumGroup findGroupFor(Operation operation){
        for (EntrySumGroup g: groups) {
            if (g.getEntry().isSameEntry(operation.child)){
                return g;
            }
        }
        return null;
    }

    public EntrySumGroup findGroup(AbstractEntry entry){
        for (EntrySumGroup g: groups) {
            if (g.getEntry().isSameEntry(entry)){
                return g;
            }
        }
        return null;
    }
}
