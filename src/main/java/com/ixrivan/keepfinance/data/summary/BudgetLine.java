package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Operation;

import java.util.Date;

/**
 * One sum added to an entry's balance by a synced operation; kept in an EntryHolder with the
 * operation it came from and that operation's date.
 */
public class BudgetLine {
    private double sum;
    private Date date;
    private Operation operation;

    public BudgetLine(double sum, Date date, Operation operation) {
        this.sum = sum;
        this.date = date;
        this.operation = operation;
    }

    public double getSum() {
        return sum;
    }

    public Operation getOperation() {
        return operation;
    }
}
