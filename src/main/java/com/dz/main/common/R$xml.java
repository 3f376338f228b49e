/*
 * Holds five XML resource IDs, 0x7f130003 through 0x7f130007, as compile-time constants; the
 * private constructor blocks instantiation.
 */
package com.dz.main.common;

public final class R$xml {
  public static final int standalone_badge = 0x7f130003;

  public static final int standalone_badge_gravity_bottom_end = 0x7f130004;

  public static final int standalone_badge_gravity_bottom_start = 0x7f130005;

  public static final int standalone_badge_gravity_top_start = 0x7f130006;

  public static final int standalone_badge_offset = 0x7f130007;

  private R$xml() {
  }
}
