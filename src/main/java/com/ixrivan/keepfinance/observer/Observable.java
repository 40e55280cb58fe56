/*
 * Keeps a list of observers and sends each one a tag and payload in the order they were added.
 * Notification walks a snapshot of the list. An exception thrown by any observer is logged and
 * ends delivery to the observers after it.
 */
package com.ixrivan.keepfinance.observer;

import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;

public class Observable<T extends Observer> {
    private ArrayList<T> observers = new ArrayList<>();

    public void addObserver(T observer){
        observers.add(observer);
    }

    public void removeObserver(T observer){
        // Removes only the first matching entry, because addObserver accepts duplicates.
        observers.remove(observer);
    }

    public void notifyChanged(String tag, Object data){
        try {
            // iterate over a copy so observers may unsubscribe while being notified
            ArrayList<T> observersCopy = (ArrayList<T>) observers.clone();
            for (T o : observersCopy) {
                o.onChanged(tag, data);
            }
        }catch (Exception ex){
            FileLogger.logException(ex);
        }
    }
}
