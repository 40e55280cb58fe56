/*
 * Linear lookups over lists of entries by id, uuid or name. Each method returns the first match in
 * list order, or null when nothing matches, so duplicates resolve to the earliest element.
 */
package com.ixrivan.keepfinance.data.helpers;

import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;

import java.util.ArrayList;

public class EntryFinder {
    public static AbstractEntry findById(ArrayList<? extends AbstractEntry> entries, int id){
        for (AbstractEntry abstractEntry:entries){
            if (abstractEntry.getId()==id) return abstractEntry;
        }
        return null;
    }
    public static AbstractEntry findByUuid(ArrayList<? extends AbstractEntry> entries, String uuid){
        for (AbstractEntry abstractEntry:entries){
            // getUuid() is dereferenced without a check, so every scanned entry must return a
            // non-null uuid. A null uuid argument matches nothing.
            if (abstractEntry.getUuid().equals(uuid)) return abstractEntry;
        }
        return null;
    }
    /**
     * The declared return type is the base AbstractEntry, so callers cast the result back to the
     * named subtype.
     */
    public static AbstractEntry findByName(ArrayList<? extends AbstractNameIconEntry> entries, String name){
        for (AbstractNameIconEntry abstractEntry:entries){
            // Entries with a null name are skipped, and a null name argument finds nothing.
            if (abstractEntry.name!=null && abstractEntry.name.equals(name)) return abstractEntry;
        }
        return null;
    }

    public static Named findNamedByName(ArrayList<? extends Named> entries, String name){
        for (Named named:entries){
            // Same null handling as findByName, but read through the Named interface.
            if (named.getName()!=null && named.getName().equals(name)) return named;
        }
        return null;
    }
}
