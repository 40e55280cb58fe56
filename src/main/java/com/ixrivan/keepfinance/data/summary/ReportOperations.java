/*
 * Pairs a date period with its operations; the list reference is stored as passed in.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Operation;

import java.util.ArrayList;

public class ReportOperations {
    public DatePeriod context;
    public ArrayList<Operation> operations;

    public ReportOperations(DatePeriod context, ArrayList<Operation> operations){
        this.context = context;
        this.operations = operations;
    }
}
