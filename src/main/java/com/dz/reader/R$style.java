package com.dz.reader;

/**
 * Style resource id constants for the popup's line image and menu text views.
 */
public final class R$style {
  public static final int imageView_popLine = 2131821381;
  
  public static final int textView_popMenu = 2131821392;

  private R$style() {}
}
