/*
 * Named theme color choices, including darker variants and Dark.
 */
package com.ixrivan.keepfinance.ui.d;

public enum ThemeColor{
    Blue,Orange,Green,Cyan,OrangeDark,GreenDark,BlueDark,Dark
}
