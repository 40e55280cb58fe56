/*
 * Orders Label entries by NameIconEntryComparator rules, using listPosition and name.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.Label;

public class LabelComparator extends NameIconEntryComparator<Label> {
}
