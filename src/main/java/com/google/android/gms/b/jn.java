/*
 * Declares an empty interface extending IInterface, implemented by jo.
 */
package com.google.android.gms.b;

import android.os.IInterface;

public abstract interface jn
  extends IInterface
{
}
