/*
 * Declares a single int constant, _all, with the value 0.
 */
package com.dz.module.log;

public class BR {
  public static final int _all = 0;
}
