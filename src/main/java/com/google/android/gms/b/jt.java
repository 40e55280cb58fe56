/*
 * Declares an IInterface whose many operations carry single-letter names and are told apart mostly
 * by parameter types. Every method may throw RemoteException, so any call can fail at the Binder
 * boundary and callers must handle it. All methods return void except one that returns kk. Most
 * take an interface-typed object as their last argument, alongside String ids, int indexes, names
 * or DataHolder data.
 */
package com.google.android.gms.b;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.DriveId;

public abstract interface jt
  extends IInterface
{
  public abstract void a(int index, jy callback)
    throws RemoteException;
  
  public abstract void a(String id, int index, DataHolder data, jh callback)
    throws RemoteException;
  
  /**
   * Differs from the previous overload only in its last parameter type, jn instead of jh, so a
   * literal null there would not compile without a cast.
   */
  public abstract void a(String id, int index, DataHolder data, jn eventCallback)
    throws RemoteException;
  
  public abstract void a(DriveId driveId, jy callback)
    throws RemoteException;
  
  public abstract void a(int index, jn eventCallback)
    throws RemoteException;
  
  public abstract void a(iv listener, jy callback)
    throws RemoteException;
  
  /**
   * Differs from the next declaration only in its second parameter type, jn versus jy.
   */
  public abstract void a(ix listener, jn eventCallback)
    throws RemoteException;
  
  public abstract void a(ix listener, jy callback)
    throws RemoteException;
  
  public abstract void a(String id, int index, String name, jn eventCallback)
    throws RemoteException;
  
  /**
   * Takes two int arguments around the name; swapping index and otherIndex would still compile, so
   * callers must keep the order.
   */
  public abstract void a(String id, int index, String name, int otherIndex, jn eventCallback)
    throws RemoteException;
  
  public abstract void a(String id, jf callback)
    throws RemoteException;
  
  public abstract void a(String id, int index, int count, jh callback)
    throws RemoteException;
  
  public abstract void a(String id, int index, jy callback)
    throws RemoteException;
  
  /**
   * Matches the earlier (String, int, int, jh) overload except for the final parameter type.
   */
  public abstract void a(String id, int index, int count, jn eventCallback)
    throws RemoteException;
  
  public abstract void a(String id, int index, jw callback)
    throws RemoteException;
  
  public abstract void a(String id, String name, jf callback)
    throws RemoteException;
  
  public abstract void a(String id, String name, DataHolder data, jn eventCallback)
    throws RemoteException;
  
  public abstract void a(String id, String name, jn eventCallback)
    throws RemoteException;
  
  public abstract void a(String id, String name, jh callback)
    throws RemoteException;
  
  public abstract void a(kc spec, jw callback)
    throws RemoteException;
  
  /**
   * The only method here with no parameters.
   */
  public abstract void a()
    throws RemoteException;
  
  /**
   * Type iz is accepted by five separately named methods, a, b, c, d and e, so the method name
   * alone decides which operation runs.
   */
  public abstract void d(iz listener)
    throws RemoteException;
  
  /**
   * The only method in this interface that returns a value instead of void.
   */
  public abstract kk a(String id, String name, String value)
    throws RemoteException;
  
  /**
   * These single-argument overloads named a are chosen purely by argument type; a bare null
   * argument would be ambiguous among them.
   */
  public abstract void a(jy callback)
    throws RemoteException;
  
  public abstract void a(jl errorCallback)
    throws RemoteException;
  
  public abstract void a(jn eventCallback)
    throws RemoteException;
  
  public abstract void a(jb listener)
    throws RemoteException;
  
  public abstract void a(jr intCallback)
    throws RemoteException;
  
  public abstract void a(iz listener)
    throws RemoteException;
  
  public abstract void a(jj saveStateCallback)
    throws RemoteException;
  
  public abstract void a(jd listener)
    throws RemoteException;
  
  public abstract void e(iz listener)
    throws RemoteException;
  
  public abstract void b(jy callback)
    throws RemoteException;
  
  public abstract void b(jn eventCallback)
    throws RemoteException;
  
  public abstract void b(jr intCallback)
    throws RemoteException;
  
  public abstract void b(iz listener)
    throws RemoteException;
  
  public abstract void b(String id, jf callback)
    throws RemoteException;
  
  public abstract void b(String id, jy callback)
    throws RemoteException;
  
  public abstract void b(String id, jr intCallback)
    throws RemoteException;
  
  public abstract void b(String id, jw callback)
    throws RemoteException;
  
  public abstract void b(String id, String name, jf callback)
    throws RemoteException;
  
  /**
   * The only overload taking a boolean, paired with a jy argument.
   */
  public abstract void a(boolean flag, jy callback)
    throws RemoteException;
  
  public abstract void a(String id, jy callback)
    throws RemoteException;
  
  public abstract void a(String id, DataHolder data, jn eventCallback)
    throws RemoteException;
  
  public abstract void a(String id, jn eventCallback)
    throws RemoteException;
  
  public abstract void a(String id, jp indexReferenceCallback)
    throws RemoteException;
  
  public abstract void a(String id, jr intCallback)
    throws RemoteException;
  
  public abstract void a(String id, jw callback)
    throws RemoteException;
  
  public abstract void c(jy callback)
    throws RemoteException;
  
  public abstract void c(iz listener)
    throws RemoteException;
  
  /**
   * Shares its parameter types with a(String, jr) and b(String, jr); only the name c tells them
   * apart.
   */
  public abstract void c(String id, jr intCallback)
    throws RemoteException;
}
