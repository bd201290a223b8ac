/*
 * Holds the generated resource id for the web view; it cannot be instantiated.
 */
package com.talberel.dhbridge;

public final class R$id {
  public static final int webview=2131297981;
  private R$id() {
  }
}
