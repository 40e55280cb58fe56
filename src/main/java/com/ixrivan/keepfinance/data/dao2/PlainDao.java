package com.ixrivan.keepfinance.data.dao2;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

/**
 * A BaseDao for one entry type T.
 */
public interface PlainDao<T extends AbstractEntry> extends BaseDao<T> {
}
