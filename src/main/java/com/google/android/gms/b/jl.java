/*
 * Declares an empty interface extending IInterface, implemented by jm.
 */
package com.google.android.gms.b;

import android.os.IInterface;

public abstract interface jl
  extends IInterface
{
}
