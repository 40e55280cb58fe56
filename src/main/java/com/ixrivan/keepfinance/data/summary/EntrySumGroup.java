/*
 * Gathers the operations that belong to one entry and totals them in a chosen currency. sumIn
 * converts each operation's sum from its own operation currency through CurrencyManager before
 * adding it, so groups with mixed currencies still total correctly. An empty group sums to zero.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractNameIconCurrencyEntry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.manager.CurrencyManager;

import java.util.ArrayList;

public class EntrySumGroup {
    private AbstractNameIconCurrencyEntry entry;
    private ArrayList<Operation> operations;

    public EntrySumGroup(AbstractNameIconCurrencyEntry entry){
        this.entry = entry;
        operations = new ArrayList<>();
    }

    public void addOperation(Operation operation){
        operations.add(operation);
    }
    public void removeOperation(Operation operation){
        // ArrayList.remove drops only the first element equal to the operation, and does nothing
        // if none is equal.
        operations.remove(operation);
    }
    public AbstractNameIconCurrencyEntry getEntry(){
        return entry;
    }

    public double sumIn(Currency currency){
        double res = 0;
        for(Operation operation : operations) {
            res += CurrencyManager.convertAmount(operation.operationCurrency, currency, operation.sum);
        }
        return res;
    }

}
