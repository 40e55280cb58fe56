/*
 * BaseDao fixed to ReceiptAutoFill entries, declaring nothing beyond the base contract.
 */
package com.ixrivan.keepfinance.data.dao2;

import com.ixrivan.keepfinance.data.domain.ReceiptAutoFill;

public interface ReceiptAutoFillDao extends BaseDao<ReceiptAutoFill> {
}
