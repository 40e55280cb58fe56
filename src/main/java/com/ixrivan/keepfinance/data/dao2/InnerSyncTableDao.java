/*
 * BaseDao fixed to InnerSyncTable, with no type parameter and no extra members.
 */
package com.ixrivan.keepfinance.data.dao2;

import com.ixrivan.keepfinance.data.domain.InnerSyncTable;

public interface InnerSyncTableDao extends BaseDao<InnerSyncTable> {
}
