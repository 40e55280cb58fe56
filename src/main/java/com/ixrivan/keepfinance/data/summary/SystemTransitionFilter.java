/*
 * Recognises transfers involving a system account and remembers them together with their parent
 * operations, so that a later parent operation is also recognised.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Operation;

import java.util.ArrayList;

public class SystemTransitionFilter {
    private ArrayList<Operation> systemTransitions = new ArrayList<>();

    /**
     * Returns true for a system transition and records it and its parent. For any other operation
     * it returns true only if that operation was recorded earlier, for example as the parent of a
     * system transition.
     */
    public boolean accept(Operation operation) {
        if (operation.isTransitionWithSystemAccount()) {
            systemTransitions.add(operation);
            if (operation.parent != null)
                systemTransitions.add(operation.parent);
            return true;
        } else
            return systemTransitions.contains(operation);
    }
}
