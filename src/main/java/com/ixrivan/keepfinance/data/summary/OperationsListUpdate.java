/*
 * Carries one update for an operations list: the kind of data together with a flat operations list
 * and tree items. The lists are kept by reference as passed in.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;

import java.util.ArrayList;

public class OperationsListUpdate {
    private UpdateOperationsListDataKindEnum dataKind;
    private ArrayList<Operation> operations;
    private ArrayList<OperationTreeItem> items;

    /**
     * Either list may be null or empty depending on the caller, because nothing here checks them.
     */
    public OperationsListUpdate(UpdateOperationsListDataKindEnum dataKind, ArrayList<Operation> newData, ArrayList<OperationTreeItem> treeData) {
        this.dataKind = dataKind;
        this.operations = newData;
        this.items = treeData;
    }

    public UpdateOperationsListDataKindEnum getDataKind() {
        return dataKind;
    }

    public ArrayList<Operation> getOperations() {
        return operations;
    }

    public ArrayList<OperationTreeItem> getItems() {
        return items;
    }


}
