/*
 * Implements jn by passing an IBinder and a fixed descriptor string to lx.
 */
package com.google.android.gms.b;

import android.os.IBinder;

public final class jo
  extends lx
  implements jn
{
  jo(IBinder binder)
  {
    super(binder, "com.google.android.gms.drive.realtime.internal.IEventCallback");
  }
}
