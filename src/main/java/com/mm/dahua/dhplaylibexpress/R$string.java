/*
 * Resource ID constant for the app_name string, in a non-instantiable holder.
 */
package com.mm.dahua.dhplaylibexpress;

public final class R$string {
    public static final int app_name = 2131755184;

    private R$string() {
    }
}
