/*
 * Links one child record, identified by kind, id and uuid, to a strategy, with a planned sum and a
 * cached value, as plain public fields for sync.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;

public class SyncStrategyChild extends SyncAbstractEntry {

    public int childId;
    public ChildKindEnum childKind;
    public String childUuid;
    public double cachedValue;
    public boolean isAccountForCalcFunds;
    public double planSumForChild;
    public ActiveStatusEnum status;

    public int strategyId;
    public String strategyUuid;
}
