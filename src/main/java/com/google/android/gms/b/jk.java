/*
 * Builds a jj implementation from an IBinder plus a fixed interface descriptor string.
 */
package com.google.android.gms.b;

import android.os.IBinder;

public final class jk
  extends lx
  implements jj
{
  jk(IBinder binder)
  {
    super(binder, "com.google.android.gms.drive.realtime.internal.IDocumentSaveStateEventCallback");
  }
}
