/*
 * Pairs a name with a list of InboxSms items; toString returns the name, so the group displays as
 * its label.
 */
package com.ixrivan.keepfinance.data.summary;

import java.util.ArrayList;

public class OperationGroup {

    public String name;
    public ArrayList<InboxSms> items;

    public OperationGroup(String name){
        this.name = name;
        this.items = new ArrayList<>();
    }

    @Override
    public String toString() {
        return this.name;
    }

}
