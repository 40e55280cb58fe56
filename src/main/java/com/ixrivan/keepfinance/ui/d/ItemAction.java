/*
 * Fixed set of actions that can be reported for a list item.
 */
package com.ixrivan.keepfinance.ui.d;

public enum ItemAction{Click,Edit, Delete, Switch, Close, ActionOne, ActionTwo}
