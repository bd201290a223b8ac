/*
 * Holds the generated resource id for the web view activity layout.
 */
package com.talberel.dhbridge;

public final class R$layout {
  public static final int activity_dhbridge_web_view=2131492907;
  private R$layout() {
  }
}
