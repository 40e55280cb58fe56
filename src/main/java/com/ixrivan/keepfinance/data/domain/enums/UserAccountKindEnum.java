/*
 * Two account kinds, Local or Google; the trailing comma is legal.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum UserAccountKindEnum {
    Local,
    Google,
}
