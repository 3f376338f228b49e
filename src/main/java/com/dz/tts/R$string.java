/*
 * String resource id constant for the module's app_name.
 */
package com.dz.tts;

public final class R$string {
  public static final int app_name = 2131755104;

  private R$string() {}
}
