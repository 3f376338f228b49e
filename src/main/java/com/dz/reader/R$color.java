/*
 * Resource id constants for the reader's colors, resolved through Resources at run time.
 */
package com.dz.reader;

public final class R$color {
  /**
   * Nine background colors, bg0 to bg8, take consecutive ids.
   */
  public static final int reader_color_bg0 = 2131100753;
  
  public static final int reader_color_bg1 = 2131100754;
  
  public static final int reader_color_bg2 = 2131100755;
  
  public static final int reader_color_bg3 = 2131100756;
  
  public static final int reader_color_bg4 = 2131100757;
  
  public static final int reader_color_bg5 = 2131100758;
  
  public static final int reader_color_bg6 = 2131100759;
  
  public static final int reader_color_bg7 = 2131100760;
  
  public static final int reader_color_bg8 = 2131100761;
  
  /**
   * Nine text colors, text0 to text8, continue the sequence right after the background colors.
   */
  public static final int reader_color_text0 = 2131100762;
  
  public static final int reader_color_text1 = 2131100763;
  
  public static final int reader_color_text2 = 2131100764;
  
  public static final int reader_color_text3 = 2131100765;
  
  public static final int reader_color_text4 = 2131100766;
  
  public static final int reader_color_text5 = 2131100767;
  
  public static final int reader_color_text6 = 2131100768;
  
  public static final int reader_color_text7 = 2131100769;
  
  public static final int reader_color_text8 = 2131100770;

  /**
   * Private constructor: the class only carries constants.
   */
  private R$color() {}
}
