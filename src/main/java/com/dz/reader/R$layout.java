/*
 * Layout resource id constant for the reader's pop_select popup.
 */
package com.dz.reader;

public final class R$layout {
  public static final int pop_select = 2131493479;

  private R$layout() {}
}
