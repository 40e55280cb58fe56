/*
 * Member-free BaseDao subtype used for both credit-card purchase periods and return payments.
 */
package com.ixrivan.keepfinance.data.dao2;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

public interface CreditCardEntryDao<T extends AbstractEntry> extends BaseDao<T> {
}
