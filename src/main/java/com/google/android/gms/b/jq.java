/*
 * Implements jp by handing an IBinder and a fixed descriptor string to lx.
 */
package com.google.android.gms.b;

import android.os.IBinder;

public final class jq
  extends lx
  implements jp
{
  jq(IBinder binder)
  {
    super(binder, "com.google.android.gms.drive.realtime.internal.IIndexReferenceCallback");
  }
}
