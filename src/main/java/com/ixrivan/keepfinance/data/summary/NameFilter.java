/*
 * Accepts every name while all is true; otherwise only names in the list.
 */
package com.ixrivan.keepfinance.data.summary;

import java.util.ArrayList;

public class NameFilter {
    public ArrayList<String> names = new ArrayList<>();
    public boolean all = true;

    public boolean accepts(String name) {
        return all || names.contains(name);
    }
}
