/*
 * Six result statuses, with Success first and DbHashWrong last.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum SuccessStatusEnum {
    Success,
    Error,
    ParentNotFound,
    InsertOrUpdateError,
    DbVersionOld,
    DbHashWrong
}
