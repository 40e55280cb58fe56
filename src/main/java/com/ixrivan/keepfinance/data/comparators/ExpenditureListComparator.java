/*
 * Orders Expenditure entries by NameIconEntryComparator rules, using listPosition and name.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.Expenditure;

public class ExpenditureListComparator extends NameIconEntryComparator<Expenditure> {
}
