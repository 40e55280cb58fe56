package com.ixrivan.keepfinance.data.dao2;

/**
 * Extends the raw BaseDao, so its methods take and return AbstractEntry.
 */
public interface SimpleDao extends BaseDao {
}
