/*
 * Holds one plurals resource ID as a compile-time constant, looked up by name.
 */
package com.dz.main.common;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f0e0000;

  private R$plurals() {
  }
}
