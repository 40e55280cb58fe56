/*
 * Declares an empty interface extending IInterface, implemented by js.
 */
package com.google.android.gms.b;

import android.os.IInterface;

public abstract interface jr
  extends IInterface
{
}
