/*
 * Orders Expenditure entries by EntryIdComparator rules: fakes last, then ascending id.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.Expenditure;

public class ExpenditureComparator extends EntryIdComparator<Expenditure> {
}
