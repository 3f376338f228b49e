/*
 * Resource id constant for the reader's single background drawable.
 */
package com.dz.reader;

public final class R$drawable {
  public static final int reader_bg_1 = 2131232487;

  private R$drawable() {}
}
