/*
 * Declares no members beyond BaseDao, which gives money-box DAOs an interface type of their own.
 */
package com.ixrivan.keepfinance.data.dao2;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

public interface AccountMoneyBoxDao<T extends AbstractEntry> extends BaseDao<T> {
}
