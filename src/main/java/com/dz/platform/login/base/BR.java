/*
 * Data-binding field id table holding only the catch-all id _all, 0.
 */
package com.dz.platform.login.base;

public class BR {
  public static final int _all = 0;
}
