/*
 * View id constants for the reader's popup controls named copy, line, note and share.
 */
package com.dz.reader;

public final class R$id {
  public static final int imageView_share = 2131297052;
  
  public static final int textView_copy = 2131298439;
  
  public static final int textView_line = 2131298465;
  
  public static final int textView_note = 2131298479;
  
  public static final int textView_share = 2131298501;

  private R$id() {}
}
