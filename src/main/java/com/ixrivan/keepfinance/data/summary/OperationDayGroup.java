/*
 * Holds the operation tree items that fall on one calendar day. containsItem checks an item
 * against the day with DateHelper.isSameDay and returns false for a null item or a null date.
 * addItem appends without that check, and getItems returns the live list.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

public class OperationDayGroup {
    public OperationDayGroup(Date day){
        this.day = day;
        items = new ArrayList<OperationTreeItem>();
    }

    public boolean containsItem(OperationTreeItem item){
        return item != null && item.date != null && DateHelper.isSameDay(item.date, day);
    }

    public void addItem(OperationTreeItem item){
        items.add(item);
    }

    private Date day;
    private ArrayList<OperationTreeItem> items;

    public ArrayList<OperationTreeItem> getItems() {
        return items;
    }

    public Date getDay(){
        return day;
    }
}
