/*
 * Holds one line of a receipt attached to an Operation: a description, an expenditure, a label, a
 * sum, a currency and an active status. Instances are built directly, copied field by field
 * through setDataFrom, or cloned in bulk by duplicateWithoutOperation so the lines can be
 * reattached to another operation. createAutoFill turns a line with text into a ReceiptAutoFill
 * suggestion.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;

public class ReceiptOperation extends AbstractEntry {

    public Operation operation;

    public String description;

    public Expenditure expenditure;

    public Label label;

    public double sum;

    public Currency currency;

    public ActiveStatusEnum status;

    public ReceiptOperation() {
        status = ActiveStatusEnum.Active;
    }

    /**
     * Copies through setDataFrom, so the new line shares the source's referenced objects but does
     * not take its id.
     */
    public ReceiptOperation(ReceiptOperation otherOperation) {
        this.setDataFrom(otherOperation);
    }

    /**
     * The currency is read from the operation, so operation must be non-null here; status starts
     * as Active.
     */
    public ReceiptOperation(String description, Operation operation, Expenditure expenditure, Label label, double sum) {
        this.operation = operation;
        this.currency = operation.operationCurrency;
        this.description = description;
        this.expenditure = expenditure;
        this.label = label;
        this.sum = sum;
        status = ActiveStatusEnum.Active;
    }


    public ReceiptOperation(int id, String description, Operation operation, Expenditure expenditure, Label label, double sum, ActiveStatusEnum status) {
        setId(id);
        this.operation = operation;
        this.description = description;
        this.expenditure = expenditure;
        this.label = label;
        this.sum = sum;
        this.currency = operation.operationCurrency;
        this.status = status;
    }

    /**
     * A shallow copy: the referenced objects are shared rather than cloned, and the id is not
     * copied; the entry must be a ReceiptOperation or the cast throws.
     */
    @Override
    public void setDataFrom(AbstractEntry entry) {
        ReceiptOperation other = (ReceiptOperation) entry;
        this.operation = other.operation;
        this.description = other.description;
        this.expenditure = other.expenditure;
        this.label = other.label;
        this.sum = other.sum;
        this.currency = other.currency;
        this.status = other.status;
    }

    /**
     * A null source yields an empty list; each copy has operation cleared but keeps the currency
     * it had, and it keeps shared references to the expenditure, label and currency objects.
     */
    public static ArrayList<ReceiptOperation> duplicateWithoutOperation(ArrayList<ReceiptOperation> source) {
        ArrayList<ReceiptOperation> result = new ArrayList<>();
        if (source == null)
            return result;
        for (ReceiptOperation o : source) {
            ReceiptOperation copy = new ReceiptOperation(o);
            copy.operation = null;
            result.add(copy);
        }
        return result;
    }

    /**
     * A suggestion is only useful when it has text, so null is returned when StringHelper reports
     * the description empty.
     */
    public ReceiptAutoFill createAutoFill() {
        ReceiptAutoFill entry = new ReceiptAutoFill(description, expenditure, label);
        if (!StringHelper.isEmpty(entry.description))
            return entry;
        return null;
    }
}
