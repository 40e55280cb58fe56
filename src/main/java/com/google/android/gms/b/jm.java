/*
 * Implements jl by passing an IBinder and a fixed descriptor string to lx.
 */
package com.google.android.gms.b;

import android.os.IBinder;

public final class jm
  extends lx
  implements jl
{
  jm(IBinder binder)
  {
    super(binder, "com.google.android.gms.drive.realtime.internal.IErrorCallback");
  }
}
