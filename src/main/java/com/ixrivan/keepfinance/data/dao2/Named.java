/*
 * Single-method contract for any type that exposes a String name.
 */
package com.ixrivan.keepfinance.data.dao2;

public interface Named {
    String getName();
}
