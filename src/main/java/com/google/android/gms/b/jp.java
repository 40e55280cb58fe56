/*
 * Declares an empty interface extending IInterface, implemented by jq.
 */
package com.google.android.gms.b;

import android.os.IInterface;

public abstract interface jp
  extends IInterface
{
}
