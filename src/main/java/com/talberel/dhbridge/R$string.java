/*
 * Holds the generated resource id for the application name string.
 */
package com.talberel.dhbridge;

public final class R$string {
  public static final int app_name=2131755184;
  private R$string() {
  }
}
