/*
 * ReceiptAutoFill links a description text to an expenditure and a label, with or without a stored
 * id.
 */
package com.ixrivan.keepfinance.data.domain;

public class ReceiptAutoFill extends AbstractEntry {
    public String description;
    public Expenditure expenditure;
    public Label label;

    public ReceiptAutoFill(String description, Expenditure expenditure, Label label) {
        this.description = description;
        this.expenditure = expenditure;
        this.label = label;
    }

    public ReceiptAutoFill(int id, String description, Expenditure expenditure, Label label) {
        this.setId(id);
        this.description = description;
        this.expenditure = expenditure;
        this.label = label;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {
        // The cast requires a ReceiptAutoFill; the expenditure and label objects are shared with
        // the source, not copied.
        ReceiptAutoFill autoFill = (ReceiptAutoFill) entry;
        description = autoFill.description;
        expenditure = autoFill.expenditure;
        label = autoFill.label;
    }
}
