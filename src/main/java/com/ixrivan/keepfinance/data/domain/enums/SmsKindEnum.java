/*
 * Three SMS kinds: Inbox, Used or Deleted, with Inbox first.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum SmsKindEnum {
    Inbox,
    Used,
    Deleted
}
