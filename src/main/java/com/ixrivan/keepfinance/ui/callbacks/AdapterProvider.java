/*
 * Supplies a ViewBinder that receives item actions for objects of type T.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface AdapterProvider<T> {
    ViewBinder<T> createAdapter();
}
