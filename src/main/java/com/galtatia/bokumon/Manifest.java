/*
 * Holds one permission name as a compile-time string constant, inlined wherever used.
 */
package com.galtatia.bokumon;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.galtatia.bokumon.permission.C2D_MESSAGE";
  }
}
