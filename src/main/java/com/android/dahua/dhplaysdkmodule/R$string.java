/*
 * Holds the integer resource id of the app name string.
 */
package com.android.dahua.dhplaysdkmodule;

public final class R$string {
    public static final int app_name;

    private R$string() {
    }

    static {
        app_name = 2131755184;
    }
}
