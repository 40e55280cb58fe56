/*
 * Four dashboard views; ByDefault is declared last, after three pages.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum DashboardDefaultViewEnum {
    OperationsPage,
    InfoPage,
    QuickPayPage,
    ByDefault
}
