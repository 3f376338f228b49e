/*
 * String resource id constants for the reader popup menu labels: clear, copy, line, note and
 * share.
 */
package com.dz.reader;

public final class R$string {
  public static final int reader_popup_menu_clear = 2131755756;
  
  public static final int reader_popup_menu_copy = 2131755757;
  
  public static final int reader_popup_menu_line = 2131755758;
  
  public static final int reader_popup_menu_note = 2131755759;
  
  public static final int reader_popup_menu_share = 2131755760;

  private R$string() {}
}
