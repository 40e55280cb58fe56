/*
 * Two widget themes, Dark or Light, with Dark declared first.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum WidgetThemeEnum
{
    Dark,
    Light
}
